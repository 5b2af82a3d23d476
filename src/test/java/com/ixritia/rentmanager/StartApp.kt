package com.ixritia.rentmanager

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's start: runs LauncherActivity against the backend named by rentmanager.baseUrl,
 * follows the screen that it opens and prints it with its texts. Not part of the test run.
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        check(System.getProperty("rentmanager.baseUrl") != null) { "run tools/start.sh" }
        val shown = launch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val fragment = (shown as? FragmentActivity)?.let { runCatching { it.screen().javaClass.simpleName }.getOrNull() }
        println("Screen: ${shown.javaClass.simpleName}" + (fragment?.let { " / $it" } ?: ""))
        shown.texts().filter { it.isNotBlank() }.forEach { println("  $it") }
    }
}
