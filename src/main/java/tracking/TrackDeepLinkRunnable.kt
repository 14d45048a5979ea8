package tracking

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Run off the main thread for a tracked link (a marketing mail's click-tracking address): kind 1
 * follows the link's redirects to the link it stands for (an app link ends it), then opens that in the app's deep-link
 * screen and closes [activity]. When the tracking address cannot be reached, the link itself is
 * opened.
 */
class TrackDeepLinkRunnable(private val link: String, private val kind: Int, private val activity: Activity) : Runnable {

    override fun run() {
        if (kind != 1) return
        val target = try {
            resolve(link)
        } catch (e: IOException) {
            link
        }
        activity.runOnUiThread {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(target))
                .setClassName(activity, DEEP_LINK_SCREEN)
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /** The address [url] redirects to, after at most [MAX_REDIRECTS] steps. */
    private fun resolve(url: String): String {
        var current = url
        repeat(MAX_REDIRECTS) {
            if (!current.startsWith("http") || opensInApp(current)) return current
            val connection = URL(current).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            try {
                val location = connection.getHeaderField("Location")
                if (connection.responseCode !in 300..399 || location == null) return current
                current = URL(URL(current), location).toString()
            } finally {
                connection.disconnect()
            }
        }
        return current
    }

    /** Whether [url] is a link of the app's own deep-link screen, where following ends. */
    private fun opensInApp(url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(activity.packageName)
        return activity.packageManager.resolveActivity(intent, 0)?.activityInfo?.name == DEEP_LINK_SCREEN
    }

    private companion object {
        const val DEEP_LINK_SCREEN = "com.app.tgtg.activities.deeplink.DeepLinkActivity"
        const val MAX_REDIRECTS = 5
    }
}
