/*
 * Stand-in for the Instabug SDK's invocation settings: where the floating button sits.
 */
package com.instabug.library.invocation;

import com.instabug.library.invocation.trigger.FloatingButtonTrigger;

public class InvocationSettings {

    private final FloatingButtonTrigger.Position floatingButtonPosition = new FloatingButtonTrigger.Position();

    public FloatingButtonTrigger.Position getFloatingButtonPosition() {
        return floatingButtonPosition;
    }
}
