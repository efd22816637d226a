/*
 * Stand-in for the Instabug SDK's InstabugFloatingButtonEdge: the screen edge of the floating button.
 */
package com.instabug.library.invocation.util;

public enum InstabugFloatingButtonEdge {
    LEFT, RIGHT
}
