/*
 * Connects JavaScript running in an MLWebView page to native app behaviour. Each method marked
 * @JavascriptInterface takes strings from the page and turns them into screen launches, a local
 * broadcast, tracking calls, WebView reloads or listener callbacks. Button and action strings are
 * matched against ActionType, and any unknown value becomes ANOTHER. Code that touches the WebView
 * is posted to its thread, because page scripts call these methods off that thread. Activities
 * start from the constructor's context, and when the listener is null, actions that only call the
 * listener do nothing.
 */
package com.zalverel.webview.interfaces

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import android.webkit.JavascriptInterface

import com.zalverel.activity.ArticleActivity
import com.zalverel.activity.BaseLoginActivity
import com.zalverel.activity.LoginActivity
import com.zalverel.activity.OAuthActivity
import com.zalverel.activity.PayWallActivity
import com.zalverel.activity.RegistrationActivity
import com.zalverel.application.BaseApplication
import com.zalverel.config.type.OpeningMethod
import com.zalverel.listener.NativeFunctionsListener
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.CommonFunctions
import com.zalverel.tools.EventsTracker
import com.zalverel.tools.PianoClient
import com.zalverel.utils.LinkUtil
import com.zalverel.webview.MLWebView

class NativeFunctionsInterface(
    private val webView: MLWebView,
    private val context: Context,
    private val listener: NativeFunctionsListener?
) {

    /**
     * JS interface name.
     */
    companion object {
        const val INTERFACE_NAME: String = "nativeFunctions"
    }

    /**
     * Action types.
     */
    private enum class ActionType(private val value: String) {
        SUBSCRIPTION("subscription_screen"),
        PURCHASE("in_app_purchase"),
        LOGIN("login"),
        REGISTRATION("registation"),
        ANOTHER("another");

        companion object {
            /**
             * Scans every constant and compares its value ignoring case, so "LOGIN" gives LOGIN. A
             * null or unmatched string, such as "logout", gives ANOTHER.
             */
            fun fromString(value: String?) : ActionType {
                values().forEach {
                    if (it.value.equals(value, true)){
                        return it
                    }
                }
                return ANOTHER
            }
        }

        /**
         * Returns the page-side string, so PURCHASE prints as "in_app_purchase" rather than its
         * constant name.
         */
        override fun toString(): String {
            return value
        }
    }


    @JavascriptInterface
    fun handlePost(id: String?) {
        id?.let {
            // Any id that contains the text "null" is dropped, as is a null id.
            if (!id.contains("null")) {
                val i = Intent(context, ArticleActivity::class.java)
                webView.post {
                    // An id that is not an integer, such as "12a", leaves the posted block before
                    // startActivity, so nothing opens.
                    i.putExtra(ArticleActivity.EXTRA_ARTICLE_ID, id.toIntOrNull() ?: return@post)
                    i.putExtra(ArticleActivity.EXTRA_ENDPOINT, webView.url)
                    context.startActivity(i)
                }
            }
        }
    }

    @JavascriptInterface
    fun setMLCommenter(headers: String?) {
        AuthorizeFunctions.setCommentsHeaders(headers)
        // The headers are stored even when they are null or empty, but the broadcast goes out only
        // for a non-empty value.
        if (headers?.isNotEmpty() == true) {
            val broadcastIntent = Intent("updated-comments-state")
            LocalBroadcastManager
                .getInstance(BaseApplication.getContext())
                .sendBroadcast(broadcastIntent)
        }
    }

    @JavascriptInterface
    fun handleLink(link: String?, title: String?, type: String?) {
        val openingMethod = OpeningMethod.fromString(type)
        // Any opening method other than these three leaves the link unopened.
        when (openingMethod) {
            OpeningMethod.NATIVE -> LinkUtil.openInNativeBrowser(context, link, title)
            OpeningMethod.INTERNAL -> LinkUtil.openInCustomTab(context, link)
            OpeningMethod.EXTERNAL -> LinkUtil.openInBrowser(context, link)
            else -> {
            }
        }
    }

    @JavascriptInterface
    fun handleButton(action: String?, purchaseId: String?, url: String?) {
        // ANOTHER, and every action string not listed, is passed unchanged to the listener.
        when(ActionType.fromString(action)) {
            ActionType.SUBSCRIPTION -> {
                EventsTracker.getTracker().trackSubscribeClickAction(action)
                val i = Intent(context, PayWallActivity::class.java)
                i.putExtra(PayWallActivity.URL_EXTRA, url)
                context.startActivity(i)
            }
            ActionType.REGISTRATION -> {
                val i = Intent(context, RegistrationActivity::class.java)
                context.startActivity(i)
            }
            ActionType.PURCHASE -> {
                EventsTracker.getTracker().trackSubscribeClickAction(action)
                // This three-argument form always sends false for registration; the four-argument
                // form sends the page's flag.
                listener?.onHandleSubscriptionButton(purchaseId, false)
            }
            ActionType.LOGIN -> {
                // OAuthActivity is chosen when PianoClient is enabled, and LoginActivity
                // otherwise.
                val i = if (PianoClient.isEnabled()) {
                    Intent(context, OAuthActivity::class.java)
                } else {
                    Intent(context, LoginActivity::class.java)
                }
                i.putExtra(BaseLoginActivity.EXTRA_CAN_BACK, true)
                context.startActivity(i)
            }
            else -> listener?.onHandleButton(action)
        }
    }

    @JavascriptInterface
    fun handleButton(action: String?, purchaseId: String?, url: String?, registration: String?) {
        // Only purchases are handled here; every other action is ignored without a log entry.
        when(ActionType.fromString(action)) {
            ActionType.PURCHASE -> {
                EventsTracker.getTracker().trackSubscribeClickAction(action)
                // toBoolean gives true only for "true" in any case, and a null flag stays null.
                listener?.onHandleSubscriptionButton(purchaseId, registration?.toBoolean())
            }
            else -> {
            }
        }
    }

    @JavascriptInterface
    fun handleAction(action: String?, value: String?) {
        // Only LOGIN reaches the listener; anything else is logged.
        when(ActionType.fromString(action)) {
            ActionType.LOGIN -> {
                listener?.onHandleAction(action, value)
            }
            else -> { Log.d(NativeFunctionsInterface::class.java.simpleName, "There is no action handler")}
        }
    }

    @JavascriptInterface
    fun handleAction(action: String?, cookie: Array<String>?, token: String?) {
        when(ActionType.fromString(action)) {
            ActionType.LOGIN -> {
                listener?.onHandleAction(action, cookie, token)
            }
            else -> { Log.d(NativeFunctionsInterface::class.java.simpleName, "There is no action handler") }
        }
    }

    @JavascriptInterface
    fun reloadWebview() {
        // When there is no internet, the current page is left as it is rather than cleared.
        webView.post {
            if (CommonFunctions.hasInternet()) {
                webView.clearCache(true)
                webView.loadUrl(webView.url)
            }
        }
    }

    @JavascriptInterface
    fun reloadTabs(tabs: Array<String?>?) {
        if (tabs != null) {
            // Each entry must parse as an integer, so ["3","7"] becomes [3,7], while a null or
            // non-numeric entry throws before the tabs update.
            val tabIds: MutableList<Int> = ArrayList(tabs.size)
            for (s in tabs) {
                tabIds.add(Integer.parseInt(s))
            }

            CommonFunctions.updateBottomTabs(tabIds.toIntArray())
        } else {
            // A null array refreshes the loaded pages instead of specific tabs.
            CommonFunctions.updatingLoadedPages()
        }
    }

}
