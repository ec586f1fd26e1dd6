/*
 * getTracker returns the object itself for chained calls. Events only reach logcat at info level.
 */
package com.zalverel.tools

import android.util.Log

/**
 * No analytics service is named, so the events go to the log.
 */
object EventsTracker {

    fun getTracker() = this

    fun trackSubscribeClickAction(action: String?) {
        Log.i("EventsTracker", "subscribe click: $action")
    }
}
