/*
 * Runs once the item has loaded and reads the item from the view model; the Boolean argument is
 * not read. A sold-out item gets a layout listener on the bottom navigation. An available item may
 * show the add-to-favorites tooltip, and it notifies the widget helper when the screen was opened
 * from a widget. In both branches the item opening is then tracked, together with any deep link id
 * from the saved state.
 */
package app.itemview

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.ItemTracker as AnalyticsTracker
import preferences.AppPreferences
import utils.ViewUtils
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.itemview.ItemViewViewModel
import com.app.tgtg.model.remote.item.response.Item
import order.dao.UserManager
import widgets.WidgetHelper
import java.util.concurrent.TimeUnit

internal class ItemLoadedCallback(
    private val activity: ItemViewActivity,
    private val viewModel: ItemViewViewModel
) : Function1<Boolean, Unit> {

    override fun invoke(loading: Boolean) {
        val item = viewModel.item.value as Item
        if (ViewUtils.isSoldOut(item)) {
            val binding = activity.binding
            val bottomNav = binding.bottomNav
            bottomNav.viewTreeObserver.addOnGlobalLayoutListener(
                BottomNavLayoutListener(bottomNav, binding, activity)
            )
        } else {
            val shouldShowTooltip = !item.favorite
            // The key is per user id, and a user with no stored value gets the default 0, so the
            // gap exceeds seven days and a first visit shows the tooltip.
            val now = System.currentTimeMillis()
            // The add-to-favorites tooltip is shown at most once every seven days.
            if (shouldShowTooltip && now - AppPreferences.usersettings.getLong(
                    "${UserManager.getUser().userId}_addToFavoritesToolTipShownItemView",
                    0
                ) > TimeUnit.DAYS.toMillis(7)
            ) {
                // The time is stored before animating, so a later load within seven days finds it
                // and hides the tooltip.
                val currentTime = System.currentTimeMillis()
                AppPreferences.usersettings.edit().putLong(
                    "${UserManager.getUser().userId}_addToFavoritesToolTipShownItemView",
                    currentTime
                ).apply()
                val tooltipLayout = activity.binding.favoriteTooltip.toolTip as ConstraintLayout
                // The tooltip starts transparent and 20 px higher, then after a one-second delay
                // it fades in and slides down to its place over 400 ms.
                tooltipLayout.alpha = 0f
                tooltipLayout.translationY = -20f
                tooltipLayout.visibility = View.VISIBLE
                tooltipLayout.animate()
                    .setDuration(400)
                    .alpha(1f)
                    .translationY(0f)
                    .setStartDelay(1000)
                    .withEndAction(androidx.activity.b_2(2, tooltipLayout))
                    .start()
            } else {
                activity.binding.favoriteTooltip.toolTip.visibility = View.GONE
            }
            val openedFrom =
                activity.viewModel.savedStateHandle.get<String>("openedFrom")
            if (openedFrom != null && openedFrom == "Widget") {
                WidgetHelper.onOpenedFromWidget(activity)
            }
        }
        val deeplinkId =
            activity.viewModel.savedStateHandle.get<String>("deeplink_id")
        val tracker = AnalyticsTracker.getInstance(activity)
        tracker.trackItemOpened(item, deeplinkId)
    }
}
