// Stand-in for Crashlytics crash reporting, which no registry serves: the exception goes to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        // In this stub nothing becomes a crash report, unlike Crashlytics, which records the
        // throwable as a non-fatal event.
        Log.e("Crashlytics", "Logged exception", throwable);
    }
}
