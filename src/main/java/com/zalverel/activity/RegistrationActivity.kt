/*
 * Shows a registration web page inside a fragment and turns a "login" action from that page into a
 * signed-in app state. onCreate builds the fragment from the registration URL and passes this
 * activity as the listener for the page's native calls. A "login" action stores each cookie for
 * the root URL. When the number of cookie callbacks matches the cookie count, it records
 * registration, sets the authorization header, refreshes loaded pages and closes. The close button
 * and the back key both end the activity.
 */
package com.zalverel.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.CookieManager
import android.webkit.ValueCallback

import com.SlopeofHopeApp.android.R
import com.zalverel.application.AppResources
import com.zalverel.config.type.NavigationType
import com.zalverel.fragment.EndpointFragmentFactory
import com.zalverel.listener.NativeFunctionsListener
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.CommonFunctions
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.ToolbarUtils

class RegistrationActivity : AppCompatActivity(), NativeFunctionsListener {

    /**
     * Holds one entry per CookieManager callback. Only its size decides when login is complete, so
     * a false result still counts toward the total.
     */
    private val cookiesSuccess = mutableListOf<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registation)

        initialWebView()
        ToolbarUtils.changeStatusBarColor(this)
    }

    private fun initialWebView() {
        val registrationFragment = EndpointFragmentFactory.getFragment(NavigationType.LINK, SettingsUtils.getRegistrationUrl()
                , this)

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, registrationFragment)
        // commitNow runs the transaction synchronously, so the fragment is attached before
        // onCreate goes on to style the status bar.
        fragmentTransaction.commitNow()
    }

    /**
     * Back always finishes the activity instead of popping fragments, and slides the screen out
     * left to right.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out)
    }

    override fun onHandleButton(action: String) {
        if (action == "close_screen") {
            onBackPressed()
            // Replaces the transition set by onBackPressed, so closing from the page has no
            // animation.
            overridePendingTransition(0, 0)
        }
    }

    override fun onHandleAction(action: String?, value: String?) {

    }

    override fun onHandleSubscriptionButton(subscriptionId: String, registration: Boolean) {
        overridePendingTransition(0, 0)
    }

    /**
     * Only "login" is handled. A null cookie array does nothing, and an empty array never triggers
     * a callback, so the screen stays open.
     */
    override fun onHandleAction(action: String?, cookies: Array<out String>?, token: String?) {
        if (action == "login") {
            val rootUrl = AppResources.getString(R.string.root_url)
            cookies?.let { cookies_ ->
                for (cookie in cookies_) {
                    val cookieManager = CookieManager.getInstance()
                    // setCookie reports completion asynchronously through this callback. For
                    // example, with three cookies the third callback brings the list size to 3 and
                    // runs the completion steps.
                    cookieManager.setCookie(rootUrl, cookie, object : ValueCallback<Boolean> {
                        override fun onReceiveValue(value: Boolean?) {
                            cookiesSuccess.add(value!!)
                            // Finish once every cookie has been stored
                            if (cookiesSuccess.size == cookies_.size) {
                                AuthorizeFunctions.setRegistrationState(true)
                                AuthorizeFunctions.setAuthorizationHeader(token)
                                CommonFunctions.updatingLoadedPages()
                                onBackPressed()
                                overridePendingTransition(0, 0)
                            }
                        }
                    })
                }
            }
        }
    }
}
