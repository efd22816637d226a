/*
 * Holds proxy Credentials in one package-visible, mutable field, without accessors.
 */
package com.lib.http;

import com.lib.http.internal.Credentials;

public final class ProxyConfig {
    Credentials credentials;
}
