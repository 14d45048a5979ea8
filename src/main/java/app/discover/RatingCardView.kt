/*
 * Shows a discover-feed card that asks the user to rate a collected order from 1 to 5 stars.
 * setDiscoverRow takes the order from the bucket and calls setup. If the order is unrated, setup
 * wires the stars and the submit button; otherwise it shows the stored rating read-only, with a
 * contact-us button or a would-buy-again question. Submitting opens RatingBottomSheet with
 * ratingListener. Its callbacks rerun setup through onRatingSubmitted, may launch the Play in-app
 * review, and remove the card through selfRemovalRunnable. setDiscoverRow must run before any
 * other method, because order, bucket and discoverRow are lateinit.
 */
package app.discover

import android.app.Activity
import android.content.Context
import preferences.AppPreferences
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.bottomsheet.RatingBottomSheet
import app.bottomsheet.showError
import contactus.ContactUsEntryData
import app.databinding.DiscoverRatingBinding
import app.orderstatus.OrderStatusHelper
import app.rating.RatingSession
import app.remote.api.ApiClientHolder
import rows.BucketItem
import rows.DiscoverBucketRow
import util.AnimationEndListener2
import auth.TokenRefresher
import utils.ViewUtils
import androidx.fragment.app.HttpErrors.hasStatusCode as isHttpStatus
import utils.setOnSafeClickListener
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.Rating
import com.app.tgtg.model.remote.order.request.WouldBuyAgainRequest
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RatingCardView(context: Context) : DiscoverRowView(context) {

    val binding: DiscoverRatingBinding =
        DiscoverRatingBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Background scope on the IO dispatcher, used for the would-buy-again request and handed to
     * the bottom sheet.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private lateinit var order: Order
    /**
     * All three scores start at 0, and only the overall score is changed here, by setRating.
     */
    private val ratingItem = OrderRatingItem(Rating(0), Rating(0), Rating(0))
    /**
     * Supplied by the owner through setSelfRemovalRunnable; while it is null, closing or
     * submitting leaves the card in place.
     */
    private var selfRemovalRunnable: Runnable? = null

    init {
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Index i holds star i+1, and setRating and setup both rely on this order.
     */
    val starViews = arrayListOf<View>(
        binding.starOne,
        binding.starTwo,
        binding.starThree,
        binding.starFour,
        binding.starFive
    )
    /**
     * Assigned only in setup's unrated branch. onAskForReview reads it only when reviewInfo is
     * non-null, which can happen only after that assignment.
     */
    lateinit var manager: ReviewManager
    private var reviewInfo: ReviewInfo? = null
    /**
     * Holds this card, so bottom-sheet results act directly on its views and state.
     */
    private val ratingListener: RatingCardListener = RatingCardListener(context, this)
    private lateinit var bucket: DiscoverBucket
    private lateinit var discoverRow: BucketItem

    /**
     * Marks the order rated and copies the chosen score, so the second setup call takes the
     * read-only branch.
     */
    fun onRatingSubmitted() {
        order.isRated = true
        order.overallRating = ratingItem.overall.score
        setup(order)
    }

    /**
     * Clicks from views outside the five star ids are ignored.
     */
    fun onStarClicked(v: View) {
        when (v.id) {
            R.id.starOne -> {
                setRating(1)
            }
            R.id.starTwo -> {
                setRating(2)
            }
            R.id.starThree -> {
                setRating(3)
            }
            R.id.starFour -> {
                setRating(4)
            }
            R.id.starFive -> {
                setRating(5)
            }
        }
    }

    /**
     * Fills the chosen stars in a short cascade and clears the rest at once. For example, 3 stars
     * fill star 1, 2 and 3 at 110, 120 and 130 ms.
     */
    private fun setRating(starCount: Int) {
        ratingItem.overall.score = starCount
        var delay = 100L
        for (i in 0 until starCount) {
            delay += 10L
            Handler(Looper.getMainLooper()).postDelayed({
                // Each runnable rechecks the current score. If the user taps 5 and then 2 within
                // the delay, the pending fills for stars 3 to 5 see a score of 2 and do nothing.
                if (i < ratingItem.overall.score) {
                    starViews[i].setBackgroundResource(R.drawable.star_selected)
                }
            }, delay)
        }
        for (i in starCount until starViews.size) {
            starViews[i].setBackgroundResource(R.drawable.star_deselected)
        }

        // The first star pick enables submit, and later picks leave it enabled.
        if (!binding.btnSubmit.isEnabled) {
            binding.btnSubmit.isEnabled = true
        }
    }

    /**
     * Fills the texts from the bucket and order, then sets up one of two states: editable when the
     * order is unrated, read-only otherwise.
     */
    private fun setup(order: Order) {
        binding.title.text = bucket.title
        binding.question.text = bucket.ratingQuestion
        binding.storeName.text = order.storeNameAndBranch
        binding.collectedOn.text = bucket.ratingCollectedOn
        binding.btnSubmit.text = bucket.button

        binding.closeBtn.setOnSafeClickListener {
            // The feed leaves out the rating row of the order dismissed here (see DiscoverFeedContinuation).
            AppPreferences.appsettings.edit().putString("_orderratingdismissed", order.orderId).apply()
            selfRemovalRunnable?.run()
        }

        // Unrated state: stars and submit are live, and the review flow is prefetched.
        if (!order.isRated) {
            for (star in starViews) {
                star.setOnSafeClickListener { onStarClicked(it) }
            }
            binding.btnSubmit.setOnSafeClickListener {
                val packageContext: Context = context
                // One RatingSession is created lazily and shared; prepare runs before the sheet
                // opens.
                if (RatingSession.instance == null) {
                    RatingSession.instance = RatingSession(packageContext)
                }
                RatingSession.instance!!.prepare()
                // Resolves the hosting Activity through the context wrappers; the cast throws if
                // none is found.
                val activity = FragmentComponentManager.findActivity(context) as Activity
                // Stars stay locked while the sheet is open, and onSubmitFinished(false) unlocks
                // them.
                for (star in starViews) {
                    star.isClickable = false
                }

                // A score of 4 or 5 opens the sheet in its positive mode and shows the
                // RatingSession 500 ms later; a score of 1 to 3 opens it without the session.
                if (ratingItem.overall.score >= 4) {
                    RatingBottomSheet(activity, order, ratingItem, scope, ratingListener, true).show()
                    Handler(Looper.getMainLooper()).postDelayed({
                        val context = context
                        if (RatingSession.instance == null) {
                            RatingSession.instance = RatingSession(context)
                        }
                        val instance = RatingSession.instance!!
                        instance.show()
                    }, 500)
                } else {
                    RatingBottomSheet(activity, order, ratingItem, scope, ratingListener, false).show()
                }
            }

            // Uses the application context for the ReviewManager and falls back to the view's
            // context if it is null.
            var context = context.applicationContext
            if (context == null) {
                context = this.context
            }
            manager = ReviewManagerFactory.create(context)
            // Asks for ReviewInfo in advance so it is ready when onAskForReview runs; if the
            // request fails or is still pending, reviewInfo stays null and no review flow is
            // launched.
            val request = manager.requestReviewFlow()
            request.addOnSuccessListener { result: ReviewInfo ->
                reviewInfo = result
            }
            // The code below handles only orders that are already rated.
            return
        }
        // Fills the first overallRating stars, so 3 fills star 1 to 3; the value is read as 0 to
        // 5, and it must not be null for a rated order.
        for (i in 0 until order.overallRating!!) {
            starViews[i].setBackgroundResource(R.drawable.star_selected)
        }
        for (star in starViews) {
            star.isClickable = false
        }

        binding.btnSubmit.visibility = GONE
        binding.question.text = this.context.getString(R.string.order_rating_overall_post_rating)

        // A rating of 1 to 3 offers the contact-us path; 4 or 5 gets extra bottom padding instead.
        if (order.overallRating!! <= 3) {
            binding.negativeFeedback.visibility = View.VISIBLE
            binding.btnNegative.visibility = VISIBLE
            binding.btnNegative.setOnSafeClickListener {
                val context = context
                // Contact-us opens only when the view context is the Activity itself; otherwise
                // the button does nothing.
                if (context is Activity) {
                    val unwrappedContext = context
                    val data = ContactUsEntryData(order)
                    val intent = Intent(unwrappedContext, ContactUsActivity::class.java)
                    intent.putExtra("entryData", data)
                    unwrappedContext.startActivityForResult(intent, 1000)
                    unwrappedContext.overridePendingTransition(
                        R.anim.slide_in_from_right_to_left,
                        R.anim.slide_out_from_right_to_left
                    )
                }
            }
        } else {
            binding.negativeFeedback.visibility = View.GONE
            binding.ratingLayout.setPadding(0, 0, 0, ViewUtils.dpToPx(24))
        }

        // The would-buy-again question appears only for ratings of 4 or 5 that are not yet
        // answered.
        if (order.wouldBuyAgain == null && order.overallRating!! >= 4) {
            binding.wouldBuyAgainLayout.visibility = View.VISIBLE
            enableAnswerButtons()
        }
    }

    /**
     * Fades the answers out, brings in the thank-you views after 350 ms, then shrinks the question
     * at 1300 ms.
     */
    fun playEntranceAnimation() {
        binding.answersLayout.animate()
            .alpha(0f)
            .setDuration(350)

        binding.thanksImage.apply {
            alpha = 0f
            translationY = ViewUtils.dpToPx(8).toFloat()
            visibility = VISIBLE
            // Both animate() calls return the view's single ViewPropertyAnimator, so the fade and
            // the slide back from 8 dp run together.
            animate()
                .alpha(1f)
                .setDuration(350)
                .setStartDelay(350)
            animate()
                .translationYBy(-translationY)
                .setDuration(350)
                .setStartDelay(350)
        }

        binding.thanksView.apply {
            alpha = 0f
            translationY = ViewUtils.dpToPx(8).toFloat()
            visibility = VISIBLE
            animate()
                .alpha(1f)
                .setDuration(350)
                .setStartDelay(350)
            animate()
                .translationYBy(-translationY)
                .setDuration(350)
                .setStartDelay(350)
        }

        // The extra 100 ms start delay means the question starts fading and scaling to 85% at
        // about 1400 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.questionContainer.animate()
                .alpha(0f)
                .scaleX(0.85f)
                .scaleY(0.85f)
                .setDuration(400)
                .setStartDelay(100)
        }, 1300)
    }

    fun enableAnswerButtons() {
        binding.answerYes.apply {
            isClickable = true
            isFocusable = true
            setOnClickListener {
                // The selected state marks which answer was chosen.
                isSelected = true
                postWouldBuyAgain(true)
                playEntranceAnimation()
            }
        }
        val answerNo = binding.answerNo
        answerNo.isClickable = true
        answerNo.isFocusable = true
        answerNo.setOnClickListener {
            answerNo.isSelected = true
            postWouldBuyAgain(false)
            playEntranceAnimation()
        }
    }

    /**
     * Disables both answer buttons before sending, so only one answer goes out.
     */
    fun postWouldBuyAgain(wouldBuyAgain: Boolean) {
        binding.answerNo.isClickable = false
        binding.answerYes.isClickable = false

        scope.launch {
            try {
                // Makes sure the token is valid before the first attempt.
                TokenRefresher.ensureValidToken()
                try {
                    // Creates the shared API client lazily if no instance exists yet.
                    if (ApiClientHolder.instance == null) {
                        ApiClientHolder.instance = ApiClientHolder(true)
                    }
                    ApiClientHolder.instance!!.api.sendWouldBuyAgain(
                        order.orderId,
                        WouldBuyAgainRequest(wouldBuyAgain)
                    )
                } catch (e: Exception) {
                    // On 401 the session is refreshed and the request is sent once more
                    if (isHttpStatus(401, e) && TokenRefresher.refreshToken(e)) {
                        if (ApiClientHolder.instance == null) {
                            ApiClientHolder.instance = ApiClientHolder(true)
                        }
                        ApiClientHolder.instance!!.api.sendWouldBuyAgain(
                            order.orderId,
                            WouldBuyAgainRequest(wouldBuyAgain)
                        )
                    } else {
                        // Every error other than a 401 that was refreshed goes to the outer catch.
                        throw e
                    }
                }

                // The event is logged and the answer stored only after the request succeeds, so a
                // later setup does not ask again.
                EventTrackingManager.logEvent(
                    AnalyticsEvent.ACTION_WOULD_BUY_AGAIN,
                    "Answer",
                    wouldBuyAgain
                )
                order.wouldBuyAgain = wouldBuyAgain
            } catch (e: Throwable) {
                // Any failure is shown to the user, and both answer buttons stay disabled.
                showError(this@RatingCardView.context, e)
            }
        }
    }

    /**
     * Throws if setDiscoverRow never accepted a row.
     */
    fun getBucket(): BucketItem = discoverRow

    fun setSelfRemovalRunnable(removeSelfFromParent: Runnable) {
        selfRemovalRunnable = removeSelfFromParent
    }

    override fun setDiscoverRow(discoverRow: BucketItem) {
        // Rows that are not DiscoverBucketRow are ignored, and the card stays unset.
        if (discoverRow !is DiscoverBucketRow) return
        this.discoverRow = discoverRow
        bucket = discoverRow.bucket
        // A rating bucket must carry a ratingOrder, or this throws.
        val order = bucket.ratingOrder!!
        this.order = order
        setup(order)
    }

    /**
     * Receives the bottom sheet's results and applies them to the card.
     */
    class RatingCardListener(
        private val context: Context,
        private val card: RatingCardView
    ) : OrderStatusHelper.Callback {

        override fun onAskForReview(fromHigherStars: Boolean) {
            // The positive rating is in: the card shows it read-only (and asks would-buy-again).
            card.onRatingSubmitted()
            // The in-app review is launched only for positive ratings, and only after the
            // prefetched ReviewInfo has arrived.
            if (fromHigherStars) {
                val reviewInfo: ReviewInfo? = card.reviewInfo
                if (reviewInfo != null) {
                    val reviewManager = card.manager
                    val activity = card.context as Activity
                    reviewManager.launchReviewFlow(activity, reviewInfo)
                }
            }
        }

        /**
         * On success, an optional review prompt is shown, submit fades over 500 ms and the card
         * removes itself. On failure, the stars and submit are unlocked so the user can retry.
         */
        override fun onSubmitFinished(success: Boolean, askForReview: Boolean) {
            if (success) {
                if (askForReview) {
                    OrderStatusHelper.showReviewPrompt(card, context)
                }
                card.binding.btnSubmit.animate().alpha(0f).setDuration(500)
                    .setListener(
                        AnimationEndListener2().apply {
                            onEnd = {
                                card.selfRemovalRunnable?.run()
                            }
                        }
                    )
            } else {
                for (star in card.starViews) {
                    star.isClickable = true
                }
                card.binding.btnSubmit.isEnabled = true
            }
        }
    }

    companion object {
        const val DEFAULT_RATING = 0
    }
}
