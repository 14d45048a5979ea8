/*
 * A single callback object that serves several unrelated callback interfaces, each override
 * casting `target` to the type that callback needs. `tag` picks the branch where one interface
 * serves more than one target type: tag 5 versus any other value for activity results, and tag 3
 * versus any other value for review requests. The pairing of tag, target and callback is the
 * caller's duty, because a mismatched target fails with a ClassCastException at the cast. No state
 * is shared between callbacks beyond the two constructor values.
 */
package app.callbacks

import android.content.ClipData
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import bo.app.i7_2
import preferences.AppPreferences
import app.checkout.CheckoutFragment
import com.adyen.checkout.card.m_2
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.Price
import com.braintreepayments.api.InvalidArgumentException
import com.braintreepayments.api.f3_2
import com.braintreepayments.api.h0_2
import com.braintreepayments.api.i0_2
import com.braintreepayments.api.o3_2
import com.google.android.play.core.review.ReviewInfo
import de.Dispatcher
import app.discover.RatingCardView
import fe.AccountRepository
import g0.PermissionHelper
import ii.IntentLauncher
import ng.ReviewRequest
import ng.ReviewRequestListener
import oe.MainView
import oe.Presenter
import oe.TaskCompleteListener
import oe.TaskContinuation
import app.orderstatus.ReviewPromptView
import r7.AccountHandler
import t0.ReceivedContent
import t0.ViewHelper
import yo.AppLogger

class CallbackAdapter(val tag: Int, val target: Any) : CommitContentListener, i0_2, ReviewRequestListener<ReviewInfo>, ActivityResultCallback<Any?>, Dispatcher.Filter, TaskContinuation<Any?, Any?>, TaskCompleteListener<Any?>
{
    /**
     * The answer comes entirely from the delegate held by the AccountHandler target.
     */
    override fun canHandle(repository: AccountRepository) : Boolean = (target as AccountHandler).delegate.canHandle(repository)

    /**
     * The finished task is not inspected; the target Intent is launched on every completion.
     */
    override fun onActionComplete(task: Presenter<Any?>) { IntentLauncher.launch(target as Intent)}

    override fun onActivityResult(output: Any?)
    {
        when (tag)
        {
            // Notification permission result: `output` is the granted flag and the target is the
            // settings screen.
            5 ->
            {
                val activity = this.target as NotificationSettingsActivity
                val granted = output as Boolean
                // The settings call with `notificationPermissionPermanentlyDenied` and true runs
                // only when the permission was refused and shouldShowRationale returns false. The
                // switches are refreshed in every case.
                if (!granted && !PermissionHelper.shouldShowRationale(activity, "android.permission.POST_NOTIFICATIONS"))
                    AppPreferences.appsettings.apply{ m_2.c(this ,"notificationPermissionPermanentlyDenied", true)}
                activity.updateSwitches()
            }
            else ->
            {
                // Any tag other than 5 is treated as an order list result carrying an
                // ActivityResult.
                val activity = this.target as OrderListActivity
                val result = output as ActivityResult
                val data = result.data
                when (result.resultCode)
                {
                    // Result codes 123, 130 and 131 update the order's state, and code 128 updates
                    // its rating. Both need an `orderId` extra; without it, or with null data,
                    // nothing happens.
                    123, 130, 131 -> data?.takeIf{ it.hasExtra("orderId")}
                        ?.let { intent -> activity.adapter.updateOrder(intent.getStringExtra("orderId")!!, orderState = intent.getSerializableExtra("orderState") as OrderState) }
                    // A missing rating extra reaches updateOrder as 0.
                    128 -> data?.takeIf{it.hasExtra("orderId")}
                        ?.let{ intent -> activity.adapter.updateOrder(intent.getStringExtra("orderId")!!, overallRating = intent.getIntExtra("overallRating", 0))}
                    else -> Unit
                }
            }
        }
    }

