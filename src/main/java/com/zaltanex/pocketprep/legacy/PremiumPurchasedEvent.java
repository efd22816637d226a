/*
 * Empty class with no fields or methods; an instance conveys only its type.
 */
package com.zaltanex.pocketprep.legacy;

public class PremiumPurchasedEvent {

}
