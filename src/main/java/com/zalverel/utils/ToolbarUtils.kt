/*
 * Reads the toolbar colour resource and paints the status bar with it. LinkUtilTest swaps
 * getBackgroundColor for white.
 */
package com.zalverel.utils

import android.app.Activity
import android.support.v4.content.ContextCompat

import com.SlopeofHopeApp.android.R
import com.zalverel.application.BaseApplication

object ToolbarUtils {

    fun getBackgroundColor() = ContextCompat.getColor(BaseApplication.getContext(), R.color.toolbar)

    fun changeStatusBarColor(activity: Activity) {
        // Window.setStatusBarColor exists only from API 21.
        activity.window.statusBarColor = getBackgroundColor()
    }
}
