/*
 * Shows or hides the modal loading popup as the loading flag changes; null leaves it as it is.
 */
package app.itemview

import com.app.tgtg.activities.itemview.ItemViewActivity
import app.bottomsheet.LoadingModalPopup

internal class LoadingStateObserver(private val activity: ItemViewActivity) :
    Function1<Boolean?, Unit> {

    override fun invoke(loading: Boolean?) {
        if (loading != null) {
            if (loading) {
                // One popup is created lazily and reused for every later show.
                if (activity.loadingPopup == null) {
                    activity.loadingPopup = LoadingModalPopup(activity)
                }
                activity.loadingPopup!!.showAt(activity.binding.loadingContainer)
            } else {
                activity.loadingPopup?.hide()
            }
        }
    }
}
