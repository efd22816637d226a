/*
 * Stand-in for the Instabug SDK's InvocationManager: holds the invocation settings.
 */
package com.instabug.library.invocation;

public class InvocationManager {

    private static final InvocationManager instance = new InvocationManager();

    private final InvocationSettings invocationSettings = new InvocationSettings();

    public static InvocationManager getInstance() {
        return instance;
    }

    public InvocationSettings getInvocationSettings() {
        return invocationSettings;
    }
}
