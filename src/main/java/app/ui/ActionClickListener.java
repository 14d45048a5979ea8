package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.app.tgtg.R;
import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity;
import com.app.tgtg.model.remote.item.response.Item;

import holder.ItemHolder;
import app.analytics.AnalyticsEvent;
import app.analytics.EventTrackingManager;
import app.bottomsheet.ErrorDialogFragment;
import common.SharedComponent;
import main.MainActivityPresenter;
import main.MainView;
import app.manufacturer.details.ManufacturerItemView;
import app.morestuff.MoreStuffFragment;

import runtime.Intrinsics;

/**
 * One click listener shared by several screens. `action` picks the branch and fixes the type
 * `target` must have; a mismatched pair fails with a ClassCastException only when the view is
 * clicked.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(int action, Object obj) {
        this.action = action;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each branch casts `target`, rejects null, then acts; any action above 7 falls through to
        // the default branch.
        switch (action) {
            case 0:
                CookiesDetailFragment cookiesDetailFragment2 = (CookiesDetailFragment) target;
                int defaultValue12 = CookiesDetailFragment.defaultValue;
                Intrinsics.checkNotNullParameter("this$0", cookiesDetailFragment2);
                cookiesDetailFragment2.dismiss();
                return;
            case 1:
                MainView mainView2 = (MainView) target;
                int defaultViewState = MainView.DEFAULT_VIEW_STATE;
                Intrinsics.checkNotNullParameter("this$0", mainView2);
                mainView2.hideTooltip();
                MainActivityPresenter mainActivityPresenter = mainView2.presenter;
                // A null presenter is reported as uninitialized rather than skipped, so the
                // tooltip must not be clickable before the presenter is set.
                if (mainActivityPresenter != null) {
                    mainActivityPresenter.onTooltipDismissed();
                    return;
                } else {
                    Intrinsics.throwUninitializedProperty("presenter");
                    throw null;
                }
            case 2:
                ItemHolder itemHolder2 = (ItemHolder) target;
                Intrinsics.checkNotNullParameter("this$0", itemHolder2);
                // A null `itemView` makes the click do nothing, but a view of any other type
                // throws on the cast.
                ManufacturerItemView manufacturerItemView = (ManufacturerItemView) itemHolder2.itemView;
                if (manufacturerItemView != null) {
                    manufacturerItemView.onItemClicked((Item) itemHolder2.itemModel);
                }
                return;
            case 3:
                ManufacturerAboutActivity manufacturerAboutActivity = (ManufacturerAboutActivity) target;
                int defaultIndex = ManufacturerAboutActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter("this$0", manufacturerAboutActivity);
                manufacturerAboutActivity.finish();
                return;
            case 4:
                MoreStuffFragment moreStuffFragment = (MoreStuffFragment) target;
                int tabPosition = MoreStuffFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter("this$0", moreStuffFragment);
                Activity activity2 = moreStuffFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue("requireActivity()", activity2);
                activity2.startActivity(new Intent(activity2, AccountDetailsActivity.class));
                // Must come right after startActivity so the slide animation applies to that
                // transition.
                activity2.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                return;
            case 5:
                AlviZaActivity alviZaActivity = (AlviZaActivity) target;
                int privacyDefault = AlviZaActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter("this$0", alviZaActivity);
                alviZaActivity.finish();
                return;
            case 6:
                TrackingConsentActivity trackingConsentActivity = (TrackingConsentActivity) target;
                int trackingDefault = TrackingConsentActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter("this$0", trackingConsentActivity);
                // Order matters: tracking is disabled first so the three consent updates see it, a
                // sync runs only when the presenter asks for it, and the screen closes last after
                // the choices are applied and logged.
                trackingConsentActivity.getPresenter().setTrackingEnabled(false);
                trackingConsentActivity.getPresenter().updateAnalyticsConsent();
                trackingConsentActivity.getPresenter().updateAdvertisingConsent();
                trackingConsentActivity.getPresenter().updateMarketingConsent();
                if (trackingConsentActivity.getPresenter().isSyncNeeded()) {
                    trackingConsentActivity.getPresenter().syncConsent();
                }
                trackingConsentActivity.applyChoices();
                EventTrackingManager companion = EventTrackingManager.INSTANCE;
                AnalyticsEvent analyticsEvent = AnalyticsEvent.ACTION_TRACKING_OPTIN;
                companion.logEvent(analyticsEvent, "Opt_In", "Dismissed");
                trackingConsentActivity.closeScreen();
                return;
            case 7:
                ErrorDialogFragment errorDialogFragment = (ErrorDialogFragment) target;
                int defaultValue = ErrorDialogFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter("this$0", errorDialogFragment);
                // getDialog() is null when the fragment is not showing a dialog; the click then
                // does nothing.
                if (errorDialogFragment.getDialog() != null) {
                    Dialog dialog = errorDialogFragment.getDialog();
                    Intrinsics.checkNotNull(dialog);
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                // Only checks `target` for null and fetches the shared instance; the result is
                // unused.
                Intrinsics.checkNotNullParameter("this$0", (androidx.databinding.a_2) target);
                SharedComponent.getInstance().getClass();
                return;
        }
    }
}
