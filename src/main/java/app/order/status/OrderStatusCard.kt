/*
 * Renders one order as a card that can sit in a RecyclerView: purchase date, quantity, a price
 * breakdown, the order id, the delivery address and contact details, a status label with an icon,
 * and actions that depend on the order's state. bindOrder is the only entry point, and it writes
 * every view through findViewCached, which remembers each findViewById result in viewCache.
 * lastState carries over between bindOrder calls. When a later bind brings a different state, the
 * status label and icon fade out and back in instead of being replaced at once. Each bind also
 * registers click handlers that capture that call's order.
 */
package app.order.status

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import utils.ViewHelpers
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.CheckoutPriceRow
import app.bottomsheet.ConfirmPopupBuilder
import logging.AppLogger
import app.orderstatus.OrderInfoLayout
import formatting.PriceFormatter
import util.AnimationEndListener2 as AnimationEndListener
import util.parse as parseDateTime
import utils.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.manufacturers.order.ManufacturerOrderActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState

/**
 * The constructor's activity becomes the view's context, which the click handlers later cast back
 * to ManufacturerOrderActivity to reach its view model and helpdesk.
 */
class OrderStatusCard(activity: ManufacturerOrderActivity) : OrderInfoLayout(activity) {

    /**
     * Stays null until the first bind, so the first bindOrder never animates the status.
     */
    private var lastState: OrderState? = null

