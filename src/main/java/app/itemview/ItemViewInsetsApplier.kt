/*
 * Pushes the content margins it receives onto the item view: the top value becomes the top margin
 * of the back, favorite and share containers and the top store name, and the bottom value goes to
 * the positive button and the nearby stores view.
 */
package app.itemview

import utils.setMargins
import base.BaseActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import util.applyBottomMargin

internal class ItemViewInsetsApplier(private val activity: ItemViewActivity) :
    (BaseActivity.ContentMargins) -> Unit {
    override fun invoke(margins: BaseActivity.ContentMargins) {
        with(activity.binding) {
            // Apply top margins to top views
            ibBackContainer.setMargins(
                top = margins.top
            )
            ibFavoriteContainer.setMargins(
                top = margins.top
            )
            ibShareContainer.setMargins(
                top = margins.top
            )
            tvStoreNameTop.setMargins(
                top = margins.top
            )
            // Apply bottom margins to bottom views
            btnPositive.applyBottomMargin(margins.bottom)
            nearByStoresSubView.applyBottomMargin(margins.bottom)
        }
    }
}
