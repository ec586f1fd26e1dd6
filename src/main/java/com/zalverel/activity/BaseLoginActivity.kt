/*
 * Gives the sign-in screens one back-button rule. LoginActivity and OAuthActivity differ only in
 * the page they load.
 */
package com.zalverel.activity

abstract class BaseLoginActivity : WebActivity() {

    companion object {
        const val EXTRA_CAN_BACK = "extra_can_back"
    }

    override fun onBackPressed() {
        // Without the extra the login has to be finished before the screen closes
        if (intent.getBooleanExtra(EXTRA_CAN_BACK, false)) {
            super.onBackPressed()
        }
    }
}
