/*
 * Checks that launching from the launcher entry shows the root page, with the bridge exposed under
 * the name nativeFunctions.
 */
package com.zalverel

import com.zalverel.webview.interfaces.NativeFunctionsInterface
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherShowsRootPageWithBridge() {
        val activity = launch()
        val loaded = page(activity).lastLoadedUrl
        // Printed only for the test report.
        println("Started ${activity.javaClass.simpleName}, loaded $loaded")
        assertEquals("https://example.com/", loaded)
        assertTrue(page(activity).getJavascriptInterface("nativeFunctions") is NativeFunctionsInterface)
    }
}
