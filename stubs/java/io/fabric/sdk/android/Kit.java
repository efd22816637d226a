/*
 * Stand-in for Fabric's Kit (crash reporting service, not served here): a kit that Fabric.with is handed.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
