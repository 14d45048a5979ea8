/*
 * Fetches a bitmap for url through bitmapCache on the calling coroutine, logs and returns if none
 * comes back, then switches to the main thread to put it into imageView. When targetWidth is 5 it
 * also sets the view's height so the bitmap keeps its aspect ratio.
 */
package braze.images

import android.content.Context
import android.graphics.Bitmap
import android.net.TrafficStats
import android.view.View
import android.widget.ImageView
import com.appboy.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import braze.images.a_2
import x8.a0_2
import x8.v_2
import x8.w_2
import x8.x_2
import x8.y_2
import x8.z_2

suspend fun renderUrlIntoViewTask(
    bitmapCache: a_2, context: Context, url: String, targetWidth: Int, imageView: ImageView
) {
    TrafficStats.setThreadStatsTag(1337)
    val bitmap: Bitmap? = bitmapCache.d(context, url, targetWidth)
    if (bitmap == null) {
        a0_2.d(a_2.g_3, 0, null, { "Failed to retrieve bitmap from url: $url" }, 14)
    } else {
        // View changes must run on the main thread, so only the fetch stays on the caller's
        // dispatcher.
        withContext(Dispatchers.Main) {
            val imageUrl = imageView.getTag(R.string.com_braze_image_lru_cache_image_url_key) as String
            // A view re-tagged with another URL during the fetch keeps its newer image.
            if (url == imageUrl) {
                imageView.setImageBitmap(bitmap)
                if (targetWidth == 5) {
                    // Resize the view's height to keep the bitmap's aspect ratio
                    val view: View = imageView
                    if (bitmap == null) {
                        a0_2.d(z_2.a, 5, null, v_2.g, 12)
                    } else if (bitmap.width != 0 && bitmap.height != 0) {
                        if (view.width != 0 && view.height != 0) {
                            val aspectRatio = bitmap.width.toFloat() / bitmap.height
                            a0_2.d(z_2.a, 0, null, y_2(aspectRatio), 14)
                            // Example: a 400x200 bitmap gives ratio 2.0, so a 1080-wide view gets
                            // height 540.
                            view.layoutParams.height = (view.width / aspectRatio).toInt()
                        } else {
                            a0_2.d(z_2.a, 5, null, x_2.g, 12)
                        }
                    } else {
                        a0_2.d(z_2.a, 5, null, w_2.g, 12)
                    }
                }
            }
        }
    }
}
