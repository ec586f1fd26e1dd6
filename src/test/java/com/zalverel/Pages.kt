/*
 * Shared Robolectric helpers for the tests. They start activities from the intents the app
 * requested, reach the WebFragment's shadow web view and its bridge, record local broadcasts and
 * run the main looper.
 */
package com.zalverel

import android.app.Activity
import android.content.*
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import com.SlopeofHopeApp.android.R
import com.zalverel.fragment.WebFragment
import com.zalverel.webview.interfaces.NativeFunctionsInterface
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app get() = RuntimeEnvironment.getApplication()

/** The last activity that the app asked to start, taken off the list. */
val started: Intent? get() = shadowOf(app).nextStartedActivity

/**
 * Runs the activity named by the intent's component through create, start and resume, and returns
 * it. An intent without a component throws.
 */
@Suppress("UNCHECKED_CAST")
fun start(intent: Intent) =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** Starts the app as Android does, from the manifest's launcher entry. */
fun launch() = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

/**
 * Starts whatever the app last asked to start, and fails when nothing was requested.
 */
fun next() = start(started!!)

/**
 * Needs a WebFragment in R.id.container, which WebActivity's commitNow guarantees. The shadow
 * records loads, reloads and cache clears.
 */
fun page(activity: Activity) = shadowOf(((activity as AppCompatActivity).supportFragmentManager
        .findFragmentById(R.id.container) as WebFragment).webView)

/** The bridge object that the page's web view holds, as the page's scripts reach it. */
fun bridge(activity: Activity) = page(activity).getJavascriptInterface(NativeFunctionsInterface.INTERFACE_NAME) as NativeFunctionsInterface

/**
 * The list fills only as broadcasts are delivered, after idle(). The receiver is never
 * unregistered and lasts for the test's application.
 */
fun received(action: String) = mutableListOf<Intent>().also { intents ->
    LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intents.add(intent)
        }
    }, IntentFilter(action))
}

/**
 * Runs all main-thread work queued so far, including delivery of local broadcasts.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()
