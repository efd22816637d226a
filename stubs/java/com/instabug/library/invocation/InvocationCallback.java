/*
 * Stand-in for the Instabug SDK's InvocationCallback: what a trigger calls when it fires.
 */
package com.instabug.library.invocation;

public interface InvocationCallback {
    void invoke();

    void stopRecording();
}
