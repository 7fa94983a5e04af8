// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, not served here): a kit handed
// to Fabric.with that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
