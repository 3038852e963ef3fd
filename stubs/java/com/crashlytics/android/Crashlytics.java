// Stand-in for Crashlytics (crash reporting): the service is not served here; a kit that does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
