/*
 * Fills one order-status card in a RecyclerView list from an Order and wires its click handlers.
 * Each bindOrder call reads the order once and sets, in order: the collection time (with the
 * store's zone when the device's offset differs), the price rows, the shortened order id, the
 * store, extra info and food-safety sections, the packaging text, then the status icon and text
 * and the per-state visibility of buttons and sections. The only state kept between binds is
 * lastOrderState. When two binds in a row carry different states, the status text and icon fade
 * out instead of being set at once, and the fade end actions receive this view and the new text or
 * icon. setCancelButtonsVisible is the only method here that shows the cancel controls; bindOrder
 * only hides them.
 */
package app.orderstatus

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import utils.ViewHelpers
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.CheckoutPriceRow
import app.bottomsheet.ConfirmPopupBuilder
import app.order.status.AnimationEndAction
import app.order.status.DelayedAnimationEndAction
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.ui.ChooseQuestionActivity
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.OrderState.ACTIVE
import com.app.tgtg.model.remote.order.OrderState.NOT_COLLECTED
import com.app.tgtg.model.remote.order.OrderState.REDEEMED
import com.app.tgtg.model.remote.order.OrderState.REFUNDED_OR_CANCELLED
import com.app.tgtg.model.remote.order.OrderState.UNREDEEMED
import app.helpdesk.model.TopicItem
import app.helpdesk.model.TopicSection
import formatting.PriceFormatter
import ordercancel.CancelOrderAction
import topics.HelpdeskTopics
import utils.DateParser
import util.AnimationEndListener2 as SimpleAnimatorListener
import utils.ViewUtils
import androidx.core.widget.TextViewCompat as TextAppearances
import java.time.Instant
import java.time.ZoneId

/**
 * The click handlers below cast context to Activity or OrderActivity, so this view must be created
 * with the OrderActivity passed in here.
 */
class OrderStatusView(activity: OrderActivity) : OrderInfoLayout(activity) {

    /**
     * Null until the first bind, so the first bind of a view never animates; after that it holds
     * the state of the previous bind.
     */
    private var lastOrderState : OrderState? = null
    companion object {
        const val INITIAL_VALUE = 0
    }

