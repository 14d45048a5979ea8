/*
 * Binds a HowItWorksItem to an explainer card with a title, an optional close button and a Lottie
 * logo animation. On the first bind for a user, it stores a per-user timestamp in preferences.
 * Tapping the card opens HowDoesItWorkActivity. Tapping close stores a per-user dismissed flag,
 * logs an analytics event and runs the removal runnable the owner supplied. The shared
 * skipAnimation flag changes the next bind into a delayed logo fade followed by the animation.
 */
package app.discover

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import utils.ViewHelpers
import androidx.recyclerview.widget.RecyclerView
import preferences.AppPreferences
import com.airbnb.lottie.LottieCompositionFactory
import com.app.tgtg.R
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import utils.ViewUtils.dp
import dagger.hilt.android.internal.managers.FragmentComponentManager
import databinding.DiscoverHowDoesItWorkBinding
import rows.BucketItem
import rows.HowItWorksItem
import order.dao.UserManager
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import base.BaseActivity

class HowDoesItWorkCard(context: Context) : DiscoverRowView(context) {
    private val viewCache = mutableMapOf<Int, View?>()
    @JvmField
    var binding: DiscoverHowDoesItWorkBinding
    private lateinit var discoverRow: BucketItem
    private lateinit var bucket: DiscoverBucket
    private var compactMargins: Boolean = false
    private var showCloseButton: Boolean = true
    private var selfRemovalRunnable: Runnable? = null

    fun getBucket(): BucketItem {
        return discoverRow
    }

    override fun setDiscoverRow(discoverRow: BucketItem) {
        if (discoverRow is HowItWorksItem) {

            this.discoverRow = discoverRow
            bucket = discoverRow.bucket
            compactMargins = discoverRow.compactMargins
            showCloseButton = discoverRow.showCloseButton
            // Keys are prefixed with the current user id. A missing key reads as 0, so only the
            // first bind per user writes a time and later binds keep it.
            if (AppPreferences.usersettings.getLong("${UserManager.currentUserData().userId}howDoesItWorkCardTimeStamp", 0) <= 0) {
                val timeStamp = System.currentTimeMillis()
                AppPreferences.usersettings.edit().putLong("${UserManager.currentUserData().userId}howDoesItWorkCardTimeStamp", timeStamp).apply()
            }

            binding.title.text = bucket.title

            if (showCloseButton)
                binding.closeBtn.visibility = View.VISIBLE
            else
                binding.closeBtn.visibility = View.GONE

            val params = binding.card.layoutParams as MarginLayoutParams
            if (!compactMargins) params.setMargins(dp(8), 0, dp(8), 0)
            binding.card.layoutParams = params

            ViewHelpers.setOnSafeClickListener(this) {
                (FragmentComponentManager.findActivity(context) as BaseActivity) 
                    .also {
                        val intent = Intent(it, HowDoesItWorkActivity::class.java)
                        intent.putExtra("IS_FROM_SIGN_UP", false)
                        it.startActivity(intent)
                        it.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                    }
            }

            // Readers of the dismissed flag must use this exact key string. Without a removal
            // runnable, the tap only stores the flag and logs the event.
            ViewHelpers.setOnSafeClickListener(binding.closeBtn) {
                AppPreferences.usersettings.edit().putBoolean("${UserManager.currentUserData().userId}howDoesItworkCardDismissed",true).apply()
                EventTrackingManager.logEvent(AnalyticsEvent.ACTION_DISCOVER_CARD_DISMISSED,"Type","How_It_Works")
                selfRemovalRunnable?.run()
            }

            // skipAnimation is consumed by the first card bound after it is set: that card hides
            // the logo and, 100ms later, runs startLogoAnimation.
            if (skipAnimation) {
                skipAnimation = false
                binding.logo.alpha = 0f
                Handler().postDelayed({ startLogoAnimation(this) }, 100)
            } else {
                // Loading from assets is asynchronous; the animation starts only when the listener
                // receives the parsed composition.
                LottieCompositionFactory.fromAsset(context, "logo_animation_how_does_it_work.json").addListener { composition ->
                    binding.animationView.setComposition(composition)
                    binding.animationView.playAnimation()
                }
            }
        }
    }

    fun setSelfRemovalRunnable(removeSelfFromParent: Runnable) {
        selfRemovalRunnable = removeSelfFromParent
    }

    init {
        binding = DiscoverHowDoesItWorkBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        /**
         * Kept in the companion, so it is shared by every card and is reset only by the bind that
         * reads it.
         */
        var skipAnimation = false

        // Fades the logo back in and starts the logo animation.
        private fun startLogoAnimation(view: HowDoesItWorkCard) = with(view) {
            // The 300ms fade and the Lottie load run at the same time; the fade does not wait for
            // the animation.
            binding.logo.animate().alpha(1f).setDuration(300L)
            LottieCompositionFactory.fromAsset(context, "logo_animation_how_does_it_work.json").addListener { composition ->
                binding.animationView.setComposition(composition)
                binding.animationView.playAnimation()
            }
        }
    }
}
