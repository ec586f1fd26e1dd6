/*
 * Classifies URLs with substring or regex checks and opens them through chains of fallbacks. Every
 * is* check returns false for null or empty input. openInCustomTab falls back to openInBrowser,
 * which in turn falls back to the in-app WebActivity. openInSystemApp logs a failed launch and
 * passes Spotify links to openInSpotify. That method falls back to installSpotify, which tries the
 * market: scheme first and then the web store page. Most members are @JvmStatic so Java can call
 * them directly; isAnchor is not.
 */
package com.zalverel.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.support.customtabs.CustomTabsIntent
import android.support.v4.graphics.drawable.DrawableCompat

import com.SlopeofHopeApp.android.R
import com.crashlytics.android.Crashlytics
import com.zalverel.activity.WebActivity
import com.zalverel.application.AppPreferences
import com.zalverel.application.AppResources

import io.fabric.sdk.android.Fabric

import java.util.Locale

object LinkUtil {

    @JvmStatic
    fun isGoogleMapsUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return url.contains("maps") && url.contains("google")
    }

    @JvmStatic
    fun isTwitterImageUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return url.contains("twimg.com") || url.contains("twitter.com")
    }

    @JvmStatic
    fun isAdsUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false

        // These are substring matches, so a domain that appears only in a path or query also
        // counts as an ad.
        val domains = listOf(
                "doubleclick.net",
                "googlesyndication.com",
                "googleadservices.com")

        for (domain in domains) {
            if (url.contains(domain)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isTinyUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false

        val domains = listOf("bit.ly")

        for (domain in domains) {
            if (url.contains(domain)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isPost(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return url.toLowerCase(Locale.ROOT).contains("(.*)p=[0-9]+$(.*)".toRegex())
    }

    @JvmStatic
    fun isPage(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        // The digits are optional and the match can be anywhere, so "?page_id=" alone and
        // "?page_id=7&x=1" are both true.
        return url.toLowerCase(Locale.ROOT).contains("(.*)page_id=([0-9]*)".toRegex())
    }

    fun isAnchor(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return url.contains("#")
    }

    @JvmStatic
    fun isTag(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        // This needs slashes on both sides, so a URL ending in "/tag" does not match.
        return url.toLowerCase(Locale.ROOT).contains("(.*)/tag/(.*)".toRegex())
    }

    @JvmStatic
    fun isInternalUri(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val uri = Uri.parse(url)

        // Only the host is compared, by exact equality with the stored "root_url" preference. A
        // URL without a host, such as a relative path, gives false.
        return with(uri.host) {
            this != null && this == AppPreferences.getValue("root_url", "")
        }
    }

    @JvmStatic
    fun openInCustomTab(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        val backgroundColor = ToolbarUtils.getBackgroundColor()

        val closeButtonDrawable = AppResources.getDrawable(R.drawable.ic_arrow_back)
        closeButtonDrawable.apply {
            // The icon is tinted white only on a dark toolbar; otherwise it keeps its drawable
            // colours.
            if (SettingsUtils.isColorDark(backgroundColor)) {
                DrawableCompat.setTint(this, Color.WHITE)
            }
        }

        val icon = Utils.getBitmapFromDrawable(closeButtonDrawable)

        // If no app can handle the custom tab intent, the URL goes to openInBrowser instead.
        try {
            val customTabsIntent = CustomTabsIntent.Builder().apply {
                setToolbarColor(backgroundColor)
                setCloseButtonIcon(icon)
            }.build()

            // NEW_TASK lets the launch work from a non-Activity context.
            customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            customTabsIntent.launchUrl(context, Uri.parse(url))
        } catch (exception: ActivityNotFoundException) {
            openInBrowser(context, url)
        }
    }

    @JvmStatic
    fun openInNativeBrowser(context: Context, url: String?, title: String?) {
        if (url.isNullOrEmpty()) return

        val intent = Intent(context, WebActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(WebActivity.EXTRA_URL, url)
        intent.putExtra(WebActivity.EXTRA_TITLE, title)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openInBrowser(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            // The final fallback is the in-app WebActivity with an empty title.
            openInNativeBrowser(context, url, "")
        }
    }

    @JvmStatic
    fun openInSystemApp(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            if (Fabric.isInitialized()) {
                Crashlytics.logException(e)
            }
            // The Spotify route is tried only after the generic ACTION_VIEW launch has failed.
            if (url.contains("spotify")) {
                openInSpotify(context, url)
            }
        }
    }

    @JvmStatic
    fun openInSpotify(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return

        try {
            // Turn the web link into a spotify: URI without the query part
            val link = url.replace("//", "")
                    .replace("/", ":").split("?")[0]

            val spotifyIntent = Intent(Intent.ACTION_VIEW)
            spotifyIntent.data = Uri.parse(link)
            // The referrer carries this app's package name.
            spotifyIntent.putExtra(Intent.EXTRA_REFERRER,
                    Uri.parse("android-app://" + context.packageName))
            context.startActivity(spotifyIntent)
        } catch (e: ActivityNotFoundException) {
            if (Fabric.isInitialized()) {
                Crashlytics.logException(e)
            }
            installSpotify(context)
        }
    }

    @JvmStatic
    fun installSpotify(context: Context) {
        try {
            // The market: scheme targets an installed store app. If none exists, the handler below
            // builds the same request as an https store page.
            val intent = Intent(
                    Intent.ACTION_VIEW, Uri.parse("market://details").buildUpon()
                    .appendQueryParameter("id", "com.spotify.music")
                    .appendQueryParameter("referrer", "adjust_campaign=PACKAGE_NAME&adjust_tracker=ndjczk&utm_source=adjust_preinstall").build())
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details").buildUpon()
                    .appendQueryParameter("id", "com.spotify.music")
                    .appendQueryParameter("referrer", "adjust_campaign=PACKAGE_NAME&adjust_tracker=ndjczk&utm_source=adjust_preinstall").build())
            context.startActivity(intent)
        } catch (e: Exception) {
            if (Fabric.isInitialized()) {
                Crashlytics.logException(e)
            }
        }
    }
}
