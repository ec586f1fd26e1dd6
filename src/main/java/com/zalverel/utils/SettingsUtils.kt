/*
 * Looks up the registration address and tests whether a colour is dark.
 */
package com.zalverel.utils

import android.support.v4.graphics.ColorUtils

import com.SlopeofHopeApp.android.R
import com.zalverel.application.AppResources

object SettingsUtils {

    fun getRegistrationUrl() = AppResources.getString(R.string.registration_url)

    /**
     * Luminance runs from 0 to 1, so white gives 1 and is not dark.
     */
    fun isColorDark(color: Int) = ColorUtils.calculateLuminance(color) < 0.5
}
