/*
 * Puts one WebFragment in R.id.container and loads the address that url() returns, which
 * subclasses override. The optional EXTRA_TITLE replaces the screen title. The fragment gets a
 * null listener, so the page's native calls reach no screen here.
 */
package com.zalverel.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.SlopeofHopeApp.android.R
import com.zalverel.config.type.NavigationType
import com.zalverel.fragment.EndpointFragmentFactory

/**
 * A web page; the screens below it only say which address they show.
 */
open class WebActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_TITLE = "extra_title"
    }

    /**
     * Without the extra this is null, and the fragment is given a null address.
     */
    protected open fun url(): String? = intent.getStringExtra(EXTRA_URL)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registation)
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }

        // commitNow creates the fragment and its web view before onCreate returns, and the tests'
        // page() relies on that. savedInstanceState is not checked, so a recreated activity swaps
        // in a fresh fragment.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, EndpointFragmentFactory.getFragment(NavigationType.LINK, url(), null))
                .commitNow()
    }
}
