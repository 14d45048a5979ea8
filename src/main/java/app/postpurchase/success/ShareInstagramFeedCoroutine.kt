/*
 * Builds an intent that sends a share image to Instagram's feed share handler and publishes it
 * through the view model's shareIntent. The image URI is fetched on the caller's dispatcher, then
 * the intent is set on the main dispatcher.
 */
package app.postpurchase.success

import android.content.ComponentName
import android.content.Intent
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareInstagramFeedCoroutine(

    private val model: PurchaseSuccessViewModel,

){

    suspend fun share(){

        // Throws if shareHelper is null, before any switch to the main thread.
        val image = model.shareHelper!!.getImageUri(
            R.drawable.insta_feed_clean
        )

        withContext(Dispatchers.Main){

            // the share helper has to still be set when the intent is built
            model.shareHelper!!

            model.shareIntent.setValue(
                Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, image)
                    setPackage("com.instagram.android")
                    // The explicit component aims at this one activity inside the package.
                    component = ComponentName("com.instagram.android", "com.instagram.share.handleractivity.ShareHandlerActivity")
                }
            )

        }

    }

}
