package com.app.tgtg.activities.orderview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import utils.ViewHelpers
import com.app.tgtg.R
import app.orderview.OrderRedeemSeekBarListener
import utils.isAccessibilityEnabled

/**
 * Shows either a tap button or a swipe bar, never both, and reports a started collection through
 * redeemListener.
 */
class OrderRedeemer(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs){

    var redeemListener : RedeemListener? = null

    /** The text on the swipe bar ("swipe to collect"). */
    val sliderText: TextView get() = findViewById(R.id.sliderText)

    /** The swipe bar. */
    val slideCollect: OrderSwiper get() = findViewById(R.id.slideCollect)

    /**
     *  Adds the Accessibility btn or the seek bar to the view
     *  And binds relevant click listeners to allow user to start collection
     */
    init {

            View.inflate(context, R.layout.order_redeemer_view, this)
            // With accessibility on, the button replaces the swipe bar and only one container
            // stays visible.
            if (isAccessibilityEnabled(getContext())) {
                findViewById<ConstraintLayout>(R.id.accessibilityContainer).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.slideContainer).visibility = View.GONE

                // The listener is read on each click, so it can be set after construction. While
                // it is null, taps do nothing.
                ViewHelpers.setOnSafeClickListener(findViewById<Button>(R.id.btnCollect)) { redeemListener?.onRedeem() }
            } else {
                findViewById<ConstraintLayout>(R.id.accessibilityContainer).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.slideContainer).visibility = View.VISIBLE
                findViewById<OrderSwiper>(R.id.slideCollect)
                    .setOnSeekBarChangeListener(OrderRedeemSeekBarListener(this))
        }
    }


    /**
     * Notified when the user starts the redemption
     */
    interface RedeemListener{
        fun onRedeem()
    }

    /**
     * Sets the progress of the swipe seek bar
     */
    fun setProgress(progress: Int){
        // The bar is also present in accessibility mode, where its container is hidden.
        findViewById<OrderSwiper>(R.id.slideCollect).setProgress(progress)
    }



}
