/*
 * An empty final class with no fields or methods; it cannot be subclassed.
 */
package com.lib.http;

public final class Request {
}
