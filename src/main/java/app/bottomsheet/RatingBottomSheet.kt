/*
 * Runs a multi-step order-rating dialog as a bottom sheet. A state counter in advanceState picks
 * each step, and star taps, buttons and reason options change the shared OrderRatingItem and call
 * advanceState again. The negative path goes through an intro, content stars, an optional content
 * reason, service stars and an optional service reason, then a free-text bag-contents step; the
 * positive path shows happy-reason chips and then goes straight to that text step. Each step
 * change records the current root height, swaps the visible views, waits for one global layout
 * pass and animates the height to a measured or capped target before fading views in. sendRating
 * posts the rating from the given coroutine scope and retries once after a token refresh; on the
 * main thread it then notifies the listener, logs analytics when finished and sets the activity
 * result.
 */
package app.bottomsheet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.core.content.getSystemService
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.databinding.OrderRatingBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.analytics.EventTrackingManager
import app.analytics.AnalyticsEvent
import rating.BadOrderReason
import app.orderstatus.OrderStatusHelper
import app.remote.api.ApiClientHolder
import auth.TokenRefresher
import retrofit2.HttpException
import java.util.ArrayList

/**
 * positive chooses the happy-reason path instead of stars, isRedeemed chooses which result code
 * and extras sendRatingResult sets, and source is added to the finished-rating event only when it
 * is non-empty.
 */