    /**
     * Holds only lookups that found a view, so an id that is missing from the layout is searched
     * again on every call. Entries are never removed.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    init {
        // Passing this as the root attaches the inflated layout as a child of the card.
        View.inflate(activity, R.layout.order_status_module_manufacturers_card, this)
        // Sets RecyclerView layout params so the card spans the full width and wraps its height
        // when used as a list item.
        layoutParams  = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Suppresses the lint warning for the concatenated strings passed to setText below, such as
     * the postal code with the city and the phone number with its prefix.
     */
    @SuppressLint("SetTextI18n")
    override fun bindOrder(order: Order) {
        this.order = order
        AppLogger.debug("order: $order")
        // For example, binding ACTIVE then REFUNDED_OR_CANCELLED gives true, binding ACTIVE twice
        // gives false, and the first bind gives false. A change to a null state also gives true,
        // but the status block below is skipped when the state is null.
        val stateChanged = lastState != null && lastState != order.state
        lastState = order.state
        findViewCached<TextView>(R.id.tvPurchaseDate)?.apply {
            // A parsed time of 0 is treated as unknown and shown as "-" instead of a formatted
            // numeric date with the year.
            val purchaseTime = order.timeOfPurchase.parseDateTime()
            text = String.format(
                context.getString(R.string.order_list_item_label_purchased_on),
                if (purchaseTime != 0L) DateUtils.formatDateTime(context, purchaseTime, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_NUMERIC_DATE) else "-"
            )
        }
        findViewCached<TextView>(R.id.tvQuantityLabel)?.apply {
            text = String.format(context.getString(R.string.order_status_quantity), order.quantity)
        }

        findViewCached<LinearLayout>(R.id.priceContainer)?.apply {
            // Rows are rebuilt from scratch on every bind. Without this, rebinding the card would
            // keep appending duplicate price rows.
            removeAllViews()
        }
        // The subtotal and tax rows appear only when taxes should be shown and the list has
        // entries. Otherwise the container holds just the total row.
        if (order.showSalesTaxes && ViewHelpers.hasEntries(order.salesTaxes)) {
            findViewCached<LinearLayout>(R.id.priceContainer)?.addView(
                CheckoutPriceRow(
                    context,
                    resources.getString(R.string.checkout_view_label_subtotal_amount),
                    PriceFormatter.formatPrice(order.priceExcludingTaxes, 1), false, 0
                )
            )
            order.salesTaxes?.forEach{
                // A tax entry without a description gets no row, though its amount is still part
                // of the totals the order supplies.
                val label = it.taxDescription
                if (label != null) {
                    findViewCached<LinearLayout>(R.id.priceContainer)?.addView(
                        CheckoutPriceRow(
                            context,
                            label,
                            PriceFormatter.formatPrice(it.taxAmount, 1), false, 0
                        )
                    )
                }
            }
        }
        // The total row is always added, and always last. It is the only row whose fourth argument
        // is true.
        findViewCached<LinearLayout>(R.id.priceContainer)?.addView(CheckoutPriceRow(context,
            resources.getString(R.string.checkout_view_label_total_amount),
            PriceFormatter.formatPrice(order.priceIncludingTaxes, 1), true, 0))

        // Long order ids are shown by their last four characters until tapped
        if (order.orderId.length > 4 && findViewCached<TextView>(R.id.bigOrderId)?.text.toString().length <= 4) {
            findViewCached<TextView>(R.id.tvOrderID)?.text = context.getString(R.string.order_status_order_id_click_to_see)
            findViewCached<TextView>(R.id.bigOrderId)?.text = order.orderId.substring(order.orderId.length - 4)
        } else {
            findViewCached<TextView>(R.id.tvOrderID)?.text = context.getString(R.string.order_status_order_id)
            findViewCached<TextView>(R.id.bigOrderId)?.text = order.orderId
        }

        // This whole block runs only when an address exists. No branch resets these views when it
        // is null, so their visibility stays as the layout or an earlier bind left it.
        order.userAddress?.apply {
            findViewCached<ConstraintLayout>(R.id.deliveryAddressLayout)?.visibility = View.VISIBLE
            var address1: String? = null
            var address2: String? = null
            // For "NL" addresses, the street name and the house number with its addition are used.
            // Because address2 then always contains a space, it is never empty and tvAddress2 is
            // always shown.
            if ("NL" == country) {
                address1 = streetName
                address2 = "$houseNumber $houseNumberAddition"
            } else {
                address1 = this.address1
                address2 = this.address2
            }
            findViewCached<TextView>(R.id.tvAddress1)?.visibility = View.VISIBLE
            findViewCached<TextView>(R.id.tvAddress1)?.text = address1
            if (address2?.isNotEmpty() == true) {
                findViewCached<TextView>(R.id.tvAddress2)?.visibility = View.VISIBLE
                findViewCached<TextView>(R.id.tvAddress2)?.text = address2
            } else {
                findViewCached<TextView>(R.id.tvAddress2)?.visibility = View.GONE
            }
            // The zip and city line is shown only when both values are present. Otherwise its
            // visibility is left untouched.
            if (postalCode != null && city != null) {
                findViewCached<TextView>(R.id.tvZipCity)?.visibility = View.VISIBLE
                findViewCached<TextView>(R.id.tvZipCity)?.text = "$postalCode $city"
            }
            if (email != null) {
                findViewCached<ConstraintLayout>(R.id.userEmailLayout)?.visibility = View.VISIBLE
                findViewCached<TextView>(R.id.tvUserEmail)?.text = email
            }
            // The phone row needs both a country code and a number. If either is empty, the row is
            // hidden.
            if (phoneCountryCode.isNullOrEmpty() || phone.isNullOrEmpty()) {
                findViewCached<ConstraintLayout>(R.id.userPhoneLayout)?.visibility = View.GONE
            } else {
                findViewCached<ConstraintLayout>(R.id.userPhoneLayout)?.visibility = View.VISIBLE
                findViewCached<TextView>(R.id.tvUserPhone)?.text = "+${this.phoneCountryCode} ${this.phone}"
            }
        }
        findViewCached<TextView>(R.id.tvPackaging)?.text = context.getString(R.string.mnu_order_packaging)
        // The status label and icon are only touched when the state is non-null. Only
        // REFUNDED_OR_CANCELLED gets a different label and icon; ACTIVE and every other state
        // share the purchase label and checkmark.
        order.state?.apply {
            val label: String
            val icon: Drawable?
            when (order.state) {
                OrderState.ACTIVE -> {
                    label = context.getString(R.string.mnu_order_purchase_data)
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_collected_circle_checkmark)
                }
                OrderState.REFUNDED_OR_CANCELLED -> {
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_cancelled_circle_x)
                    label = context.getString(R.string.order_status_state_cancelled)
                }
                else -> {
                    label = context.getString(R.string.mnu_order_purchase_data)
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_collected_circle_checkmark)
                }
            }
            // Each view fades out over 500 ms, swaps its content when the fade ends, then fades
            // back in. The fade-in clears the listener because a view's animator keeps its
            // listener, and leaving it set would run onEnd again when the fade-in ends. The text
            // appearance is set only in the non-animated branch.
            if (stateChanged) {
                findViewCached<TextView>(R.id.tvStatus)?.animate()
                    ?.alpha(0f)?.setDuration(500)
                    ?.setListener(AnimationEndListener().apply {
                        onEnd = {
                            findViewCached<TextView>(R.id.tvStatus)?.text = label
                            findViewCached<TextView>(R.id.tvStatus)?.animate()
                                ?.alpha(1f)?.setDuration(500)?.setListener(null)
                        }
                    })
                findViewCached<ImageView>(R.id.imStatus)?.animate()
                    ?.alpha(0f)?.setDuration(500)
                    ?.setListener(AnimationEndListener().apply {
                        onEnd = {
                            findViewCached<ImageView>(R.id.imStatus)?.setImageDrawable(icon)
                            findViewCached<ImageView>(R.id.imStatus)?.animate()
                                ?.alpha(1f)?.setDuration(500)?.setListener(null)
                        }
                    })
                if (order.state == OrderState.REFUNDED_OR_CANCELLED) {
                    // Removing the parent's layout transition stops the visibility changes below
                    // from animating the layout.
                    findViewCached<LinearLayout>(R.id.parentLayout)?.layoutTransition = null
                    findViewCached<TextView>(R.id.tvCancelAction)?.visibility = View.GONE
                    findViewCached<TextView>(R.id.btnNeedHelp)?.visibility = View.VISIBLE
                    findViewCached<ImageView>(R.id.bottomMarginView)?.visibility = View.GONE
                    findViewCached<TextView>(R.id.btnNeedHelp)?.visibility = View.VISIBLE
                    findViewCached<TextView>(R.id.tvStatus)?.animate()
                        ?.alpha(0f)?.setDuration(500)
                        ?.apply{
                            setListener(AnimationEndListener().apply {
                                onEnd = {
                                    findViewCached<TextView>(R.id.tvStatus)?.text = label
                                    findViewCached<TextView>(R.id.tvStatus)?.animate()
                                        ?.alpha(1f)?.setDuration(500)?.setListener(null)
                                }
                            })
                            // The delay applies to this second fade queued on tvStatus, so it
                            // starts 500 ms later than the fade set up above.
                            startDelay = 500
                        }

                    findViewCached<ImageView>(R.id.imStatus)?.animate()
                        ?.alpha(0f)?.setDuration(500)
                        ?.apply {
                            setListener(AnimationEndListener().apply {
                                onEnd = {
                                    findViewCached<ImageView>(R.id.imStatus)?.setImageDrawable(icon)
                                    findViewCached<ImageView>(R.id.imStatus)?.animate()
                                        ?.alpha(1f)?.setDuration(500)?.setListener(null)
                                }
                            })
                            startDelay = 500
                        }
                }
            } else {
                // The style is applied before the text. UNREDEEMED orders get the red bold style,
                // and every other state gets black.
                findViewCached<TextView>(R.id.tvStatus)?.let {
                    TextViewCompat.setTextAppearance(it,
                        if (order.state == OrderState.UNREDEEMED) R.style.body_bold_red
                        else R.style.body_bold_black)
                }
                findViewCached<TextView>(R.id.tvStatus)?.text = label
                findViewCached<ImageView>(R.id.imStatus)?.setImageDrawable(icon)
            }
        }
        // This second switch configures the cancel-info section and footer. The SHIPPED and else
        // branches are identical, and ACTIVE differs from them only in its info text, its red icon
        // and colour, and its cancel-order action.
        when (order.state) {
            OrderState.REFUNDED_OR_CANCELLED -> {
                // The tint mode is cleared only here, and no other branch restores it, so an icon
                // rebound after a cancellation keeps it cleared.
                findViewCached<ImageView>(R.id.imStatus)?.imageTintMode = null
                findViewCached<TextView>(R.id.btnNeedHelp)?.visibility = View.VISIBLE
                findViewCached<ImageView>(R.id.bottomMarginView)?.visibility = View.GONE
                // Cancelled orders hide the whole cancel-info section, so tvCancelAction cannot be
                // tapped there.
                findViewCached<ConstraintLayout>(R.id.cancelInfoLayout)?.visibility = View.GONE
                findViewCached<TextView>(R.id.orderInfoText)?.text = context.getString(R.string.order_status_cancellation_info_text)
            }
            OrderState.ACTIVE -> {
                findViewCached<ConstraintLayout>(R.id.cancelInfoLayout)?.visibility = View.VISIBLE
                findViewCached<TextView>(R.id.tvCancelInfo)?.text = context.getString(R.string.mnu_order_info_active_v2)
                findViewCached<ImageView>(R.id.cancelInfoIcon)?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_cancel_red, null))
                findViewCached<TextView>(R.id.tvCancelAction)?.setTextColor(ContextCompat.getColor(context, R.color.error))
                findViewCached<TextView>(R.id.tvCancelAction)?.text = resources.getString(R.string.mnu_order_cancel_order)
                findViewCached<TextView>(R.id.btnNeedHelp)?.visibility = View.VISIBLE
                findViewCached<TextView>(R.id.orderInfoText)?.text = context.getString(R.string.mnu_order_blue_info_active)
            }
            OrderState.SHIPPED -> {
                findViewCached<ConstraintLayout>(R.id.cancelInfoLayout)?.visibility = View.VISIBLE
                findViewCached<TextView>(R.id.tvCancelInfo)?.text = context.getString(R.string.mnu_order_info_shipped)
                findViewCached<ImageView>(R.id.cancelInfoIcon)?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_cancel_gray, null))
                findViewCached<TextView>(R.id.tvCancelAction)?.setTextColor(ContextCompat.getColor(context, R.color.brand_green_dark))
                findViewCached<TextView>(R.id.tvCancelAction)?.text = resources.getString(R.string.mnu_order_contact_support)
                findViewCached<TextView>(R.id.btnNeedHelp)?.visibility = View.VISIBLE
                findViewCached<TextView>(R.id.orderInfoText)?.text = context.getString(R.string.mnu_order_blue_info_active)
            }
            else -> {
                findViewCached<ConstraintLayout>(R.id.cancelInfoLayout)?.visibility = View.VISIBLE
                findViewCached<TextView>(R.id.tvCancelInfo)?.text = context.getString(R.string.mnu_order_info_shipped)
                findViewCached<ImageView>(R.id.cancelInfoIcon)?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_cancel_gray, null))
                findViewCached<TextView>(R.id.tvCancelAction)?.setTextColor(ContextCompat.getColor(context, R.color.brand_green_dark))
                findViewCached<TextView>(R.id.tvCancelAction)?.text = resources.getString(R.string.mnu_order_contact_support)
                findViewCached<TextView>(R.id.btnNeedHelp)?.visibility = View.VISIBLE
                findViewCached<TextView>(R.id.orderInfoText)?.text = context.getString(R.string.mnu_order_blue_info_active)
            }
        }
        findViewCached<TextView>(R.id.tvItemName)?.text = order.itemName
        // The !! requires tvCancelAction to exist in the inflated layout. The state checked is the
        // one captured by this bind. ACTIVE opens a cancel confirmation, SHIPPED opens the
        // helpdesk, and any other state does nothing on tap.
        ViewHelpers.setOnSafeClickListener(findViewCached<TextView>(R.id.tvCancelAction)!!) {
            if (order.state == OrderState.ACTIVE) {
                val activity = context as ManufacturerOrderActivity
                // Without a network, only a long toast is shown and the confirmation dialog never
                // opens.
                if (!ViewUtils.isNetworkAvailable(activity)) {
                    Toast.makeText(
                        activity,
                        R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    ConfirmPopupBuilder(activity).apply {
                        setTitleRes(R.string.mnu_order_cancel_dialog_title)
                        setPositiveTextRes(R.string.cancel_order_popup_positive_btn)
                        positiveBackgroundRes = R.drawable.button_primary_warning_bg_states
                        // The order is cancelled only if the user confirms, through the activity's
                        // view model.
                        setPositiveAction { activity.orderViewModel.cancelOrder() }
                        setNegativeTextRes(R.string.cancel_order_popup_negative_btn)
                        show()
                    }
                }
            } else if (order.state == OrderState.SHIPPED) {
                (context as ManufacturerOrderActivity).openHelpdesk()
            }
        }
        // The help button opens the helpdesk in every state, and every state branch above makes it
        // visible.
        ViewHelpers.setOnSafeClickListener(findViewCached<TextView>(R.id.btnNeedHelp)!!) {
            (context as ManufacturerOrderActivity).openHelpdesk()
        }
        //Click on order id
        ViewHelpers.setOnSafeClickListener(findViewCached<TextView>(R.id.bigOrderId)!!) {
            // A tap only expands a truncated id. Once the full id is shown, further taps change
            // nothing, because there is no collapse back to four characters.
            if (order.orderId.length > 4 && findViewCached<TextView>(R.id.bigOrderId)?.text.toString().length <= 4) {
                findViewCached<TextView>(R.id.bigOrderId)?.text = order.orderId
                findViewCached<TextView>(R.id.tvOrderID)?.text = context.getText(R.string.order_status_order_id)
            }
        }
        ViewHelpers.setOnSafeClickListener(findViewCached<TextView>(R.id.tvOrderID)!!) {
            // Tapping the label forwards to bigOrderId, so both views share the same expansion
            // logic.
            findViewCached<TextView>(R.id.bigOrderId)?.performClick()
        }
    }

    /**
     * The cast to T is unchecked. If a caller asks for the wrong view class, the failure surfaces
     * where the result is used as that type, not here.
     */
    fun <T : View> findViewCached(id: Int): T? {
        return if (viewCache[id] != null) {
            viewCache[id] as T
        } else {
            val view = findViewById<T>(id)
            view?.let {
                viewCache[id] = view
            }
            view
        }
    }

}
