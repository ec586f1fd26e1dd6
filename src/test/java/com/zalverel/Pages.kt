package com.zalverel

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import com.SlopeofHopeApp.android.R
import com.zalverel.fragment.WebFragment
import com.zalverel.webview.interfaces.NativeFunctionsInterface
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** Starts the app as Android does: the manifest's launcher entry. */
fun launch(): Activity {
    val context = RuntimeEnvironment.getApplication()
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Starts the activity that the last started intent names. */
fun next(): Activity {
    val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

fun page(activity: Activity): ShadowWebView {
    val fragment = (activity as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.container) as WebFragment
    return shadowOf(fragment.webView)
}

/** The bridge object that the page's web view holds, as a page script would reach it. */
fun bridge(activity: Activity) = page(activity).getJavascriptInterface(NativeFunctionsInterface.INTERFACE_NAME) as NativeFunctionsInterface