class RatingBottomSheet(private val activity: Activity, val order: Order, private val orderRating: OrderRatingItem, val scope: CoroutineScope,
                        val listener : OrderStatusHelper.Callback, val positive : Boolean, val isRedeemed: Boolean = false, val source: String? = "Discover") : BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme) {

    /**
     * Step counter written only by advanceState and also read by applyStarRating to decide which
     * score a tap changes; values run from 0 to 7, and 6 is used only by the positive path.
     */
    private var state = INITIAL_STATE
    /**
     * Added below the measured content when the positive branch, ExpandOnLayout and
     * ContentHeightLayout compute a target height.
     */
    private val padding = 32.dp()

    /**
     * Must be initialised before starViews, since Kotlin runs property initialisers in order and
     * starViews reads the bound star views.
     */
    val binding = OrderRatingBottomSheetBinding.inflate(layoutInflater)
    private val starViews = arrayListOf(binding.starOne, binding.starTwo, binding.starThree, binding.starFour, binding.starFive)
    /**
     * Root height captured just before each view swap; every animation starts from it, and
     * ExpandToButtons adds to it.
     */
    var startHeight = 0
    private var targetHeight = 0
    // Runs the fills and the step after a star tap; a later tap drops what an earlier one left.
    private val starHandler = Handler(Looper.getMainLooper())

    //Good rating reasons
    private val positiveFeedbackTags: Lazy<ArrayList<String>> = lazy { arrayListOf() }

    //Custom behaviour for bottomsheet
    val bottomSheetBehavior: BottomSheetBehavior<View>

    //Bad reasons
    val contentReasons: ArrayList<BadOrderReason> = arrayListOf(BadOrderReason.CONTENT_NOTHING_IN_PARTICULAR, BadOrderReason.CONTENT_NOT_ENOUGH_FOOD,
            BadOrderReason.CONTENT_NOT_ENOUGH_VARIETY, BadOrderReason.CONTENT_NOT_FRESH, BadOrderReason.CONTENT_BAD_TASTE, BadOrderReason.CONTENT_EXPECTED_SOMETHING_ELSE,
            BadOrderReason.CONTENT_OTHER_REASON)
    private val serviceReasons: ArrayList<BadOrderReason> = arrayListOf(BadOrderReason.STOREEXPERIENCE_NOTHING_IN_PARTICULAR, BadOrderReason.STOREEXPERIENCE_UNTRAINED_STAFF,
            BadOrderReason.STOREEXPERIENCE_FELT_UNWELCOME, BadOrderReason.STOREEXPERIENCE_SWIPING_CONFUSION, BadOrderReason.STOREEXPERIENCE_LONG_WAIT, BadOrderReason.STOREEXPERIENCE_BAD_PACKING,
            BadOrderReason.STOREEXPERIENCE_OTHER_REASON)
    /**
     * One choice per list, set by the options built in showReasonsList; each stays null when no
     * option is tapped, and the event then omits the matching property.
     */
    private var contentReason : BadOrderReason? = null
    private var serviceReason : BadOrderReason? = null

    //Good rating reasons
    private val goodRatingReasons : ArrayList<BadOrderReason> = arrayListOf(BadOrderReason.GOOD_RATING_REASON_GREAT_VALUE, BadOrderReason.GOOD_RATING_REASON_GREAT_AMOUNT,
            BadOrderReason.GOOD_RATING_REASON_DELICIOUS_FOOD, BadOrderReason.GOOD_RATING_REASON_FRIENDLY_STAFF,
            BadOrderReason.GOOD_RATING_REASON_GREAT_VARIETY, BadOrderReason.GOOD_RATING_REASON_QUICK_COLLECTION)

    /**
     * animateHeight takes the sheet as a parameter, so the nested listener classes can call it as
     * well as advanceState.
     */
    companion object
    {
        //States
        const val INITIAL_STATE = 0

        //Scores below this need a reason
        const val NICE_RATING = 4

        //Animates the bottomsheet height and runs done when finished
        private fun animateHeight(sheet: RatingBottomSheet, from: Int, to: Int, done: () -> Unit)
        {
            // Each frame writes the animated value into the root's layout height; reassigning
            // layoutParams makes the view lay out again at that height.
            val animator = ValueAnimator.ofInt(from, to)
            animator.addUpdateListener {
                val params = sheet.binding.root.layoutParams
                params.height = it.animatedValue as Int
                sheet.binding.root.layoutParams = params
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // done runs only once the 400 ms animation ends, so callers fade views in
                    // after the sheet has reached its final size.
                    done()
                }
            })
            animator.duration = 400L
            animator.start()
        }
    }

    init {
        // setContentView comes first because the sheet behaviour is looked up from the root's
        // parent, which only exists once the content is attached.
        setContentView(binding.root)
        window?.attributes?.windowAnimations = R.style.DialogAnimation

        // Closing from the intro reports an unsubmitted result and sends nothing; the positive
        // path later replaces this listener with one that sends the rating.
        binding.ivClose.onClick {
            listener.onSubmitFinished(false, false)
            dismiss()
        }
        binding.btnPositive.onClick { advanceState() }
        // The negative button sends whatever scores are set as the finished rating and closes.
        binding.btnNegative.onClick {
            sendRating(true)
            dismiss()
        }

        bottomSheetBehavior = BottomSheetBehavior.from(binding.root.parent as View)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, newState: Int) {
                // Any state change, such as a drag toward collapsed or hidden, is turned straight
                // back to expanded; together with the non-cancelable settings in onCreate, the
                // sheet closes only through its own buttons.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            override fun onSlide(view: View, slideOffset: Float) {}
        })

        EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_RATING_ELABORATED)

        //Show the first step
        advanceState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    fun advanceState()
    {
        when(state)
        {
            INITIAL_STATE -> {
                if(positive)
                {
                    // Jumps to 6 so the next tap on btnPositive lands in the 5, 6 branch and opens
                    // the bag-contents step.
                    state = 6
                    startHeight = binding.root.height

                    //Hide all rating views
                    starViews.forEach { it.visibility = View.GONE }
                    val viewsToHide = listOf(binding.title, binding.bodyText, binding.scrollViewForList, binding.btnPositive, binding.bottomSpace, binding.ivClose)
                    // Each chip toggles itself: checking adds the reason's value to the tags and
                    // unchecking removes it, so a tag appears at most once however often it is
                    // tapped.
                    goodRatingReasons.forEach { reason ->
                        val chip = HappyRatingItem(context)
                        chip.setReason(reason)
                        binding.reasonsList.addView(chip)
                        chip.setOnClickListener {
                            chip.checked = !chip.checked
                            if (chip.checked) {
                                positiveFeedbackTags.value.add(reason.value)
                            } else {
                                positiveFeedbackTags.value.remove(reason.value)
                            }
                        }
                    }

                    //Set text
                    binding.title.text = context.getString(R.string.order_rating_bottomsheet_positive_feedback_title)
                    binding.bodyText.text = context.getString(R.string.order_rating_bottomsheet_positive_feedback_body_text)
                    binding.btnPositive.text = context.getString(R.string.order_rating_bottomsheet_btn_next)

                    binding.btnPositive.onClick { advanceState() }
                    binding.ivClose.onClick { sendRating(true); dismiss() }

                    //Measure the max view height and resize bottomsheet
                    val maxHeight = 540.dp()
                    hide(viewsToHide)
                    binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Removing the listener first makes it run for a single layout pass;
                            // otherwise the height changes made by the animation would trigger new
                            // layouts and restart it.
                            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // The target is the measured height of the shown views plus padding,
                            // capped at maxHeight; for example, views measuring 400 with padding
                            // 96 give 496 unless the cap is smaller.
                            targetHeight = minOf(viewsToHide.measure() + padding, maxHeight)
                            animateHeight(this@RatingBottomSheet, startHeight, targetHeight) { viewsToHide.fadeIn() }
                        }
                    })
                }
                else
                {
                    // Negative path: shows the intro texts and both buttons, and btnPositive then
                    // moves the flow to step 1.
                    state = 1
                    val viewsToHide = listOf(binding.title, binding.bodyText, binding.btnPositive, binding.btnNegative)
                    binding.title.text = context.getString(R.string.order_rating_bottomsheet_title_intro)
                    binding.bodyText.text = context.getString(R.string.order_rating_bottomsheet_description_intro)
                    viewsToHide.fadeIn()
                }
            }
            1 -> {
                state = 2
                // The star listeners set here call advanceState after the fill animation, so the
                // first star tap moves the flow from step 2 to step 3.
                binding.root.afterLayout {
                    starViews.forEach { star -> star.onClick { onStarClicked(star) { advanceState() } } }
                }
            }
            2 -> {
                state = 3
                // applyStarRating already wrote the content score while state was 2, so this send
                // carries it, with service filled from overall if it is still unset.
                sendRating(false)
                var reasonsShown = false
                binding.btnPositive.text = context.getString(R.string.order_rating_bottomsheet_btn_next)
                // The stars are rewired so that re-rating content in step 3 updates the score
                // without advancing; reasonsShown keeps the list from being built twice, so a drop
                // below NICE_RATING after a good first score shows it once.
                starViews.forEach { star ->
                    star.onClick {
                        onStarClicked(star) {
                            if (!reasonsShown && orderRating.content.score < NICE_RATING) {
                                reasonsShown = true
                                showReasonsList("content", contentReasons)
                            }
                        }
                    }
                }

                //Send the rating now, then either ask for a reason or show the submit button
                if(orderRating.content.score < NICE_RATING) {
                    //Must have a reason if we have a bad rating for content
                    reasonsShown = true
                    showReasonsList("content", contentReasons)
                } else {
                    //We don't need a reason
                    showSubmitOnly()
                }
            }
            3 -> {
                state = 4
                // Moving from step 3 to step 4 collapses the reasons area back to a fixed 190 dp
                // height and rewires the stars so the next tap rates service and advances.
                startHeight = binding.root.height
                val viewsToHide = listOf(binding.reasonsTitle, binding.scrollViewForList, binding.btnPositive, binding.border, binding.bottomSpace)
                starViews.forEach { star -> star.onClick { onStarClicked(star) { advanceState() } } }

                //Measure the max view height and resize bottomsheet
                val maxHeight = 190.dp()
                // The views are hidden before the layout pass, so the animation runs from the
                // captured height to the fixed target with nothing to fade in afterwards.
                viewsToHide.forEach { it.visibility = View.GONE }
                binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        targetHeight = maxHeight
                        animateHeight(this@RatingBottomSheet, startHeight, targetHeight) { }
                    }
                })
            }
            4 -> {
                state = 5
                // Sends content together with the just-tapped service score, which applyStarRating
                // wrote while state was 4.
                sendRating(false)
                var reasonsShown = false
                binding.btnPositive.text = context.getString(R.string.order_rating_bottomsheet_btn_next)
                starViews.forEach { star ->
                    star.onClick {
                        onStarClicked(star) {
                            if (!reasonsShown && orderRating.service.score < NICE_RATING) {
                                reasonsShown = true
                                showReasonsList("service", serviceReasons)
                            }
                        }
                    }
                }

                if(orderRating.service.score < NICE_RATING) {
                    //Must have a reason if we have a bad rating for service
                    reasonsShown = true
                    showReasonsList("service", serviceReasons)
                } else {
                    //We don't need a reason
                    showSubmitOnly()
                }
            }
            // The end of the negative path and the positive path both reach the text step from
            // here.
            5, 6 -> {
                state = 7
                showBagContentsStep()
            }
            7 -> {
                // The submit button of the text step lands here, sending the final rating before
                // closing.
                sendRating(true)
                dismiss()
            }
        }
    }

    /**
     * Maps the tapped view's id to a star count from 1 to 5; a view with any other id does
     * nothing, and done never runs.
     */
    private fun onStarClicked(view: View, done: () -> Unit)
    {
        when(view.id)
        {
            R.id.starFive -> applyStarRating(5, done)
            R.id.starFour -> applyStarRating(4, done)
            R.id.starOne -> applyStarRating(1, done)
            R.id.starThree -> applyStarRating(3, done)
            R.id.starTwo -> applyStarRating(2, done)
        }
    }

    private fun applyStarRating(rating : Int, done: () -> Unit)
    {
        starHandler.removeCallbacksAndMessages(null)
        //Set the score of the rating
        if(state == 2 || state == 3) {
            // States 2 and 3 write content and states 4 and 5 write service; in any other state
            // only the star images change.
            orderRating.content.score = rating
        } else if(state == 4 || state == 5) {
            orderRating.service.score = rating
        }

        //Run fill animations
        var delay = 100L
        // Stars below the rating fill one after another 10 ms apart; for rating 3 they fill at
        // 110, 120 and 130 ms, and done runs at 330 ms.
        for(x in 0 until rating)
        {
            delay += 10L
            starHandler.postDelayed({
                starViews[x].setImageResource(R.drawable.star_selected)
            }, delay)
        }

        //Reset the stars above the rating
        for(x in rating.until(starViews.size))
        {
            // Stars from the rating index upward reset at once, so a lower second tap clears the
            // higher stars.
            starViews[x].setImageResource(R.drawable.star_deselected)
        }

        // done is posted on the same handler, so a newer tap cancels a pending advance left by an
        // older one.
        starHandler.postDelayed({
            done()
        }, delay + 200L)
    }

    private fun showBagContentsStep()
    {
        //Change then visibility of a few views
        val oldViews = listOf(binding.border, binding.reasonsTitle, binding.scrollViewForList, binding.btnNegative)
        val newViews = listOf(binding.topSpace, binding.title, binding.bodyText, binding.bagContentsScope, binding.btnPositive, binding.bottomSpace)

        //Change text and set click listener on button
        binding.title.text = context.getString(R.string.ratingview_what_did_you_get_bottomsheet_title)
        binding.bodyText.text = context.getString(R.string.ratingview_what_did_you_get_bottomsheet_subtitle)
        binding.btnPositive.text = context.getString(R.string.order_rating_bottomsheet_btn_submit)
        binding.btnPositive.onClick {

            //Save the bag contents description if one was entered
            if(!binding.editBagContents.text.isNullOrEmpty())
            {
                // Blank input leaves any earlier description on the rating unchanged.
                orderRating.bagContentsDescription = binding.editBagContents.text.toString()
            }

            // With state at 7, this sends the final rating and dismisses.
            advanceState()
        }

        //Set new dynamic positions
        startHeight = binding.root.height
        starViews.forEach { it.visibility = View.GONE }
        oldViews.forEach { it.visibility = View.GONE }
        show(newViews)

        //Resize bs & fade in new views
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(ExpandOnLayout(binding.root, this, newViews))

        //Request focus and show the keyboard
        binding.editBagContents.requestFocus()
        val imm = context.getSystemService<InputMethodManager>()
        // getSystemService can return null, so imm is null-checked; SHOW_IMPLICIT makes this an
        // implicit request for the keyboard.
        imm?.showSoftInput(binding.editBagContents, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * One-shot layout listener for the text step: it removes itself, sets the target to the
     * measured height of the shown views plus padding with no cap, and fades them in when the
     * animation ends.
     */
    private class ExpandOnLayout(private val layout: View, private val sheet: RatingBottomSheet, private val items: List<View>) : ViewTreeObserver.OnGlobalLayoutListener
    {
        override fun onGlobalLayout() {
            layout.viewTreeObserver.removeOnGlobalLayoutListener(this)

            sheet.targetHeight = items.measure() + sheet.padding
            animateHeight(sheet, sheet.startHeight, sheet.targetHeight, HideViews(items))
        }
    }

    /**
     * Invoking it fades the given views in; it serves as the end action of animateHeight.
     */
    private class HideViews(private val views: List<View>) : () -> Unit {
        override fun invoke() = views.fadeIn()
    }

    /**
     * Works like ExpandOnLayout but caps the target at maxHeight, which showReasonsList sets to
     * 680 dp.
     */
    private class ContentHeightLayout(private val maxHeight: Int, private val layout: View, private val sheet: RatingBottomSheet, private val items: List<View>) : ViewTreeObserver.OnGlobalLayoutListener
    {
        override fun onGlobalLayout() {
            layout.viewTreeObserver.removeOnGlobalLayoutListener(this)

            sheet.targetHeight = minOf(items.measure() + sheet.padding, maxHeight)
            animateHeight(sheet, sheet.startHeight, sheet.targetHeight) { items.fadeIn() }
        }
    }

    fun showReasonsList(resId: String, reasons: ArrayList<BadOrderReason>)
    {
        // Clears options left by an earlier call, so the service list replaces the content list
        // instead of adding to it.
        binding.reasonsList.removeAllViewsInLayout()

        //Views to show with the reasons list
        startHeight = binding.root.height
        val oldViews = listOf(binding.reasonsTitle, binding.scrollViewForList, binding.btnPositive, binding.border, binding.bottomSpace)

        //Set click listeners on reason options
        val views = arrayListOf<BadOrderRatingTag>()
        reasons.forEach { reason ->
            val option = BadOrderRatingTag(context)
            option.setReason(reason)
            binding.reasonsList.addView(option)
            views.add(option)

            option.onClick {
                // Checks only the tapped option and unchecks every other one, making the list
                // single-choice; any resId other than "content" stores into serviceReason.
                views.forEach { other -> other.setChecked(other == option) }
                if (resId == "content") {
                    contentReason = reason
                } else {
                    serviceReason = reason
                }
            }
        }

        val maxHeight = 680.dp()

        //Set minimum height of the full bottomsheet
        bottomSheetBehavior.peekHeight = startHeight
        show(oldViews)

        //Listen for views rendering to start animating
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(ContentHeightLayout(maxHeight, binding.root, this, oldViews))
    }

    /**
     * Grows the sheet from startHeight by the buttons' measured height plus the bottom space; for
     * example, start 600, button 150 and space 40 give 790, after which the buttons fade in.
     */
    private class ExpandToButtons(private val layout: View, private val sheet: RatingBottomSheet, private val buttons: List<Button>) : ViewTreeObserver.OnGlobalLayoutListener
    {
        override fun onGlobalLayout() {
            layout.viewTreeObserver.removeOnGlobalLayoutListener(this)

            sheet.targetHeight = buttons.measure() + sheet.startHeight + sheet.binding.bottomSpace.height
            animateHeight(sheet, sheet.startHeight, sheet.targetHeight, HideButtons(buttons))
        }
    }

    private class HideButtons(private val buttons: List<Button>) : () -> Unit {
        override fun invoke() = buttons.fadeIn()
    }

    /**
     * Used when a score is at or above NICE_RATING and no reason is needed; only btnPositive is
     * shown.
     */
    private fun showSubmitOnly()
    {
        val buttons = listOf(binding.btnPositive)
        startHeight = binding.root.height
        show(buttons)

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(ExpandToButtons(binding.root, this, buttons))
    }

    /**
     * Fills any unset content or service score from overall, then does the network work inside
     * scope so the caller returns at once.
     */
    private fun sendRating(isDone : Boolean)
    {
        //If the only rating was overall, then use that for service and content
        if(orderRating.content.score == 0)
        {
            // With overall 4 and content 0, content is sent as 4; a score that is already set is
            // kept.
            orderRating.content.score = orderRating.overall.score
        }
        if(orderRating.service.score == 0)
        {
            orderRating.service.score = orderRating.overall.score
        }

        scope.launch {
            try {
                TokenRefresher.ensureValidToken()
                try {
                    // A response that is not successful is turned into an HttpException, so it
                    // reaches the same handling as a thrown error.
                    ApiClientHolder.getInstance().api.rateOrder(order.orderId, orderRating).let { if (!it.isSuccessful) throw HttpException(it) }
                } catch (e: Exception) {
                    // When isHttpError(401, e) holds and TokenRefresher.refreshToken(e) returns
                    // true, the request is sent one more time; every other failure is rethrown to
                    // the outer catch.
                    if (isHttpError(401, e) && TokenRefresher.refreshToken(e)) {
                        ApiClientHolder.getInstance().api.rateOrder(order.orderId, orderRating).let { if (!it.isSuccessful) throw HttpException(it) }
                    } else {
                        throw e
                    }
                }

                // The listener and the activity result are touched on the main thread, since the
                // dispatcher of scope is not fixed here.
                withContext(Dispatchers.Main) {
                    sendRatingResult(isDone)
                }

            } catch (t: Throwable) {
                // Any failure, including a failed retry, goes to showError, and the listener is
                // not called.
                showError(context, t)
            }
        }
    }

    /**
     * Positive sheets ask for a review when overall is 5 on every successful send; negative sheets
     * report submission only on the final send, flagging whether the content reason was
     * CONTENT_NOT_FRESH.
     */
    private fun sendRatingResult(isDone : Boolean) {
        if(positive) {
            listener.onAskForReview(orderRating.overall.score == 5)
        } else if (isDone) {
            listener.onSubmitFinished(true, contentReason == BadOrderReason.CONTENT_NOT_FRESH)
        }

        // The finished-rating event always carries the three scores; reasons, tags and source are
        // added only when present.
        if(isDone) {
            //Log purchase rated event
            val params = mutableMapOf<String, Any>("Overall" to orderRating.overall.score, "Content" to orderRating.content.score, "Service" to orderRating.service.score)

            contentReason?.let { params["Content_Reason"] = it.value }
            serviceReason?.let { params["Service_Reason"] = it.value }

            if(positiveFeedbackTags.value.isNotEmpty()) {
                params["Positive_Feedback"] = positiveFeedbackTags.value
            }

            if(!source.isNullOrEmpty()) {
                params["Source"] = source
            }

            EventTrackingManager.logEventWithProperties(AnalyticsEvent.CORE_PURCHASE_RATED, params)
        }

        //Set result of the activity with the order Id as an extra
        val data = Intent()
        // Extras and a result are set on every successful send, so a result set by an intermediate
        // send is replaced by the one from the final send.
        data.putExtra("orderId",  order.orderId)

        //Redeemed orders return their new state instead of the rating
        if(isRedeemed) {
            // Redeemed orders get result code 130 with the new state; all other orders get 128
            // with the overall score.
            data.putExtra("orderState", OrderState.REDEEMED)
            activity.setResult(130, data)
        } else {
            data.putExtra("overallRating", orderRating.overall.score)
            activity.setResult(128, data)
        }
    }
}
