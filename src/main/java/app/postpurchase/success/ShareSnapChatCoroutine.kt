/*
 * Builds a send intent carrying a share image for Snapchat and publishes it through the view
 * model's shareIntent. The image URI is fetched on the caller's dispatcher, and the intent is set
 * on the main dispatcher.
 */
package app.postpurchase.success

import android.content.Intent
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareSnapChatCoroutine(

    private val model: PurchaseSuccessViewModel,

){

    suspend fun share(){

        // Reuses the story drawable used for the Instagram story share.
        val image = model.shareHelper!!.getImageUri(
            R.drawable.insta_story_clean
        )

        withContext(Dispatchers.Main){

            // the share helper has to still be set when the intent is built
            model.shareHelper!!

            model.shareIntent.setValue(
                Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, image)
                    // Naming the class makes the intent explicit, so it targets this one activity.
                    setClassName("com.snapchat.android", "com.snapchat.android.LandingPageActivity")
                }
            )

        }

    }

}
