/*
 * Holds the Application as a static context for the object helpers. At start it stores the root
 * address's host.
 */
package com.zalverel.application

import android.app.Application
import android.content.Context
import android.net.Uri

import com.SlopeofHopeApp.android.R

class BaseApplication : Application() {

    companion object {
        /**
         * Set in onCreate. Calling getContext before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: BaseApplication

        @JvmStatic
        fun getContext(): Context = instance
    }

    override fun onCreate() {
        super.onCreate()
        // This must run before the next statement, because AppResources and AppPreferences both
        // read getContext.
        instance = this
        // LinkUtil.isInternalUri compares a link's host with the root address's one
        AppPreferences.setValue("root_url", Uri.parse(AppResources.getString(R.string.root_url)).host)
    }
}
