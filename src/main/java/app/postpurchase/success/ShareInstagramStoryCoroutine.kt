/*
 * Asks Instagram to add a share image to a story by publishing an intent through the view model's
 * shareIntent. The image URI is resolved on the caller's dispatcher, and the intent is published
 * on the main dispatcher.
 */
package app.postpurchase.success

import android.content.Intent
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareInstagramStoryCoroutine(

    private val model: PurchaseSuccessViewModel,

){

    suspend fun share(){

        val image = model.shareHelper!!.getImageUri(
            R.drawable.insta_story_clean
        )

        withContext(Dispatchers.Main){

            // the share helper has to still be set when the intent is built
            model.shareHelper!!

            model.shareIntent.setValue(
                Intent("com.instagram.share.ADD_TO_STORY").apply {
                    // The URI goes in the intent data, typed as any image.
                    setDataAndType(image, "image/*")
                    // Assigning flags replaces any others; this grant lets Instagram read the
                    // image URI.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    setPackage("com.instagram.android")
                }
            )

        }

    }

}
