/*
 * Two callbacks each turn a proxy and its Response into a Request, possibly throwing IOException.
 */
package com.lib.http;

import java.io.IOException;
import java.net.Proxy;

public interface ProxyAuthenticator {
    Request authenticate(Proxy proxy, Response response) throws IOException;

    Request authenticateProxy(Proxy proxy, Response response) throws IOException;
}
