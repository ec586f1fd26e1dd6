/*
 * Provides a connectivity check and app-wide local broadcasts. Pages reload on
 * UPDATE_LOADED_PAGES, and tab ids travel under EXTRA_TAB_IDS with UPDATE_BOTTOM_TABS.
 */
package com.zalverel.tools

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.support.v4.content.LocalBroadcastManager

import com.zalverel.application.BaseApplication

object CommonFunctions {

    const val UPDATE_LOADED_PAGES = "update-loaded-pages"
    const val UPDATE_BOTTOM_TABS = "update-bottom-tabs"
    const val EXTRA_TAB_IDS = "tab_ids"

    fun hasInternet(): Boolean {
        val manager = BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null and so false. A network that is still connecting is also
        // false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * The WebFragment receiver reloads every page whose view is still alive.
     */
    fun updatingLoadedPages() = send(Intent(UPDATE_LOADED_PAGES))

    fun updateBottomTabs(ids: IntArray) = send(Intent(UPDATE_BOTTOM_TABS).putExtra(EXTRA_TAB_IDS, ids))

    /**
     * Local broadcasts stay inside this process. They are delivered later on the main thread,
     * which is why the tests call idle() before checking.
     */
    private fun send(intent: Intent) = LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent)
}