    override fun onReviewRequestComplete(request: ReviewRequest<ReviewInfo>)
    {
        when (tag)
        {
            // On failure, `return` leaves the whole method, so the view keeps its previous
            // reviewInfo. Tag 3 targets ReviewPromptView and every other tag targets
            // RatingCardView.
            3 -> (target as ReviewPromptView).reviewInfo = if (request.isSuccessful()) request.getResult() as ReviewInfo else return
            else -> (target as RatingCardView).reviewInfo = if (request.isSuccessful()) request.getResult() as ReviewInfo else return
        }
    }

    override fun commitContent (inputContentInfo: InputContentInfoWrapper, flags: Int, bundle: Bundle?): Boolean
    {
        val view = target as View
        val sdk = Build.VERSION.SDK_INT
        var extras = bundle
        // On API 25 and later, when the lowest bit of `flags` is set, permission is requested
        // before the content is touched. A failed request rejects the insert with false.
        if ((sdk >= 25) && (flags and 1) != 0)
        {
            try
            {inputContentInfo.impl.requestPermission()}
            catch (e: Exception) {Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false }
            // The incoming bundle is copied, or a new one is made when it is null, so the caller's
            // bundle is not modified when the content info is added.
            extras = bundle?.let { Bundle(it) } ?: Bundle()
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo.impl.getInputContentInfo() as InputContentInfo)
        }

        val clip = ClipData(inputContentInfo.impl.getDescription(), ClipData.Item(inputContentInfo.impl.getContentUri()))
        // The API 31+ builder is used where available, and the compat builder otherwise.
        val builder: ReceivedContent.Builder = if (sdk >= 31) ReceivedContent.Builder31(clip, 2)
        else ReceivedContent.BuilderCompat(clip, 2)
        builder.setLinkUri(inputContentInfo.impl.getLinkUri())
        builder.setExtras(extras)
        // True only when performReceiveContent returns null for the built content.
        return ViewHelper.performReceiveContent(view, builder.build()) == null
    }

    override fun onTaskComplete(task: Presenter<Any?>): Any?
    {
        (this.target as MainView<Any?>).apply  {
            // The task outcome is mirrored into the target. A failed task is assumed to carry an
            // exception, and the `!!` throws if it does not.
            if (task.isSuccessful()) setResult(task.getResult())
            else setException(task.getException()!!)
        }
        return null
    }

    /**
     * The nonce and error branches are independent, so if both arguments are non-null, the 3-D
     * Secure request is started and the error is also reported.
     */
    override fun a(nonce: h0_2?, e: Exception?) {
        val fragment = target as CheckoutFragment
        if (nonce != null)
        {
            val priceDue: Price? = fragment.viewModel.priceCalculationFor(fragment.viewModel.quantity)?.priceIncludingTaxes
            if (priceDue == null)
            { fragment.handleMissingPrice() }
            else
            {
                // The amount is minor units times quantity, shifted by `decimals`. For example,
                // 450 minor units × 2 = 900, and with 2 decimals 900 becomes 9.0, which is sent as
                // "9.0".
                var amountInDouble = (priceDue.minorUnits * fragment.viewModel.quantity).toDouble()
                repeat(priceDue.decimals) { amountInDouble /= 10.toDouble() }

                val request = o3_2().apply{
                    this.c = amountInDouble.toString()
                    b = nonce.b
                    h = "2"
                }

                // This requires the fragment's threeDSecureClient to be set already, otherwise
                // `!!` throws.
                val client = fragment.threeDSecureClient!!
                val activity = fragment.requireActivity()
                val callback = i7_2(fragment, request)
                // The request starts only if both `c` and `b` are non-null. Otherwise the callback
                // receives null with an InvalidArgumentException.
                if (request.c != null && request.b != null) client.b.c(f3_2(client, callback, activity, request))
                else callback.b(null, InvalidArgumentException("The ThreeDSecureRequest nonce and amount cannot be null"))
            }
        }
        if (e != null)
        {
            AppLogger.instance.log("Exception: ${e.stackTrace}")
            fragment.handlePaymentError(e)
        }
    }
}
