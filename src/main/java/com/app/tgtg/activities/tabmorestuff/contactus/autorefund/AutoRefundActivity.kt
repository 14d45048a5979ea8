/*
 * Shows the refund-choice screen, where each of two buttons sends a different RefundType through
 * requestRefund. requestRefund checks connectivity, shows a loading popup and sends the choice
 * from a Main-dispatcher coroutine, keyed by the refundingUuid saved under
 * "supportTicketResponse". On a non-null reply it logs an event, makes the root non-clickable and
 * opens the confirm popup at a step chosen by the type. showStep sets what dismissing that popup
 * does: re-enable the choice, or finish the activity. A back press dismisses the popup, sets
 * result 1002 and finishes, and onDestroy removes that callback.
 */
package com.app.tgtg.activities.tabmorestuff.contactus.autorefund

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.HttpErrors
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.model.remote.support.RefundType
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import databinding.AutoRefundViewBinding
import app.helpdesk.ui.ContactUsConfirmPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.bottomsheet.LoadingModalPopup
import auth.TokenRefresher
import utils.ViewUtils

class AutoRefundActivity : BaseActivity() {

    private lateinit var binding: AutoRefundViewBinding
    private val viewModel by viewModels<AutoRefundViewModel>()
    /**
     * Created on the first request and reused by later ones.
     */
    private var progressDialog: LoadingModalPopup? = null

    /**
     * Lazy, so the popup is built on first use, after the activity exists.
     */
    private val dialog by lazy { ContactUsConfirmPopup(this) }
    /**
     * Created enabled, so it takes every back press while registered.
     */
    private val backPressed = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            dialog.dismiss()
            // The result is set before finish so that the caller receives it.
            setResult(1002)
            finish()
            overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom)
        }
    }

    companion object {
        @JvmStatic
        fun showStep(activity: AutoRefundActivity, step: Int) {
            // Step 4 comes from the REFUSE_REFUND branch: dismissing the popup then restores the
            // buttons and root clickability instead of closing the screen.
            if (step == 4) {
                activity.dialog.dismissCallback = Runnable {
                    activity.showFirstStep()
                    activity.binding.root.isClickable = true
                }
            } else {
                // Any other step, such as 2 from ORIGINAL_PAYMENT, closes the screen when the
                // popup is dismissed.
                activity.dialog.dismissCallback = Runnable {
                    activity.finish()
                    activity.overridePendingTransition(
                        R.anim.slide_in_from_top_to_bottom,
                        R.anim.stay
                    )
                }
            }
            // The dismiss callback is assigned before the popup is shown, so it is in place for
            // the first dismissal.
            activity.dialog.showState(step, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AutoRefundViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The callback is added without a lifecycle owner, which is why onDestroy removes it by
        // hand.
        onBackPressedDispatcher.addCallback(backPressed)
        binding.btnPositive.setOnClickListener {
            requestRefund(RefundType.ORIGINAL_PAYMENT)
        }
        binding.btnNegative.setOnClickListener {
            requestRefund(RefundType.REFUSE_REFUND)
        }

        // The screen event is logged on every onCreate, including after the activity is recreated.
        val t: EventTrackingManager = viewModel.tracker
        t.logEventWithProperties(AnalyticsEvent.SCREEN_COMPENSATION, null)

        showFirstStep()
    }

    fun requestRefund(type: RefundType) {
        var ok = true
        // When offline, only a toast appears; no popup opens and no request is sent.
        if (!ViewUtils.isNetworkAvailable(this)) {
            Toast.makeText(
                this,
                R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                Toast.LENGTH_SHORT
            ).show()
            ok = false
        }

        if (ok) {
            if (progressDialog == null) {
                progressDialog = LoadingModalPopup(this)
            }
            progressDialog!!.showAt(binding.root)

            // The block runs on the main dispatcher, so the popup and toast calls inside it happen
            // on the UI thread.
            launch(Dispatchers.Main) {
                try {
                    // The token is checked before the first send, so the retry path is only for a
                    // 401 that happens anyway.
                    TokenRefresher.ensureValidToken()
                    // On a 401 the token is refreshed and the request is sent once more
                    val result = try {
                        sendRefund(type)
                    } catch (e: Exception) {
                        if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
                            sendRefund(type)
                        } else {
                            // A non-401 error, or a failed refresh, is rethrown to the outer
                            // catch.
                            throw e
                        }
                    }
                    // The popup is hidden before the branch, so it closes on both a null and a
                    // non-null reply.
                    progressDialog?.hide()

                    // A null reply counts as busy servers and shows a toast, not an error dialog.
                    if (result != null) {

                        val t: EventTrackingManager = viewModel.tracker
                        // The same "Answer" = true event is logged whichever type was chosen.
                        t.logEvent(
                            AnalyticsEvent.ACTION_COMPENSATION_SELECTED,
                            "Answer",
                            true
                        )


                        when (type) {
                            RefundType.ORIGINAL_PAYMENT -> runOnUiThread {
                                // The root stays non-clickable while the popup is up, and only the
                                // step-4 dismissal makes it clickable again.
                                binding.root.isClickable = false
                                showStep(this@AutoRefundActivity, 2)
                            }

                            RefundType.REFUSE_REFUND -> runOnUiThread {
                                binding.root.isClickable = false
                                showStep(this@AutoRefundActivity, 4)
                            }

                            else -> {}
                        }
                    } else {
                        Toast.makeText(
                            this@AutoRefundActivity,
                            R.string.generic_error_servers_are_busy,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (t: Throwable) {
                    // Any Throwable from the token calls or the send ends up here, after the popup
                    // is hidden.
                    progressDialog?.hide()
                    ViewUtils.showError(this@AutoRefundActivity, t)
                }
            }
        }
    }

    /** The choice: both refund buttons shown and usable. */
    fun showFirstStep() {
        // Also runs from the step-4 dismiss callback, so the user can choose again after refusing.
        binding.btnPositive.isEnabled = true
        binding.btnNegative.isEnabled = true
    }

    /**
     * This can run twice per request and reads the saved response each time; when no response is
     * stored, the request carries a null uuid.
     */
    private suspend fun sendRefund(type: RefundType) =
        viewModel.contactUsRepository.sendRefundChoice(
            ConsumerRefundChoiceRequest(
                viewModel.savedStateHandle.get<ConsumerSupportResponse>("supportTicketResponse")?.refundingUuid,
                type
            )
        )

    override fun onDestroy() {
        super.onDestroy()
        // Removal here keeps the callback from outliving this activity.
        backPressed.remove()
    }
}
