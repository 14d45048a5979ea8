package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.app.tgtg.R
import com.app.tgtg.model.remote.feedback.FeedbackRating
import databinding.UserFeedbackButtonBinding

/**
 * One answer of the feedback sheet. The answer it stands for is the layout's `android:tag`
 * (a [FeedbackRating] name); [setupViews] shows it as chosen when it is the sheet's answer.
 */
class UserFeedbackButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val binding: UserFeedbackButtonBinding = UserFeedbackButtonBinding.inflate(LayoutInflater.from(context), this, true)

    private val rating: FeedbackRating = (tag as? String)?.let { FeedbackRating.valueOf(it) } ?: FeedbackRating.NONE

    init {
        binding.label.text = context.getString(
            when (rating) {
                FeedbackRating.BAD -> R.string.user_feedback_bad
                FeedbackRating.NEUTRAL -> R.string.user_feedback_neutral
                else -> R.string.user_feedback_good
            }
        )
        setupViews(FeedbackRating.NONE)
    }

    /** Draws this answer as chosen when [selected] is its rating. */
    fun setupViews(selected: FeedbackRating) {
        val chosen = selected == rating
        binding.root.isSelected = chosen
        binding.root.setBackgroundResource(
            if (chosen) R.drawable.happy_rating_tag_background_green else R.drawable.happy_rating_tag_background_white_with_border
        )
        binding.label.setTextColor(if (chosen) 0xFFFFFFFF.toInt() else 0xFF333333.toInt())
    }
}
