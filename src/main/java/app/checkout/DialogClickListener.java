/*
 * Routes click events from many unrelated screens through one listener class. The constructor
 * stores an integer action type and a target object, and onClick switches on the type, casts the
 * target to the class that type expects and calls into it. The caller must pair each type with a
 * target of the matching class, or the cast fails with ClassCastException at click time. Types 0
 * to 9 have their own cases. Any other value, including a negative one, falls to the default case,
 * which treats the target as a SearchFieldHolder. Every case returns after its work, so none falls
 * through.
 */
package app.checkout;

import android.text.Editable;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.activity.ComponentActivity;
import kotlin.collections.CollectionsKt;
import androidx.viewpager2.widget.ViewPager2;

import com.app.tgtg.R;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity;
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity;

import app.analytics.AnalyticsEvent;
import app.analytics.EventTrackingManager;
import app.bottomsheet.ActionDialog;
import app.bottomsheet.LoadingModalPopup;
import app.databinding.OnboardingBinding;
import app.functions.Action;
import app.solbenia.HiddenStoreItemView;
import app.intrinsics.Intrinsics;
import app.morestuff.MoreStuffFragment;
import app.onboarding.OnboardingFragment;
import app.privacy.DefaultConsentOptions;
import app.scheduling.MainThreadScheduler;
import app.search.SearchFieldHolder;
import app.tasks2.MultiTaskRunnable;
import app.trackingconsent.ConsentItem;
import app.trackingconsent.ConsentOption;
import app.ui.ConsentDialogFragment;
import app.unit.Unit;
import utils.ViewUtils;

import java.util.concurrent.TimeUnit;

public final class DialogClickListener implements android.view.View.OnClickListener {
    /**
     * Selects the case in onClick; all values outside 0 to 9 select the default search-field
     * clear.
     */
    public final int actionType;
    /**
     * Receiver of the click's action; the class it must have depends on actionType.
     */
    public final Object target;

