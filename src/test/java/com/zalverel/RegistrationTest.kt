/*
 * Tests the registration screen that the bridge opens for the registation button. It covers the
 * screen's page, bridge and status bar colour, how the screen closes, and what a cookie login
 * stores before closing.
 */
package com.zalverel

import android.webkit.CookieManager
import com.zalverel.activity.RegistrationActivity
import com.zalverel.application.AppPreferences
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    private val main = launch()

    private fun open(): RegistrationActivity {
        // The action text is registation, as it stands.
        bridge(main).handleButton("registation", null, null)
        return next() as RegistrationActivity
    }

    @Test
    fun pageOpensRegistrationScreen() {
        val screen = open()
        assertEquals("https://example.com/register/", page(screen).lastLoadedUrl)
        assertNotNull(bridge(screen))
        assertEquals(0xFF1A237E.toInt(), screen.window.statusBarColor)
    }

    @Test
    fun backOrPageCloses() {
        val screen = open()
        screen.onBackPressed()
        assertTrue(screen.isFinishing)

        val other = open()
        // close_screen sent from the page finishes the screen that holds that bridge.
        bridge(other).handleButton("close_screen", null, null)
        assertTrue(other.isFinishing)
    }

    @Test
    fun loginStoresCookiesAndStateThenCloses() {
        val screen = open()
        // An empty cookie list is ignored, and the screen stays open.
        bridge(screen).handleAction("login", arrayOf(), "token")
        assertFalse(screen.isFinishing)

        // The two cookies end up joined as a=1; b=2 for the root address. registration_state
        // becomes true and the token becomes authorization_header.
        bridge(screen).handleAction("login", arrayOf("a=1", "b=2"), "token")
        idle()
        assertEquals("a=1; b=2", CookieManager.getInstance().getCookie("https://example.com/"))
        assertEquals("true", AppPreferences.getValue("registration_state", null))
        assertEquals("token", AppPreferences.getValue("authorization_header", null))
        // The launcher's view reloads only through its UPDATE_LOADED_PAGES receiver, so idle()
        // above was needed.
        assertEquals(1, page(main).reloadInvocations)
        assertTrue(screen.isFinishing)
    }
}
