/*
 * A single click listener that runs one of several screen actions, chosen by the int action given
 * at construction. The target object is cast to the type that action expects, so a mismatched pair
 * fails with ClassCastException on click. The actions close screens or dialogs, hide a tooltip and
 * notify the main presenter, forward an item click, open the profile screen, or record a tracking
 * choice. Every branch checks the target is not null through Kotlin's Intrinsics.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.app.tgtg.R;
import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity;
import com.app.tgtg.model.remote.item.response.Item;

import holder.ItemHolder;
import app.analytics.AnalyticsEvent;
import app.analytics.EventTrackingManager;
import app.bottomsheet.ErrorDialogFragment;
import common.SharedComponent;
import app.main.MainView;
import app.main.MainView2;
import app.manufacturer.details.ManufacturerItemView;
import app.morestuff.MoreStuffFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 to 7 select a case below; any other value falls to the default branch.
     */
    public final int action;
    public final Object target;

    public ActionClickListener(int action, Object obj) {
        this.action = action;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                CookiesDetailFragment cookiesDetailFragment2 = (CookiesDetailFragment) target;
                Intrinsics.checkNotNullParameter(cookiesDetailFragment2, "this$0");
                cookiesDetailFragment2.dismiss();
                return;
            case 1:
                MainView2 mainView2 = (MainView2) target;
                Intrinsics.checkNotNullParameter(mainView2, "this$0");
                // The tooltip is hidden before the presenter is checked, so it goes away even when
                // the presenter turns out to be unset.
                mainView2.hideTooltip();
                MainView mainActivityPresenter = mainView2.presenter;
                if (mainActivityPresenter != null) {
                    // The presenter's tooltip-dismissed callback is its onResume, as for the
                    // tooltip's close icon (SwitchClickListener kind 0).
                    mainActivityPresenter.onResume();
                    return;
                } else {
                    // throwUninitializedProperty always throws, so the throw after it never runs
                    // and an unset presenter surfaces as an uninitialized-property error.
                    Intrinsics.throwUninitializedProperty("presenter");
                    throw null;
                }
            case 2:
                ItemHolder itemHolder2 = (ItemHolder) target;
                Intrinsics.checkNotNullParameter(itemHolder2, "this$0");
                ManufacturerItemView manufacturerItemView = (ManufacturerItemView) itemHolder2.itemView;
                // When the holder has no ManufacturerItemView the click is ignored; itemModel must
                // be an Item for the cast to pass.
                if (manufacturerItemView != null) {
                    manufacturerItemView.onItemClicked((Item) itemHolder2.itemModel);
                }
                return;
            case 3:
                ManufacturerAboutActivity manufacturerAboutActivity = (ManufacturerAboutActivity) target;
                int defaultIndex = ManufacturerAboutActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(manufacturerAboutActivity, "this$0");
                manufacturerAboutActivity.finish();
                return;
            case 4:
                MoreStuffFragment moreStuffFragment = (MoreStuffFragment) target;
                Intrinsics.checkNotNullParameter(moreStuffFragment, "this$0");
                // requireActivity throws IllegalStateException if the fragment is not attached to
                // an activity when the click arrives.
                Activity activity2 = moreStuffFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity2, "requireActivity()");
                activity2.startActivity(new Intent(activity2, ProfileActivity.class));
                // The slide animations replace the default transition into ProfileActivity and
                // take effect only because they are set right after startActivity.
                activity2.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                return;
            case 5:
                AlviZaActivity alviZaActivity = (AlviZaActivity) target;
                int privacyDefault = AlviZaActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(alviZaActivity, "this$0");
                alviZaActivity.finish();
                return;
            case 6:
                TrackingConsentActivity trackingConsentActivity = (TrackingConsentActivity) target;
                Intrinsics.checkNotNullParameter(trackingConsentActivity, "this$0");
                // Order matters: all tracking is declined first so the log below sees it off. The
                // screen keeps the consent in its two switches and saves it through its view
                // model, which also syncs it with the user's profile.
                trackingConsentActivity.applyChoices();
                EventTrackingManager companion = EventTrackingManager.INSTANCE;
                AnalyticsEvent analyticsEvent = AnalyticsEvent.ACTION_TRACKING_OPTIN;
                companion.logEvent(analyticsEvent, "Opt_In", "Dismissed");
                // The save in applyChoices closes the screen once the choice is saved.
                return;
            case 7:
                ErrorDialogFragment errorDialogFragment = (ErrorDialogFragment) target;
                Intrinsics.checkNotNullParameter(errorDialogFragment, "this$0");
                // getDialog is null when the fragment has no dialog, and the click then does
                // nothing.
                if (errorDialogFragment.getDialog() != null) {
                    Dialog dialog = errorDialogFragment.getDialog();
                    Intrinsics.checkNotNull(dialog);
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                // For any other action the click only checks the target and fetches the shared
                // component instance; nothing else happens.
                Intrinsics.checkNotNullParameter((androidx.databinding.a_2) target, "this$0");
                SharedComponent.getInstance().getClass();
                return;
        }
    }
}