    public DialogClickListener(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.actionType) {
            case 0: {
                EmbeddedCheckoutFragment fragment = (EmbeddedCheckoutFragment) this.target;
                int stability = EmbeddedCheckoutFragment.STABILITY;
                Intrinsics.checkParameterNotNull("this$0", fragment);
                // Selects option 2 here, while ScreenClickListener case 0 selects option 1 on the
                // same fragment.
                fragment.selectOption(2);
                return;
            }
            case 1: {
                ItemViewActivity activity = (ItemViewActivity) this.target;
                int stability = ItemViewActivity.STABILITY;
                Intrinsics.checkParameterNotNull("this$0", activity);
                activity.onToolbarActionClicked();
                return;
            }
            case 2: {
                ConsentDialogFragment dialog = (ConsentDialogFragment) this.target;
                int stability = ConsentDialogFragment.STABILITY;
                Intrinsics.checkParameterNotNull("this$0", dialog);
                // Tracking is turned off and the analytics, marketing and personalisation consents
                // are cleared before anything is applied, so the declined state is what gets
                // applied.
                dialog.getConsentManager().setTrackingEnabled(false);
                dialog.getConsentManager().clearAnalyticsConsent();
                dialog.getConsentManager().clearMarketingConsent();
                dialog.getConsentManager().clearPersonalisationConsent();
                // applyChanges is skipped when the manager reports no pending changes.
                if (dialog.getConsentManager().hasPendingChanges()) {
                    dialog.getConsentManager().applyChanges();
                }
                dialog.onConsentUpdated();
                EventTrackingManager.Companion.trackEventWithParam(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Dismissed");
                // The dismissal callback is optional and runs before the dialog itself is
                // dismissed.
                Action<Unit> onDismissed = dialog.onDismissed;
                if (onDismissed != null) {
                    onDismissed.invoke();
                }
                dialog.dismiss();
                return;
            }
            case 3: {
                OnboardingFragment fragment = (OnboardingFragment) this.target;
                int stability = OnboardingFragment.STABILITY;
                Intrinsics.checkParameterNotNull("this$0", fragment);
                OnboardingBinding binding = fragment.binding;
                // The binding must still exist, so this works only while the fragment's view is
                // alive; a null binding fails the check.
                Intrinsics.checkNotNull(binding);
                ViewPager2 pager = (ViewPager2) binding.onboardingViewPager;
                Intrinsics.checkExpressionNotNull("binding.onboardingViewPager", pager);
                ViewUtils.moveToNextPage(pager);
                return;
            }
            case 4: {
                MoreStuffFragment fragment = (MoreStuffFragment) this.target;
                int stability = MoreStuffFragment.STABILITY;
                Intrinsics.checkParameterNotNull("this$0", fragment);
                // The popup is created on the first click and reused on later clicks.
                if (fragment.loadingPopup == null) {
                    fragment.loadingPopup = new LoadingModalPopup(fragment.getContext());
                }
                LoadingModalPopup loadingPopup = fragment.loadingPopup;
                if (loadingPopup != null) {
                    loadingPopup.show(fragment.getView());
                }
                // Two follow-up tasks holding the fragment run on the main thread after the popup
                // is shown, one after 500 milliseconds and one after one second.
                MainThreadScheduler.get().schedule(new androidx.activity.b_2(4, fragment), 500L, TimeUnit.MILLISECONDS);
                MainThreadScheduler.get().schedule(new MultiTaskRunnable(9, fragment), 1L, TimeUnit.SECONDS);
                return;
            }
            case 5: {
                PopupWindow popupWindow = (PopupWindow) this.target;
                int stability = VoucherDetailActivity.STABILITY;
                Intrinsics.checkParameterNotNull("$popupWindow", popupWindow);
                popupWindow.dismiss();
                return;
            }
            case 6: {
                HiddenStoreItemView itemView = (HiddenStoreItemView) this.target;
                int stability = HiddenStoreItemView.STABILITY;
                Intrinsics.checkParameterNotNull("this$0", itemView);
                // Hands the view's current item to the secondary-click consumer, so the consumer
                // receives whatever item is bound when the click happens.
                itemView.onSecondaryClick.accept(itemView.item);
                return;
            }
            case 7: {
                TrackingConsentActivity activity = (TrackingConsentActivity) this.target;
                int stability = TrackingConsentActivity.STABILITY;
                Intrinsics.checkParameterNotNull("this$0", activity);
                // Opens the detail for the technically necessary consent group, listing the
                // essential storage and security options in that order.
                activity.showConsentDetail(new ConsentItem("BASIC_DATA_COLLECTION",
                        R.string.privacy_tracking_consent_technically_necessary_header,
                        R.string.privacy_tracking_consent_technically_necessary_detail_description,
                        CollectionsKt.arrayListOf(new ConsentOption[]{DefaultConsentOptions.essentialStorageOption(), DefaultConsentOptions.essentialSecurityOption()})));
                return;
            }
            case 8: {
                ComponentActivity activity = (Co2eSavedActivity) this.target;
                int stability = Co2eSavedActivity.STABILITY;
                Intrinsics.checkParameterNotNull("this$0", activity);
                // Goes through the back-press dispatcher, so any registered back callbacks get the
                // event before the default handling.
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 9: {
                ActionDialog dialog = (ActionDialog) this.target;
                int stability = ActionDialog.STABILITY;
                Intrinsics.checkParameterNotNull("this$0", dialog);
                // Dismisses first and then runs the confirm action, so the action runs after the
                // dialog has been told to close.
                dialog.dismiss();
                dialog.onConfirm.run();
                return;
            }
            default: {
                SearchFieldHolder holder = (SearchFieldHolder) this.target;
                EditText editText = holder.editText;
                // Without an EditText the click does nothing, not even onTextCleared; with an
                // EditText whose Editable is null, the holder is still notified.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    holder.onTextCleared();
                }
                return;
            }
        }
    }
}
