/*
 * Maps a NavigationType to the fragment that shows it. WebActivity passes LINK, an address and a
 * null listener.
 */
package com.zalverel.fragment

import android.support.v4.app.Fragment

import com.zalverel.config.type.NavigationType
import com.zalverel.listener.NativeFunctionsListener

object EndpointFragmentFactory {

    fun getFragment(type: NavigationType, url: String?, listener: NativeFunctionsListener?): Fragment =
        when (type) {
            // The when covers the whole enum, so a new constant needs its own branch here.
            NavigationType.LINK -> WebFragment.newInstance(url, listener)
        }
}
