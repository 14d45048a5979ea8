package app.discover

import android.content.Intent
import android.net.Uri
import android.view.View
import com.app.tgtg.activities.main.MainActivity
import dagger.hilt.android.internal.managers.FragmentComponentManager
import order.dao.UserManager

/** "Change location" on the not-live-here card opens the location picker of the main screen. */
class ChangeLocationClickListener(private val owner: DiscoverNotLiveHereView) : (View) -> Unit {
    override fun invoke(clickedView: View) {
        (FragmentComponentManager.findActivity(owner.context) as MainActivity).presenter.openLocationPicker()
    }
}

/** "Follow us" on the not-live-here card opens the Instagram page named by the app settings. */
class FollowOnInstaClickListener(private val owner: DiscoverNotLiveHereView) : (View) -> Unit {
    override fun invoke(clickedView: View) {
        val url = UserManager.appSettings().getInstagramUrl()
        if (url.isNullOrEmpty()) return
        owner.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
