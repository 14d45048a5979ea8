package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import bindings.FavoriteIconBinding
import com.app.tgtg.R
import utils.ViewUtils
import feedback.FeedbackHelper
import app.bottomsheet.FavoriteIconBounceRunnable
import androidx.viewbinding.ViewBindings

class FavoriteIconView : LinearLayout {
    lateinit var binding: FavoriteIconBinding

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Children are checked in order: icon, then iconBackground. iconBackground is only required to
     * exist; it is not kept in the binding.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.favorite_icon_view, this, false)
        addView(view)
        // Id of the required view currently being looked up, reported if it is missing
        var missingId = R.id.icon
        val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.icon) as ImageView?
        if (icon != null) {
            missingId = R.id.iconBackground
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.iconBackground) as ImageView? != null) {
                binding = FavoriteIconBinding(icon)
                return
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Updates the state of the view.
     *
     * @param isFavorite Whether the icon is in a selected state
     * @param animate Whether to animate the transition
     * @param showTooltip Whether to trigger the feedback afterwards
     */
    fun updateFavoriteIcon(isFavorite: Boolean, animate: Boolean, showTooltip: Boolean) {
        with(binding) {
            // Update icon state
            if (isFavorite) {
                if (animate) {
                    // An animated favorite needs an Activity so the bounce can run on its UI
                    // thread. Without one, it falls back to the static active heart.
                    if (ViewUtils.findActivity(context) != null) {
                        // Show animation
                        ViewUtils.findActivity(context)?.runOnUiThread(
                            FavoriteIconBounceRunnable(icon)
                        )

                    } else {
                        // If no activity is found, set the favorite icon directly
                        icon.setBackgroundResource(R.drawable.ic_heart_white_active)
                    }
                } else {
                    // If not animated, set the favorite icon directly
                    icon.setBackgroundResource(R.drawable.ic_heart_white_active)
                }
            } else {
                // Unfavoriting never animates, whatever animate is.
                icon.setBackgroundResource(R.drawable.ic_heart_white_inactive)
            }

            // Feedback depends only on showTooltip, not on isFavorite.
            if (showTooltip) {
                FeedbackHelper.showFeedback(context)
            }
        }
    }
}
