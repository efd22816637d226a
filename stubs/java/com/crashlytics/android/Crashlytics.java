/*
 * Stand-in for Crashlytics (crash reporting service, not served here): a kit for the Fabric stand-in.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
