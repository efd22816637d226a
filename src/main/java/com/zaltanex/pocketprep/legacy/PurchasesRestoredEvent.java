/*
 * Empty class with no members, so an instance conveys nothing beyond its type.
 */
package com.zaltanex.pocketprep.legacy;

public class PurchasesRestoredEvent {

}
