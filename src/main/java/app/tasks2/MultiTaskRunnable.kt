/*
 * Runs one of several unrelated deferred actions, chosen by id, casting instance to the type that
 * branch expects. The caller must pair each id with a matching instance, because a mismatch throws
 * ClassCastException at the cast. Most branches act on fragments, activities, popups or view
 * models. Id 13 instead takes a String and sends a blocking request built from device details. Ids
 * above 14, and negative ids, reach the final branch.
 */
package app.tasks2

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.adyen.checkout.components.base.BasePaymentComponent
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock.VelraTixActivity
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity
import app.bottomsheet.ConfirmPopupBuilder
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections
import java.util.Locale
import app.checkout.EmbeddedCheckoutFragment
import app.checkout.CheckoutFragment
import app.helpdesk.ui.ContactUsConfirmPopup
import app.main.MainView2
import app.discover2.DiscoverFragment
import c5.BrowseMapFragment
import app.morestuff.MoreStuffFragment
import app.manufacturer.details.ManufacturerFragment
import u7.ScreenState
import app.postpurchase.success.ShareInstagramFeedCoroutine

/**
 * Runs one of several deferred actions, selected by [id], on [instance].
 */
class MultiTaskRunnable(
    val id: Int,
    val instance: Any
) : Runnable {

    override fun run() {
        when (id) {
            0 -> {
                instance as u_2
                Collections.emptyList<Any>()
                throw NullPointerException()
            }
            1 -> BasePaymentComponent.b(instance as BasePaymentComponent<*, *, *, *>)
            2 -> {
                val fragment = instance as EmbeddedCheckoutFragment
                // Nothing happens while the host activity is finishing; otherwise the loading
                // dialog is hidden and the checkout cancelled before the popup is shown.
                if (!fragment.requireActivity().isFinishing) {
                    fragment.loadingDialog?.hide()
                    fragment.cancelCheckout(false)
                    ConfirmPopupBuilder(fragment.requireActivity()).apply {
                        setTitleRes(R.string.missing_provider_popup_title)
                        setDescriptionRes(R.string.missing_provider_popup_description)
                        setPositiveTextRes(android.R.string.ok)
                        animated = true
                        anchorView = fragment.requireView()
                        show()
                    }
                }
            }
            3 -> {
                val fragment = instance as CheckoutFragment
                // The callback gets the item and selected quantity only when an item is present,
                // but the fragment is dismissed either way.
                fragment.viewModel.item?.let {
                    fragment.callback.onResult(it, fragment.quantityViewModel.selectedQuantity)
                }
                fragment.dismiss()
            }
            4 -> (instance as ContactUsConfirmPopup).dismissCallback?.run()
            5 -> (instance as MainView2).hideBanner()
            6 -> (instance as DiscoverFragment).recommendationPopup?.dismiss()
            7 -> (instance as BrowseMapFragment).onResume()
            8 -> (instance as ManufacturerFragment).applyState(ScreenState.Default)
            9 -> (instance as MoreStuffFragment).settingsStore?.hide()
            10 -> {
                val model = (instance as PurchaseSuccessActivity).viewModel
                // l(true) runs when d() returns null or false and is skipped only when d() returns
                // true.
                if (model.hasShared.d() != null) {
                    if (!model.hasShared.d()!!) {
                        model.hasShared.l(true)
                    }
                } else {
                    model.hasShared.l(true)
                }
                // isSharing.l(true) runs on every path, before ShareInstagramFeedCoroutine is
                // passed to xl.f_2.b and the share is tracked as "Instagram".
                model.isSharing.l(true)
                xl.f_2.b(cg.d_2.n(model), xl.n0_2.b, ShareInstagramFeedCoroutine(model, null), 2)
                model.trackShare("Instagram")
            }
            11 -> (instance as VelraTixActivity).let {
                // The field is focused before the input method is asked to show, so the keyboard
                // targets it.
                it.binding.inputField.requestFocus()
                val imm =
                    it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(it.binding.inputField, 1)
            }
            12 -> AutoRefundActivity.showStep(instance as AutoRefundActivity, 4)
            13 -> {
                // Here instance is the application id string that forms the start of the request
                // path.
                val applicationId = instance as String
                // The request runs only when ub.a_2.b returns false; any Throwable is passed to
                // ub.a_2.a with the class instead of leaving run.
                if (!ub.a_2.b(eb.b_2::class.java)) {
                    try {
                        val postData = Bundle()
                        val context: Context = ab.t.a()
                        val packageInfo = pb.b_2.a_2.a(context)
                        // extinfo holds five strings in fixed order: the device model or empty,
                        // packageInfo.a() or empty, "0", "1" or "0" from jb.e_2.c(), and
                        // language_country such as "en_US".
                        val extInfo = JSONArray().apply {
                            put(if (Build.MODEL != null) Build.MODEL else "")
                            put(packageInfo?.a() ?: "")
                            put("0")
                            put(if (jb.e_2.c()) "1" else "0")
                            var locale: Locale? = null
                            // A throw here or a null locale both fall back to Locale.getDefault().
                            try {
                                locale = ab.t.a().resources.configuration.locale
                            } catch (e: Exception) {
                            }
                            if (locale == null) {
                                locale = Locale.getDefault()
                            }
                            put("${locale.language}_${locale.country}")
                        }.toString()
                        postData.putString("device_session_id", eb.b_2.a())
                        postData.putString("extinfo", extInfo)
                        val graphPath =
                            String.format(Locale.US, "%s/app_indexing_session", applicationId)
                        val response = ab.v_2.c_2.i(graphPath, postData, null).c()
                        val result: JSONObject? = response.b
                        // A null response body or a missing key both give false.
                        val enabled = result?.optBoolean("is_app_indexing_enabled", false) ?: false
                        eb.b_2.g.set(enabled)
                        // After the stored value is read back, false clears e and true calls
                        // d?.c(); h becomes false on both paths.
                        if (!eb.b_2.g.get()) {
                            eb.b_2.e = null
                        } else {
                            eb.b_2.d?.c()
                        }
                        eb.b_2.h = false
                    } catch (th: Throwable) {
                        ub.a_2.a(eb.b_2::class.java, th)
                    }
                }
            }
            14 -> (instance as pb.x_2.b_2).onError()
            else -> (instance as zb.h_2).z()
        }
    }

}
