/*
 * Builds a script-enabled MLWebView that loads the ARG_URL address and exposes a
 * NativeFunctionsInterface to the page's scripts. A local UPDATE_LOADED_PAGES broadcast, sent by
 * CommonFunctions.updatingLoadedPages, reloads the page. The receiver is registered in
 * onCreateView and removed in onDestroyView.
 */
package com.zalverel.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalverel.listener.NativeFunctionsListener
import com.zalverel.tools.CommonFunctions
import com.zalverel.webview.MLWebView
import com.zalverel.webview.interfaces.NativeFunctionsInterface

class WebFragment : Fragment() {

    companion object {
        private const val ARG_URL = "url"

        fun newInstance(url: String?, listener: NativeFunctionsListener?) = WebFragment().apply {
            arguments = Bundle().apply { putString(ARG_URL, url) }
            // The listener is set in memory and not stored in arguments. A fragment that the
            // system recreates therefore has a null listener.
            this.listener = listener
        }
    }

    private var listener: NativeFunctionsListener? = null

    /**
     * Set in onCreateView; reading it earlier throws. The tests reach it through page().
     */
    lateinit var webView: MLWebView
        private set

    private val reloadReceiver = object : BroadcastReceiver() {
        // Reloads whatever address the view currently shows, not necessarily the first one.
        override fun onReceive(context: Context, intent: Intent) = webView.reload()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        webView = MLWebView(requireContext())
        // Added before loadUrl, because an interface only reaches pages loaded after it is added.
        // The page's scripts find it under INTERFACE_NAME.
        webView.addJavascriptInterface(NativeFunctionsInterface(webView, requireActivity(), listener),
                NativeFunctionsInterface.INTERFACE_NAME)
        webView.loadUrl(arguments?.getString(ARG_URL))
        // Paired with the unregister in onDestroyView, so a view rebuilt later registers once
        // again rather than twice.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(reloadReceiver, IntentFilter(CommonFunctions.UPDATE_LOADED_PAGES))
        return webView
    }

    override fun onDestroyView() {
        // Removed first, so no later broadcast calls reload on a web view being torn down.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadReceiver)
        super.onDestroyView()
    }
}
