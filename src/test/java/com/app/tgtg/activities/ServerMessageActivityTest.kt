/*
 * Opens ServerMessageActivity with a message URL and a BLOCK_APP flag, and checks that the page is
 * loaded into its web view. A blocking message must hide the close button and ignore back, while a
 * plain one closes on its button.
 */
package com.app.tgtg.activities

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The server's message shows its page; a blocking message can't be left, a plain one closes. */
@RunWith(RobolectricTestRunner::class)
class ServerMessageActivityTest {

    /**
     * Each call builds a new, fully set-up activity; only the block flag differs.
     */
    private fun open(block: Boolean): ServerMessageActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ServerMessageActivity::class.java)
            .putExtra("MESSAGE_URL", "https://example.org/outage")
            .putExtra("BLOCK_APP", block)
        return Robolectric.buildActivity(ServerMessageActivity::class.java, intent).setup().get()
    }

    @Test
    fun aBlockingMessageStaysAndAPlainOneCloses() {
        val blocked = open(true)
        // The shadow web view records the URL passed to it as lastLoadedUrl, so no network is
        // needed.
        assertEquals("https://example.org/outage", shadowOf(blocked.binding.messageWebView).lastLoadedUrl)
        assertEquals(View.GONE, blocked.binding.closeButton.visibility)
        // Back through the dispatcher is the same path the system back gesture takes, and it must
        // leave a blocking message open.
        blocked.onBackPressedDispatcher.onBackPressed()
        assertFalse(blocked.isFinishing)

        val plain = open(false)
        plain.binding.closeButton.performClick()
        assertTrue(plain.isFinishing)
    }
}
