/*
 * An empty final class with no fields or methods; it cannot be subclassed.
 */
package com.lib.http.internal;

public final class Credentials {
}
