/*
 * Reads its address from URL_EXTRA, not from WebActivity's EXTRA_URL.
 */
package com.zalverel.activity

class PayWallActivity : WebActivity() {

    companion object {
        const val URL_EXTRA = "url_extra"
    }

    override fun url(): String? = intent.getStringExtra(URL_EXTRA)
}
