/*
 * Shows a full-width, white popup anchored to the bottom of the activity's content view that
 * confirms a contact or refund step, choosing its image, texts and buttons from an integer state.
 * Each showState call inflates a fresh layout, fills it for one of four branches, picks an entry
 * animation and then shows the popup. The owner sets dismissCallback and editEmailCallback; they
 * are read only when a button is clicked, so they can be assigned before or after showState. In
 * every branch the positive button dismisses the popup first and then runs dismissCallback, either
 * at once or after a short delay.
 */
package app.helpdesk.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import utils.setOnSafeClickListener
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import base.BaseActivity
import com.app.tgtg.R
import order.dao.UserManager

/**
 * Takes a BaseActivity but keeps it only as a plain Activity, which is used for inflation, window
 * metrics and the anchor view.
 */
class ContactUsConfirmPopup(activity: BaseActivity) : PopupWindow() {
    /**
     * Run after the positive button dismisses the popup; when it is null, the click only
     * dismisses.
     */
    var dismissCallback: Runnable? = null
    /**
     * Run by the edit-email button in state 1; that button does not dismiss the popup.
     */
    var editEmailCallback: Runnable? = null
    val activity: Activity = activity

    /**
     * state picks the content branch: 1, 2 and 4 have their own, and any other value, such as 3 or
     * 0, gets the thanks-for-input branch. fromLeftToRight picks between the two animation styles.
     */
    fun showState(state: Int, fromLeftToRight: Boolean) {
        // Inflated with a null parent, so the popup's own width and height below decide its size;
        // calling showState again replaces the previous view and its listeners.
        contentView = LayoutInflater.from(activity).inflate(R.layout.msg_sent_confirm_email,
                null)

        height = when {
            // On API 21 the height is computed as screen height minus the system status bar
            // height, e.g. 1920 - 72 = 1848 px. If the status_bar_height dimen is not found, the
            // id is 0 and nothing is subtracted. Other versions just match the parent.
            Build.VERSION.SDK_INT == 21 -> {
                val display = activity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
                val statusBarHeight = if (resourceId > 0) {
                    activity.resources.getDimensionPixelSize(resourceId)
                } else {
                    0
                }
                size.y - statusBarHeight
            }
            else -> ViewGroup.LayoutParams.MATCH_PARENT
        }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        elevation = 20f
        // Not focusable, so the popup does not take key focus from the window beneath it.
        isFocusable = false

        // state is the position of the popup state plus one
        when (state) {
            // email confirmation
            1 -> {
                // A user with no email gets an empty field instead of a null text.
                val email = UserManager.currentUser().email ?: ""
                contentView.apply {
                    findViewById<ImageView>(R.id.btnBack).let {
                        it.visibility = View.VISIBLE
                        // The back arrow only dismisses; it does not run dismissCallback.
                        it.setOnSafeClickListener {
                            dismiss()
                        }
                    }
                    findViewById<TextView>(R.id.emailField).let {
                        it.visibility = View.VISIBLE
                        it.text = email
                    }
                    findViewById<LinearLayout>(R.id.editEmailBtn).let {
                        it.visibility = View.VISIBLE
                        it.setOnSafeClickListener {
                            editEmailCallback?.run()
                        }
                    }
                    findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ravioli_postage_stamp)
                    findViewById<TextView>(R.id.title).setText(R.string.contact_us_confirm_email_title)
                    findViewById<TextView>(R.id.description).setText(R.string.contact_us_confirm_email_description)
                    findViewById<View>(R.id.btnPositive).setOnSafeClickListener {
                        dismiss()
                        dismissCallback?.run()
                    }
                }
                EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_CONTACT_CONFIRM_EMAIL)
            }
            // auto refund confirmation
            4 -> {
                contentView.apply {
                    findViewById<ImageView>(R.id.image).setImageResource(R.drawable.carrot_plane)
                    findViewById<TextView>(R.id.title).setText(R.string.auto_refund_confirmation_title)
                    findViewById<TextView>(R.id.description).setText(R.string.auto_refund_confirmation_description)
                    findViewById<TextView>(R.id.btnPositive).setText(R.string.auto_refund_confirmation_button)

                    findViewById<View>(R.id.btnPositive).setOnSafeClickListener {
                        dismiss()
                        dismissCallback?.run()
                    }
                }
            }
            // email confirmed
            2 -> {
                contentView.apply {
                    findViewById<ImageView>(R.id.image).setImageResource(R.drawable.carrot_plane)
                    findViewById<TextView>(R.id.title).setText(R.string.contact_us_email_confirmed_title)
                    findViewById<TextView>(R.id.description).setText(R.string.contact_us_email_confirmed_description)
                    findViewById<TextView>(R.id.btnPositive).setText(R.string.contact_us_thanks_for_input_positive_btn)
                    findViewById<View>(R.id.btnPositive).setOnSafeClickListener {
                        dismiss()
                        // The callback is posted to the main thread 100 ms later, so it runs after
                        // dismiss() has returned instead of inside the click.
                        Handler(Looper.getMainLooper()).postDelayed(Runnable {
                            dismissCallback?.run()
                        }, 100)
                    }
                }
            }
            else -> {
                contentView.apply {
                    findViewById<ImageView>(R.id.image).setImageResource(R.drawable.camrambola_shining_star)
                    findViewById<TextView>(R.id.title).setText(R.string.contact_us_thanks_for_input_title)
                    findViewById<TextView>(R.id.description).setText(R.string.contact_us_thanks_for_input_description)
                    findViewById<TextView>(R.id.btnPositive).setText(R.string.contact_us_thanks_for_input_positive_btn)
                    findViewById<View>(R.id.btnPositive).setOnSafeClickListener {
                        dismiss()
                        // Same deferral as state 2, but with a 300 ms delay.
                        Handler(Looper.getMainLooper()).postDelayed({
                            dismissCallback?.run()
                        }, 300)
                    }
                }
            }
        }

        // Set before showAtLocation, so the chosen animation applies to this showing.
        animationStyle = if (fromLeftToRight)
            R.style.ContactUsPopupAnimationRightToLeft else
            R.style.ContactUsPopupAnimationBottomToTop

        // The content view supplies the window the popup attaches to, with no x or y offset from
        // the bottom edge.
        showAtLocation(activity.findViewById<View>(android.R.id.content),
                Gravity.BOTTOM,
                0, 0)
    }
}
