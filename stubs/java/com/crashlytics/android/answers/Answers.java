/*
 * Stand-in for Crashlytics Answers (analytics service, not served here): a kit for the Fabric stand-in.
 */
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
