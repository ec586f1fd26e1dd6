/*
 * A sign-in screen that loads the login_url page and keeps the shared back rule.
 */
package com.zalverel.activity

import com.SlopeofHopeApp.android.R

class LoginActivity : BaseLoginActivity() {

    override fun url(): String? = getString(R.string.login_url)
}
