/*
 * Shows the root_url page through WebActivity and needs no extras.
 */
package com.zalverel.activity

import com.SlopeofHopeApp.android.R

/**
 * The launcher screen: the site's root page.
 */
class MainActivity : WebActivity() {

    override fun url(): String? = getString(R.string.root_url)
}
