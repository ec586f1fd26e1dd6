/*
 * Robolectric tests of the script bridge NativeFunctionsInterface. Each test calls a bridge method
 * as a page would, then checks the activity started, the broadcast sent, the preference written or
 * the listener call recorded. bridge(main) takes the interface from the launcher's web view, which
 * has no listener. listened builds a bridge whose listener logs each call as text. idle() runs
 * queued main-thread work, which the post, commenter and reload calls need before their effects
 * show.
 */
package com.zalverel

import android.content.Context
import android.net.ConnectivityManager
import android.support.customtabs.CustomTabsIntent.EXTRA_TOOLBAR_COLOR
import com.zalverel.activity.*
import com.zalverel.application.AppPreferences
import com.zalverel.listener.NativeFunctionsListener
import com.zalverel.tools.CommonFunctions
import com.zalverel.tools.PianoClient
import com.zalverel.webview.MLWebView
import com.zalverel.webview.interfaces.NativeFunctionsInterface
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*

@Implements(PianoClient::class)
class PianoSetUp {
    // Shadow that makes PianoClient.isEnabled return true in tests that name it in @Config.
    // instrumentedPackages lets Robolectric rewrite the tools package so the shadow takes effect.
    @Implementation
    fun isEnabled() = true
}

@RunWith(RobolectricTestRunner::class)
class BridgeTest {

    /**
     * JUnit creates a new BridgeTest for each test, so every test gets a freshly launched screen.
     */
    private val main = launch()
    /**
     * One line of text per listener call, in call order.
     */
    private val calls = mutableListOf<String>()

    /** The bridge as a screen that listens to it holds it. */
    private val listened = NativeFunctionsInterface(MLWebView(main), main, object : NativeFunctionsListener {
        override fun onHandleButton(action: String?) { calls.add("button $action") }
        override fun onHandleAction(action: String?, value: String?) { calls.add("action $action $value") }
        // Cookie logins are not recorded, because no test here checks them.
        override fun onHandleAction(action: String?, cookies: Array<String>?, token: String?) {}
        override fun onHandleSubscriptionButton(id: String?, registration: Boolean?) { calls.add("purchase $id $registration") }
    })

    @Test
    fun handlePostOpensArticle() {
        // Both the text null and an empty id are ignored, and nothing is started.
        bridge(main).handlePost("null")
        idle()
        // started takes the next intent off the list, so null means no activity was requested.
        assertNull(started)
        bridge(main).handlePost("")
        idle()
        assertNull(started)

        // Id 42 opens ArticleActivity. Its url() builds ?p=42 from the endpoint extra that the
        // bridge passes.
        bridge(main).handlePost("42")
        idle()
        assertEquals("https://example.com/?p=42", page(next() as ArticleActivity).lastLoadedUrl)
    }

    @Test
    fun setMLCommenterStoresAndBroadcasts() {
        // Registered before the calls, so it sees every broadcast of this action.
        val broadcasts = received("updated-comments-state")
        // An empty header string sends no broadcast.
        bridge(main).setMLCommenter("")
        idle()
        assertEquals(0, broadcasts.size)

        // A non-empty header is stored under comments_headers, the key used by setCommentsHeaders,
        // and is broadcast once.
        bridge(main).setMLCommenter("X-Comments: 1")
        idle()
        assertEquals("X-Comments: 1", AppPreferences.getValue("comments_headers", null))
        assertEquals(1, broadcasts.size)
    }

    @Test
    fun handleLinkOpensByType() {
        // native opens WebActivity on the link, using the second argument as the screen title. No
        // idle() is needed.
        bridge(main).handleLink("https://example.com/a", "A", "native")
        val web = next() as WebActivity
        assertEquals("https://example.com/a", page(web).lastLoadedUrl)
        assertEquals("A", web.title)

        // internal opens a custom tab, detected by its toolbar colour extra. external opens a
        // browser intent without that extra. popup, which OpeningMethod.fromString maps to null,
        // opens nothing.
        bridge(main).handleLink("https://other.org/", "B", "internal")
        assertTrue(started!!.hasExtra(EXTRA_TOOLBAR_COLOR))
        bridge(main).handleLink("https://other.org/", "B", "external")
        assertFalse(started!!.hasExtra(EXTRA_TOOLBAR_COLOR))
        bridge(main).handleLink("https://other.org/", "B", "popup")
        assertNull(started)
    }

    @Test
    fun handleButtonOpensScreensOrTellsListener() {
        // The third argument is the paywall address, which reaches PayWallActivity's URL_EXTRA.
        listened.handleButton("subscription_screen", null, "https://example.com/pay")
        assertEquals("https://example.com/pay", page(next() as PayWallActivity).lastLoadedUrl)

        // With PianoClient disabled, login opens LoginActivity on login_url.
        listened.handleButton("login", null, null)
        val login = next() as LoginActivity
        assertEquals("https://example.com/login/", page(login).lastLoadedUrl)
        // When opened by the bridge, back closes the screen, so the bridge must set
        // EXTRA_CAN_BACK. The bare LoginActivity built below ignores back.
        login.onBackPressed()
        assertTrue(login.isFinishing)
        val mustLogIn = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        mustLogIn.onBackPressed()
        assertFalse(mustLogIn.isFinishing)

        // A missing fourth argument gives registration false, and the text true gives true. share
        // goes to onHandleButton. login opens a screen instead of reaching calls.
        listened.handleButton("in_app_purchase", "p1", null)
        listened.handleButton("in_app_purchase", "p2", null, "true")
        listened.handleButton("share", null, null)
        assertEquals(listOf("purchase p1 false", "purchase p2 true", "button share"), calls)
    }

    @Test
    @Config(shadows = [PianoSetUp::class], instrumentedPackages = ["com.zalverel.tools"])
    fun loginWithPianoOpensOAuth() {
        // With the shadow, login starts OAuthActivity. Only its class is checked; the screen is
        // not built.
        listened.handleButton("login", null, null)
        assertEquals(OAuthActivity::class.java.name, started!!.component!!.className)
    }

    @Test
    fun handleActionTellsListenerOfLogin() {
        // Only login is forwarded to onHandleAction; logout is not.
        listened.handleAction("login", "v")
        listened.handleAction("logout", "v")
        assertEquals(listOf("action login v"), calls)
    }

    @Test
    fun reloadWebviewOnlyWithInternet() {
        // The shadow lets the test remove the network and then restore the same info object.
        val manager = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        // Offline, a reload leaves the cache alone.
        bridge(main).reloadWebview()
        idle()
        assertFalse(page(main).wasClearCacheCalled())

        shadowOf(manager).setActiveNetworkInfo(online)
        // Online, a reload clears the cache and loads the root page again.
        bridge(main).reloadWebview()
        idle()
        assertTrue(page(main).wasClearCacheCalled())
        assertEquals("https://example.com/", page(main).lastLoadedUrl)
    }

    @Test
    fun reloadTabsTellsTabsOrReloadsPages() {
        // Tab ids given as text become an int array in one broadcast, and no page reloads.
        val tabs = received(CommonFunctions.UPDATE_BOTTOM_TABS)
        bridge(main).reloadTabs(arrayOf("1", "2"))
        idle()
        assertArrayEquals(intArrayOf(1, 2), tabs.single().getIntArrayExtra(CommonFunctions.EXTRA_TAB_IDS))
        assertEquals(0, page(main).reloadInvocations)

        // A null array reloads the loaded pages instead. The launcher's view counts one reload
        // through its WebFragment receiver.
        bridge(main).reloadTabs(null)
        idle()
        assertEquals(1, page(main).reloadInvocations)
    }
}
