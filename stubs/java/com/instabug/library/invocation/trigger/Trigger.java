/*
 * Stand-in for the Instabug SDK's Trigger (the SDK is the maker of these trigger classes and is
 * not rebuilt): a way of invoking the SDK that can be started and stopped.
 */
package com.instabug.library.invocation.trigger;

public interface Trigger<T> {
    void start();

    void stop();
}