    init {
        // Passing this as the root attaches the inflated children to this view, and the
        // RecyclerView layout params make it a full-width, content-high list row.
        inflate(activity, R.layout.order_status_module_view, this)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * May run many times on the same view, once per order update. setOrder runs first so the
     * extra-info popup, which calls getOrder at click time, sees the latest order.
     */
    override fun bindOrder(order: Order) {
        setOrder(order)

        val oldData = lastOrderState
        // First bind gives false because oldData is null; ACTIVE then REDEEMED gives true; ACTIVE
        // then ACTIVE gives false.
        val hasStatusChanged = oldData != null && oldData != order.state
        lastOrderState = order.state

        val today = context.getString(R.string.generic_collection_time_label_today)
        val tomorrow = context.getString(R.string.generic_collection_time_label_tomorrow)
        // Both strings come from the pickup interval start, which may be null here; ACTIVE uses
        // the time, the later states use the date.
        val startTime = context.let { DateParser.formatStartTime(it, order.pickupInterval?.intervalStart) }
        val startDate = DateParser.formatDate(getContext(), order.pickupInterval?.intervalStart)
        val now = Instant.now()
        // ZoneId.of throws on a null or unknown zone id. Both offsets are taken at the current
        // instant, not at pickup time, so a device at +01:00 and a store at +02:00 give
        // showZoneOffset true.
        val storeZoneZoneOffset = ZoneId.of(order.storeTimeZone).rules.getOffset(now)
        val showZoneOffset = ZoneId.systemDefault().rules.getOffset(now) != storeZoneZoneOffset
        // ZoneOffset prints as "+02:00" (a zero offset as "Z"), which gives a label like "GMT+02:00" or "GMT+00:00".
        val storeZoneZoneOffsetString = "GMT${ZoneId.of(order.storeTimeZone).rules.getOffset(Instant.now()).id.replace("Z", "+00:00")}"

        // Cancelled orders get no collection time, and neither does an order without a pickup
        // interval; in both cases the layout's visibility is left untouched here.
        if (order.state != REFUNDED_OR_CANCELLED) {
            order.pickupInterval?.let { interval ->
                findViewById<ConstraintLayout>(R.id.collectionInfoLayout).visibility = VISIBLE

                findViewById<TextView>(R.id.tvCollectTime).text = if (showZoneOffset) {
                    // The format gets five values: device-local start and end, store-zone start
                    // and end, and the GMT label. The !! require the interval start, end and store
                    // zone to be non-null on this path.
                    String.format(getContext().getString(R.string.order_status_collect_time_with_timezone), DateParser.formatTime(getContext(), interval.intervalStart), DateParser.formatTime(getContext(), interval.intervalEnd), DateParser.formatTimeInZone(order.pickupInterval!!.intervalStart!!, order.storeTimeZone!!), DateParser.formatTimeInZone(order.pickupInterval!!.intervalEnd!!, order.storeTimeZone!!), storeZoneZoneOffsetString)
                } else {
                    String.format(getContext().getString(R.string.order_status_collect_time), DateParser.formatTime(getContext(), interval.intervalStart), DateParser.formatTime(getContext(), interval.intervalEnd))
                }
            }
        }

        findViewById<TextView>(R.id.tvQuantityLabel).text = String.format(getContext().getString(R.string.order_status_quantity), order.quantity)
        val priceContainer = findViewById<LinearLayout>(R.id.priceContainer)
        // Price rows are added afresh on every bind, so the old ones must go first or a rebind
        // would show each row twice.
        priceContainer.removeAllViews()

        // Subtotal and tax rows appear only when taxes are to be shown and the tax list has
        // entries; the tax row also needs totalAppliedTaxes. The total row is always added last
        // and is the only row passed true.
        if (order.showSalesTaxes && ViewHelpers.hasEntries(order.salesTaxes)) {
            priceContainer.addView(CheckoutPriceRow(context, resources.getString(R.string.checkout_view_label_subtotal_amount), PriceFormatter.formatPrice(order.priceExcludingTaxes, 1), false, 0))
            order.totalAppliedTaxes?.let {
                priceContainer.addView(CheckoutPriceRow(context, context.getString(R.string.checkout_sales_tax), PriceFormatter.formatPrice(it, 1), false, 0))
            }
        }

        priceContainer.addView(CheckoutPriceRow(context, resources.getString(R.string.checkout_view_label_total_amount), PriceFormatter.formatPrice(order.priceIncludingTaxes, 1), true, 0))
        // Long order ids show only their last four characters until tapped
        if (order.orderId.length > 4 && findViewById<TextView>(R.id.bigOrderId).text.toString().length <= 4) {
            findViewById<TextView>(R.id.tvOrderID).text = context.getString(R.string.order_status_order_id_click_to_see)
            findViewById<TextView>(R.id.bigOrderId).text = order.orderId.substring(order.orderId.length - 4)
        } else {
            findViewById<TextView>(R.id.tvOrderID).text = context.getString(R.string.order_status_order_id)
            findViewById<TextView>(R.id.bigOrderId).text = order.orderId
        }

        findViewById<TextView>(R.id.tvStoreName).text = order.storeName
        findViewById<TextView>(R.id.storeAddress).text = order.pickupLocation?.address?.streetAddress
        // Opens the store screen with a slide transition; the cast needs the view's context to be
        // an Activity.
        ViewHelpers.setOnSafeClickListener(findViewById<ConstraintLayout>(R.id.storeInfoLayout)) {
            PriceFormatter.openStore(context as Activity, order.storeId)

            (context as Activity).overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }

        // Shown only when itemCollectionInfo is non-null. The popup reads the order through
        // getOrder when tapped, not this bind's value.
        order.itemCollectionInfo?.let {
            findViewById<ConstraintLayout>(R.id.extraInfoLayout).visibility = VISIBLE
            findViewById<TextView>(R.id.tvExtraInfo).text = it
            ViewHelpers.setOnSafeClickListener(findViewById<ConstraintLayout>(R.id.extraInfoLayout)) {
                ConfirmPopupBuilder(context as Activity).apply {
                    setTitleRes(R.string.order_what_is_next_important_title)
                    descriptionText = this@OrderStatusView.getOrder()!!.itemCollectionInfo
                    setPositiveTextRes(R.string.allergens_popup_positive_button)
                }.show()
            }
        }

        var foodSafety: String? = null

        if (order.isBuffet) {
            // Buffet orders always get some text: their own instruction or the default buffet
            // string.
            foodSafety = order.buffetHandlingInstruction ?: resources.getString(R.string.item_view_buffet_instructions)
        }

        // Buffet "A" with handling "B" gives "A \n\n B"; only "B" gives "B"; only buffet gives
        // "A"; neither, or a blank handling text on a non-buffet order, gives null and hides the
        // section.
        foodSafety = if (order.foodHandlingInstruction.isNullOrBlank().not() && foodSafety != null) {
            "$foodSafety \n\n ${order.foodHandlingInstruction}"
        } else if (order.foodHandlingInstruction?.isBlank()?.not() == true) {
            order.foodHandlingInstruction
        } else {
            foodSafety
        }

        var hasSetFoodSafetyLayout = false

        // Only show the food safety section if there is text for it
        if (foodSafety != null) {
            findViewById<TextView>(R.id.tvFoodSafety).text = foodSafety
            findViewById<ConstraintLayout>(R.id.foodSafetyLayout).visibility = VISIBLE
            // Copied into a val so the click lambda keeps this bind's text.
            val popupText = foodSafety
            ViewHelpers.setOnSafeClickListener(findViewById<ConstraintLayout>(R.id.foodSafetyLayout)) {
                ConfirmPopupBuilder(context as Activity).apply {
                    setTitleRes(R.string.item_view_description_food_handling_popup_title)
                    descriptionText = popupText
                    setPositiveTextRes(R.string.allergens_popup_positive_button)
                }.show()
            }
            val tvFoodSafety = findViewById<TextView>(R.id.tvFoodSafety)
            val foodSafetyBtn = findViewById<TextView>(R.id.foodSafetyBtn)
            // A global layout listener runs after layout, when the text's measured size is known.
            // It receives the text view and the read-more button.
            tvFoodSafety.viewTreeObserver.addOnGlobalLayoutListener(ReadMoreLayoutListener(tvFoodSafety, tvFoodSafety, foodSafetyBtn))
            hasSetFoodSafetyLayout = true
        }

        // Hides the section when no text was built, so a view rebound without food-safety text
        // does not keep an earlier order's section.
        if (!hasSetFoodSafetyLayout) {
            findViewById<ConstraintLayout>(R.id.foodSafetyLayout).visibility = GONE
        }

        // UNKNOWN hides the packaging block. The two charge texts use getText, which keeps the
        // string resource's styling. Any other value, null included, leaves the previous text as
        // it is.
        when (order.packagingOption) {
            PackagingOptions.UNKNOWN -> findViewById<ConstraintLayout>(R.id.packagingLayout).visibility = GONE
            PackagingOptions.CANT_BRING_ANYTHING -> findViewById<TextView>(R.id.tvPackaging).text = context.getString(R.string.item_view_directions_packaging_cant_bring_anything)
            PackagingOptions.BAG_ALLOWED -> findViewById<TextView>(R.id.tvPackaging).text = context.getString(R.string.item_view_directions_packaging_bag_allowed)
            PackagingOptions.MUST_BRING_BAG -> findViewById<TextView>(R.id.tvPackaging).text = context.getString(R.string.item_view_directions_packaging_must_bring_bag)
            PackagingOptions.MUST_BRING_PACKAGING -> findViewById<TextView>(R.id.tvPackaging).text = context.getString(R.string.item_view_directions_packaging_must_bring_packaging)
            PackagingOptions.ADDITIONAL_CHARGES_MAY_APPLY -> findViewById<TextView>(R.id.tvPackaging).text = context.getText(R.string.item_view_packaging_additional_charge_description)
            PackagingOptions.ADDITIONAL_CHARGES_MANDATED -> findViewById<TextView>(R.id.tvPackaging).text = context.getText(R.string.item_view_packaging_additional_mandated_charge_description)
            else -> {}
        }

        order.state?.let { state ->
            val (imageRes, statusText) = when (state) {
                ACTIVE -> context.getDrawable(R.drawable.ic_reserved_circle_checkmark) to
                        context.getString(R.string.order_status_state_active)
                REDEEMED -> context.getDrawable(R.drawable.ic_collected_circle_checkmark) to
                        context.getString(R.string.order_status_state_redeemed)
                REFUNDED_OR_CANCELLED -> context.getDrawable(R.drawable.ic_cancelled_circle_x) to
                        context.getString(R.string.order_status_state_cancelled)
                UNREDEEMED -> context.getDrawable(R.drawable.ic_reserved_circle_checkmark) to
                        context.getString(R.string.order_status_state_unredeemed)
                NOT_COLLECTED -> context.getDrawable(R.drawable.ic_not_collected) to
                        context.getString(R.string.order_status_state_uncollected)
                else -> context.getDrawable(R.drawable.ic_reserved_circle_checkmark) to ""
            }

            // On a state change both views fade to alpha 0 over 500 ms. The new label, state and
            // icon are handed to the end actions instead of being set here.
            if (hasStatusChanged) {
                findViewById<TextView>(R.id.tvStatus).animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(SimpleAnimatorListener().apply { onEnd = StatusTextUpdate(this@OrderStatusView, state, statusText) })

                findViewById<ImageView>(R.id.imStatus).animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(SimpleAnimatorListener().apply { onEnd = StatusIconUpdate(this@OrderStatusView, imageRes) })

                // Clearing layoutTransition before the visibility changes keeps the parent from
                // animating them. The same views then get a second 500 ms fade, started after a
                // 500 ms delay, whose end actions receive the numbers 2 and 1.
                if (state == REFUNDED_OR_CANCELLED) {
                    with(findViewById<LinearLayout>(R.id.parentLayout)) {
                        layoutTransition = null
                    }
                    findViewById<TextView>(R.id.cancelledInfoText).visibility = VISIBLE
                    findViewById<TextView>(R.id.btnCancel).visibility = GONE
                    findViewById<TextView>(R.id.cancelOrderHelpText).visibility = GONE
                    findViewById<TextView>(R.id.btnNeedHelp).visibility = VISIBLE
                    findViewById<ConstraintLayout>(R.id.collectionInfoLayout).visibility = GONE
                    findViewById<ImageView>(R.id.bottomMarginView).visibility = GONE
                    findViewById<TextView>(R.id.btnNeedHelp).visibility = VISIBLE

                    findViewById<TextView>(R.id.tvStatus).animate()
                        .alpha(0f)
                        .setDuration(500)
                        .setListener(SimpleAnimatorListener().apply { onEnd = { AnimationEndAction(this@OrderStatusView, 2, statusText).accept(it) } })
                        .setStartDelay(500)

                    findViewById<ImageView>(R.id.imStatus).animate()
                        .alpha(0f)
                        .setDuration(500)
                        .setListener(SimpleAnimatorListener().apply { onEnd = { DelayedAnimationEndAction(1, this@OrderStatusView, imageRes).accept(it) } })
                        .setStartDelay(500)
                }
            } else {
                // Without a state change the label and icon are set at once. UNREDEEMED gets the
                // red bold style and every other state the black one.
                TextAppearances.setTextAppearance(findViewById<TextView>(R.id.tvStatus), if (state == UNREDEEMED) R.style.body_bold_red else R.style.body_bold_black)
                findViewById<TextView>(R.id.tvStatus).text = statusText
                findViewById<ImageView>(R.id.imStatus).setImageDrawable(imageRes)
            }
        }

        // Runs after the status block, and sets for each state which buttons and sections show and
        // how the collection date reads.
        when (order.state) {
            ACTIVE -> {
                // The !! require an ACTIVE order to have a pickup start. The label reads today,
                // tomorrow or empty, followed by the start time.
                if (DateParser.isToday(order.pickupInterval?.intervalStart!!)) {
                    findViewById<TextView>(R.id.tvCollectDate).text = String.format(context.getString(R.string.order_status_collect_date_pre), today, startTime)
                } else if (DateParser.isTomorrow(order.pickupInterval?.intervalStart!!)) {
                    findViewById<TextView>(R.id.tvCollectDate).text = String.format(context.getString(R.string.order_status_collect_date_pre), tomorrow, startTime)
                } else {
                    findViewById<TextView>(R.id.tvCollectDate).text = String.format(context.getString(R.string.order_status_collect_date_pre), "", startTime)
                }

                findViewById<ConstraintLayout>(R.id.uncollectedMessageLayout).visibility = GONE

            }
            REDEEMED -> {
                // Clearing the tint mode leaves the status icon untinted in every state except
                // ACTIVE.
                findViewById<ImageView>(R.id.imStatus).imageTintMode = null

                findViewById<TextView>(R.id.tvCollectDate).text = String.format(context.getString(R.string.order_status_collect_date_post), startDate)
                findViewById<TextView>(R.id.btnCancel).visibility = GONE
                findViewById<TextView>(R.id.cancelOrderHelpText).visibility = GONE
                findViewById<TextView>(R.id.btnNeedHelp).visibility = VISIBLE
                findViewById<ConstraintLayout>(R.id.uncollectedMessageLayout).visibility = GONE

            }
            REFUNDED_OR_CANCELLED -> {
                findViewById<ImageView>(R.id.imStatus).imageTintMode = null

                findViewById<TextView>(R.id.btnCancel).visibility = GONE
                findViewById<TextView>(R.id.btnNeedHelp).visibility = VISIBLE
                findViewById<TextView>(R.id.cancelOrderHelpText).visibility = GONE

                findViewById<TextView>(R.id.cancelledInfoText).visibility = VISIBLE
                findViewById<ConstraintLayout>(R.id.collectionInfoLayout).visibility = GONE
                findViewById<ImageView>(R.id.bottomMarginView).visibility = GONE
                findViewById<ConstraintLayout>(R.id.uncollectedMessageLayout).visibility = GONE
            }
            UNREDEEMED -> {
                findViewById<ImageView>(R.id.imStatus).imageTintMode = null

                // UNREDEEMED and NOT_COLLECTED share this date format and both keep the collection
                // info visible.
                findViewById<TextView>(R.id.tvCollectDate).text = String.format(context.getString(R.string.order_status_collect_date_unredeemed_pre), startDate)
                findViewById<TextView>(R.id.btnCancel).visibility = GONE
                findViewById<TextView>(R.id.btnNeedHelp).visibility = VISIBLE
                findViewById<TextView>(R.id.cancelOrderHelpText).visibility = GONE

                findViewById<ConstraintLayout>(R.id.collectionInfoLayout).visibility = VISIBLE
                findViewById<ImageView>(R.id.bottomMarginView).visibility = GONE
                findViewById<ConstraintLayout>(R.id.uncollectedMessageLayout).visibility = GONE
            }
            NOT_COLLECTED -> {
                findViewById<ImageView>(R.id.imStatus).imageTintMode = null

                findViewById<TextView>(R.id.btnCancel).visibility = GONE
                findViewById<TextView>(R.id.btnNeedHelp).visibility = VISIBLE
                findViewById<TextView>(R.id.cancelOrderHelpText).visibility = GONE
                findViewById<ConstraintLayout>(R.id.collectionInfoLayout).visibility = VISIBLE
                findViewById<TextView>(R.id.tvCollectDate).text = String.format(context.getString(R.string.order_status_collect_date_unredeemed_pre), startDate)
                findViewById<ImageView>(R.id.bottomMarginView).visibility = GONE
                findViewById<ConstraintLayout>(R.id.extraInfoLayout).visibility = GONE

                // The uncollected message appears only when the order turned NOT_COLLECTED while
                // this view was bound, for example from ACTIVE. A first bind already in
                // NOT_COLLECTED leaves it untouched.
                if (hasStatusChanged) {
                    findViewById<ConstraintLayout>(R.id.uncollectedMessageLayout).visibility = VISIBLE

                }
                findViewById<ConstraintLayout>(R.id.packagingLayout).visibility = GONE
            }
            else -> {}
        }

        // Runs after the store name was set above and is given the store name and branch. A null
        // quantity is passed as 0.
        ViewUtils.setStoreAndItemText(context, findViewById<TextView>(R.id.tvStoreName), order.storeNameAndBranch, findViewById<TextView>(R.id.tvItemName), order.itemName, order.quantity?.toInt() ?: 0)

        ViewHelpers.setOnSafeClickListener(findViewById<TextView>(R.id.tvStoreName)) {
            // Nothing happens without a storeId or when the context is not an OrderActivity.
            if (order.storeId != null) {
                context.let { context ->
                    if (context is OrderActivity) {
                        PriceFormatter.openStore(context, order.storeId!!)
                    }
                }
            }
        }

        // The network check runs first. Without a connection, only a long toast is shown and no
        // popup opens.
        ViewHelpers.setOnSafeClickListener(findViewById<TextView>(R.id.btnCancel)) {
            val context = context as OrderActivity
            if (ViewUtils.isNetworkAvailable(context).not()) {
                Toast.makeText(context, R.string.generic_error_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_LONG).show()
                return@setOnSafeClickListener
            }
            // The confirm button uses the warning background and runs CancelOrderAction for the
            // activity; the negative button just closes the popup.
            ConfirmPopupBuilder(context).apply {
                setTitleRes(R.string.cancel_order_popup_title)
                setPositiveTextRes(R.string.cancel_order_popup_positive_btn)
                positiveBackgroundRes = R.drawable.button_primary_warning_bg_states
                setPositiveAction(CancelOrderAction(context))
                setNegativeTextRes(R.string.cancel_order_popup_negative_btn)
            }.show()
        }

        ViewHelpers.setOnSafeClickListener(findViewById<TextView>(R.id.btnNeedHelp)) {
            val context = context as OrderActivity

            // Seven helpdesk topics in a fixed order; the third is built here with its own
            // question, answer and tracking id.
            val faqTopics = listOf(HelpdeskTopics.cancelOrderTopic(), HelpdeskTopics.cannotCollectTopic(), TopicItem(R.string.helpdesk_topic_order_question_was_to_late, R.string.helpdesk_topic_order_answer_was_to_late, trackingId = "arrived_after_collection_window"), HelpdeskTopics.openingHoursTopic(), HelpdeskTopics.foodQualityTopic(), HelpdeskTopics.paymentsTopic(), HelpdeskTopics.paymentErrorTopic())

            // Reads the order from the activity's view model, not the order captured by this bind;
            // when that value is null the tap does nothing.
            val order = context.viewModel.orderLiveData.value
            order?.let {
                val topicSection = TopicSection(R.string.helpdesk_topic_my_order, "my_order", faqTopics).apply { this.order = order }
                val intent = Intent(context, ChooseQuestionActivity::class.java)
                intent.putExtra("faq", topicSection)
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }
        }

        // Expands a shortened id once. After that the text is longer than four characters, so
        // further taps change nothing.
        ViewHelpers.setOnSafeClickListener(findViewById<TextView>(R.id.bigOrderId)) {
            if (order.orderId.length > 4 && findViewById<TextView>(R.id.bigOrderId).text.toString().length <= 4) {
                findViewById<TextView>(R.id.bigOrderId).text = order.orderId
                findViewById<TextView>(R.id.tvOrderID).text = context.getText(R.string.order_status_order_id)
            }
        }

        ViewHelpers.setOnSafeClickListener(findViewById<TextView>(R.id.tvOrderID)) {
            // A tap on the label acts like a tap on the id itself.
            findViewById<TextView>(R.id.bigOrderId).performClick()
        }


        // Set last, so canBeRated overrides the GONE that the cancelled, unredeemed and
        // not-collected paths set above.
        findViewById<ImageView>(R.id.bottomMarginView).visibility = if (order.canBeRated) VISIBLE else GONE

    }

    /**
     * Hides or shows the cancel button and its help text together.
     */
    fun setCancelButtonsVisible(show: Boolean) {
        findViewById<TextView>(R.id.btnCancel).visibility = if (show) VISIBLE else GONE
        findViewById<TextView>(R.id.cancelOrderHelpText).visibility = if (show) VISIBLE else GONE
    }

    /** The view with [id]; the status fades' end actions look their views up through it. */
    fun findCachedView(id: Int): View? = findViewById(id)
}
