/*
 * Builds a bottom sheet offering Instagram story and feed sharing, and shows each option's box
 * only when the target list holds the matching Instagram handler activity. Each matching item
 * supplies the drawable used as that option's icon background. Tapping an option dismisses the
 * sheet and then runs the matching Runnable, while cancelling calls the given listener. The sheet
 * opens fully expanded, with a BottomSheetCancelCallback on its behavior and a custom window
 * animation.
 */
package app.bottomsheet

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.order.status.SharingItem
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class InstagramShareDialog(
    activity: PurchaseSuccessActivity,
    _targetList: ArrayList<SharingItem>,
    _onStoryShare: Runnable,
    _onFeedShare: Runnable,
    _onCancel: DialogInterface.OnCancelListener
) : BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme) {
    val targetList: List<SharingItem>

    val onStoryShare: Runnable
    val onFeedShare: Runnable
    val onCancel: DialogInterface.OnCancelListener

    init {
        onStoryShare = _onStoryShare
        onFeedShare = _onFeedShare
        targetList = _targetList
        onCancel = _onCancel
        val sheetView =
            View.inflate(context, R.layout.instagram_bottom_sheet_selector, null)
        setContentView(sheetView)
        // Items whose target matches neither handler are skipped; if two items match the same
        // handler, the later one's icon and text win.
        for (item in targetList) {
            val icon = item.icon
            val target = item.target

            when (target) {
                "com.instagram.share.handleractivity.StoryShareHandlerActivity" -> {
                    val instagram_story_icon =
                        findViewById<ImageView>(R.id.storyIcon)
                    instagram_story_icon!!.background = icon
                    val instagram_story_text =
                        findViewById<TextView>(R.id.storyText)
                    instagram_story_text!!.text =
                        getContext().getText(R.string.purchase_success_shareable_instagram_story)
                    val instagram_story_box =
                        findViewById<LinearLayout>(R.id.storyBox)
                    instagram_story_box!!.visibility = View.VISIBLE
                }

                "com.instagram.share.handleractivity.ShareHandlerActivity" -> {
                    val instagramFeedText =
                        findViewById<TextView>(R.id.feedText)
                    instagramFeedText!!.text =
                        getContext().getText(R.string.purchase_success_shareable_instagram_feed)
                    val instagramFeedIcon =
                        findViewById<ImageView>(R.id.feedIcon)
                    instagramFeedIcon!!.background = icon
                    val instagramFeedBox =
                        findViewById<LinearLayout>(R.id.feedBox)
                    instagramFeedBox!!.visibility = View.VISIBLE
                }
            }
        }

        // Listeners are set on both icons even when their box stays hidden.
        val instagramStoryIcon =
            findViewById<ImageView>(R.id.storyIcon)
        // Dismissal is requested before the share Runnable starts.
        instagramStoryIcon!!.setOnClickListener { dismiss(); onStoryShare.run() }
        val instagramFeedIcon =
            findViewById<ImageView>(R.id.feedIcon)
        instagramFeedIcon!!.setOnClickListener { dismiss(); onFeedShare.run() }
        setOnCancelListener(onCancel)

        // After setContentView, the inflated view's parent is the bottom sheet container, the view
        // that BottomSheetBehavior.from needs.
        val parent = sheetView.parent as View
        val from =
            BottomSheetBehavior.from(parent)
        // Opening expanded skips the collapsed peek height, so both options are visible at once.
        from.state = BottomSheetBehavior.STATE_EXPANDED
        val delegate = BottomSheetCancelCallback(this)
        // Replaces every registered callback with this one
        from.setBottomSheetCallback(delegate)


        // The window is read only when present, so the animation style is skipped if there is
        // none.
        if (window != null) {
            window!!.attributes.windowAnimations = R.style.DialogAnimation
        }
    }


    companion object {
        const val INITIAL_STATE = 0
    }
}
