/*
 * Loads piano_url, the same resource that PianoClient.isEnabled checks is set.
 */
package com.zalverel.activity

import com.SlopeofHopeApp.android.R

/**
 * Piano's sign-in page.
 */
class OAuthActivity : BaseLoginActivity() {

    override fun url(): String? = getString(R.string.piano_url)
}
