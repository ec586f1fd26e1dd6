/*
 * Reads piano_url on every call. When it is set, BridgeTest expects login to open OAuthActivity.
 */
package com.zalverel.tools

import com.SlopeofHopeApp.android.R
import com.zalverel.application.AppResources

/**
 * Piano is an outside sign-in service: it counts as enabled once its sign-in page is set.
 */
object PianoClient {

    fun isEnabled() = AppResources.getString(R.string.piano_url).isNotEmpty()
}
