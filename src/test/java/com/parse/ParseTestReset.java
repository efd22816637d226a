package com.parse;

/** Parse keeps its setup in static state; a second initialize in the same JVM throws without this. */
public class ParseTestReset {
    /**
     * Called after every test by AppTestCase.resetSingletons.
     */
    public static void destroy() {
        Parse.destroy();
    }
}
