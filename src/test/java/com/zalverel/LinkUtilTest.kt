/*
 * Robolectric tests of LinkUtil's address checks and of how it opens links: custom tabs, their
 * close icon, and the fallbacks when no app handles an intent. onlyHandled makes the package
 * manager check activities, so a started intent must match an added filter, and started then shows
 * which fallback was chosen. Native graphics mode gives bitmaps real pixels, so the close icon's
 * colour can be read.
 */
package com.zalverel

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.os.PatternMatcher
import android.support.customtabs.CustomTabsIntent
import com.zalverel.activity.WebActivity
import com.zalverel.utils.LinkUtil
import com.zalverel.utils.ToolbarUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*

@Implements(ToolbarUtils::class)
class LightToolbar {
    // Makes the toolbar white only in the test that names this shadow. instrumentedPackages lets
    // it replace ToolbarUtils.
    @Implementation
    fun getBackgroundColor() = Color.WHITE
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LinkUtilTest {

    /**
     * A freshly launched screen for each test.
     */
    private val activity = launch()

    /**
     * Every rule is also checked against null and the empty string, and both must be rejected.
     */
    private fun check(rule: (String?) -> Boolean, yes: String, no: String) {
        assertTrue(yes, rule(yes))
        assertFalse(no, rule(no))
        assertFalse(rule(null))
        assertFalse(rule(""))
    }

    /** From here on only apps added with this open links, as on a phone without a browser. */
    private fun onlyHandled(scheme: String? = null, part: String = ".*") {
        // From here on, startActivity throws ActivityNotFoundException when nothing resolves the
        // intent, and that is what drives LinkUtil's fallbacks.
        shadowOf(app).checkActivities(true)
        // Each scheme gets its own component name, so calls with different schemes add separate
        // handlers.
        val handler = ComponentName("app.$scheme", "View")
        shadowOf(app.packageManager).addActivityIfNotPresent(handler)
        shadowOf(app.packageManager).addIntentFilterForActivity(handler, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            scheme?.let { addDataScheme(it) }
            // The whole scheme-specific part must match the glob, and the default .* matches
            // anything. For example, track:1 matches spotify:track:1.
            addDataSchemeSpecificPart(part, PatternMatcher.PATTERN_SIMPLE_GLOB)
        })
    }

    /**
     * Opens a custom tab on an outside address and checks that it carries the toolbar colour.
     * Returns the close icon's pixel at 12,12.
     */
    private fun closeIcon(): Int {
        LinkUtil.openInCustomTab(activity, "https://other.org/")
        val intent = started!!
        assertEquals(ToolbarUtils.getBackgroundColor(), intent.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0))
        return intent.getParcelableExtra<Bitmap>(CustomTabsIntent.EXTRA_CLOSE_BUTTON_ICON)!!.getPixel(12, 12)
    }

    @Test
    fun checks() {
        check(LinkUtil::isGoogleMapsUrl, "https://www.google.com/maps/place/x", "https://www.google.com/")
        check(LinkUtil::isTwitterImageUrl, "https://pbs.twimg.com/media/a.jpg", "https://example.com/a.jpg")
        check(LinkUtil::isAdsUrl, "https://ad.doubleclick.net/x", "https://example.com/")
        check(LinkUtil::isTinyUrl, "https://bit.ly/abc", "https://example.com/abc")
        // ?P=42 passes, so the post key is matched regardless of case. Adding a second parameter
        // makes the check fail.
        check(LinkUtil::isPost, "https://example.com/?P=42", "https://example.com/?p=42&a=1")
        check(LinkUtil::isPage, "https://example.com/?page_id=7", "https://example.com/about")
        check(LinkUtil::isAnchor, "https://example.com/#top", "https://example.com/")
        check(LinkUtil::isTag, "https://example.com/tag/news", "https://example.com/news")
        // Scheme and port are ignored: http on port 8080 still counts as internal, because only
        // the host stored by BaseApplication is compared.
        check(LinkUtil::isInternalUri, "http://example.com:8080/a", "https://other.org/")
    }

    @Test
    fun customTabIconIsWhiteOnDarkToolbar() {
        // With the default toolbar colour, the icon comes out white.
        assertEquals(Color.WHITE, closeIcon())
    }

    @Test
    @Config(shadows = [LightToolbar::class], instrumentedPackages = ["com.zalverel.utils"])
    fun customTabIconKeepsItsColourOnLightToolbar() {
        // With the white toolbar from LightToolbar, the icon keeps this colour of its own.
        assertEquals(0xFF424242.toInt(), closeIcon())
    }

    @Test
    fun customTabFallsBackToBrowserThenWebActivity() {
        // A single handler that declares no scheme resolves none of these links, so the custom tab
        // and the browser both fail. LinkUtil then opens WebActivity with the address in
        // EXTRA_URL.
        onlyHandled()
        LinkUtil.openInCustomTab(activity, "https://other.org/")
        val intent = started!!
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertEquals("https://other.org/", intent.getStringExtra(WebActivity.EXTRA_URL))
    }

    @Test
    fun systemAppHandsOnlySpotifyLinksOn() {
        // Only spotify:track:1 resolves. The geo link is then opened by nothing.
        onlyHandled("spotify", "track:1")
        LinkUtil.openInSystemApp(activity, "geo:0,0")
        assertNull(started)

        LinkUtil.openInSystemApp(activity, "spotify://track/1?si=x")
        assertEquals("spotify:track:1", started!!.dataString)
    }

    @Test
    fun spotifyFallsBackToMarketThenWebStore() {
        // Only https resolves, so with no app or market handler the link ends at the web store
        // page with id com.spotify.music.
        onlyHandled("https")
        LinkUtil.openInSpotify(activity, "spotify://track/1")
        val store = started!!.data!!
        assertEquals("play.google.com", store.host)
        assertEquals("com.spotify.music", store.getQueryParameter("id"))

        // The https handler from before still exists, so this shows that a market link is tried
        // first once it resolves.
        onlyHandled("market")
        LinkUtil.openInSpotify(activity, "spotify://track/1")
        assertEquals("market", started!!.data!!.scheme)
    }
}
