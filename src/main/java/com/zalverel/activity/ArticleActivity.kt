/*
 * Opens a single post by number. The address is the scheme and host of the endpoint extra plus a p
 * query.
 */
package com.zalverel.activity

import android.net.Uri

class ArticleActivity : WebActivity() {

    companion object {
        const val EXTRA_ARTICLE_ID = "extra_article_id"
        const val EXTRA_ENDPOINT = "extra_endpoint"
    }

    /**
     * The post's own address on the endpoint's site, in the ?p=<id> form.
     */
    override fun url(): String? {
        val endpoint = Uri.parse(intent.getStringExtra(EXTRA_ENDPOINT))
        return "${endpoint.scheme}://${endpoint.authority}/?p=${intent.getIntExtra(EXTRA_ARTICLE_ID, 0)}"
    }
}
