/*
 * A second click dispatcher with the same shape as DialogClickListener: an integer type chosen at
 * construction picks which screen action runs, and the target is cast to the class that type
 * needs. Types 0 to 7 have their own cases. Every other value goes to the default case, which
 * treats the target as a HiddenStoreItemView. The local result starts as null on each click; cases
 * 3 and 7 use it to mark whether a value was found. A type paired with a target of the wrong class
 * fails with ClassCastException on click.
 */
package app.checkout;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.app.tgtg.R;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity;
import com.app.tgtg.activities.main.fragments.morestuff.FragmentMoreViewModel;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataViewModel;
import com.app.tgtg.model.remote.user.response.EmailStatusResponse;

import app.analytics.AnalyticsEvent;
import app.analytics.EventTrackingManager;
import app.browse.BrowseMapFragment;
import profile.edit.state.EmailStatusState;
import map.model.LatLngBoundsInfo;
import app.handlers.ItemActionHandler;
import app.solbenia.HiddenStoreItemView;
import holder.ItemHolder;
import kotlin.jvm.internal.Intrinsics;
import map.view.LatLng2;
import map.view.MapController;
import app.morestuff.MoreStuffFragment;
import kotlin.Unit;
import utils.ViewUtils;
import formatting.PriceFormatter;

public final class ScreenClickListener implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public ScreenClickListener(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int type = this.actionType;
        // Null until a case records something; case 3 uses it to tell whether the bounds animation
        // ran, and case 7 uses it to hold the current email.
        Object result = null;
        switch (type) {
            case 0: {
                EmbeddedCheckoutFragment fragment = (EmbeddedCheckoutFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Selects option 1 here, while DialogClickListener case 0 selects option 2 on the
                // same fragment.
                fragment.selectOption(1);
                return;
            }
            case 1: {
                ItemViewActivity activity = (ItemViewActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The back-navigation flag is set to false before the back press is dispatched, so
                // the view model already holds false when back handling runs.
                activity.getViewModel().backNavigationState.setValue(Boolean.FALSE);
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 2: {
                AlertDialog dialog = (AlertDialog) this.target;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
            case 3: {
                BrowseMapFragment fragment = (BrowseMapFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // With no known location the click does nothing, even if bounds exist.
                if (fragment.lastLocation != null) {
                    LatLngBoundsInfo bounds = fragment.bounds;
                    if (bounds != null) {
                        MapController mapAdapter = fragment.mapAdapter;
                        // The map controller must be initialized before any click; otherwise an
                        // exception is thrown and the camera does not move.
                        if (mapAdapter == null) {
                            Intrinsics.throwUninitializedProperty("mapAdapter");
                            throw null;
                        }
                        // Fitting the bounds wins over centering. For example, with both bounds
                        // and a location set, only this animation runs and result becomes
                        // non-null.
                        mapAdapter.animateCameraWithPadding(bounds, null, null);
                        result = Unit.INSTANCE;
                    }
                    // No bounds to show: center the map on the last known location instead
                    if (result == null) {
                        LatLng2 location = fragment.lastLocation;
                        Intrinsics.checkNotNull(location);
                        double latitude = location.getLatitude();
                        LatLng2 sameLocation = fragment.lastLocation;
                        Intrinsics.checkNotNull(sameLocation);
                        double longitude = sameLocation.getLongitude();
                        // Centers on a new LatLng2 built from the stored latitude and longitude,
                        // not on the stored object.
                        fragment.centerOn(new LatLng2(latitude, longitude));
                    }
                }
                return;
            }
            case 4: {
                ItemHolder holder = (ItemHolder) this.target;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                ItemActionHandler handler = (ItemActionHandler) holder.listener;
                // A holder without a listener ignores the click.
                if (handler != null) {
                    handler.handle();
                }
                return;
            }
            case 5: {
                ManufacturerAboutActivity activity = (ManufacturerAboutActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                EventTrackingManager eventTrackingManager = activity.analytics;
                if (eventTrackingManager == null) {
                    Intrinsics.throwUninitializedProperty("eventTrackingManager");
                    throw null;
                }
                // The completion event is sent before finish is called.
                eventTrackingManager.trackEvent(AnalyticsEvent.ACTION_ONBOARDING_COMPLETED, null);
                activity.finish();
                return;
            }
            case 6: {
                MoreStuffFragment fragment = (MoreStuffFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                // The network is checked first; when offline, an error message is shown instead of
                // the tracked event and the web view.
                if (ViewUtils.isNetworkAvailable(context)) {
                    FragmentMoreViewModel model = fragment.getViewModel();
                    AnalyticsEvent event = AnalyticsEvent.SCREEN_BLOG;
                    model.getFeatureFlags().trackEvent(event, null);
                    FragmentActivity activity = fragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                    // Opens the blog URL from the current settings in a web view titled with the
                    // blog string; the final false is passed through unchanged.
                    PriceFormatter.openWebView(activity, "blog", fragment.getViewModel().getSettings().getCurrent().getBlogUrl(), R.string.webview_blog_title, false);
                } else {
                    fragment.showErrorMessage(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later);
                }
                return;
            }
            case 7: {
                EditDataActivity activity = (EditDataActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                EditDataViewModel model = activity.getViewModel();
                // Reads the latest email status that the view model's live data currently holds.
                EmailStatusState state = (EmailStatusState) activity.getViewModel().getEmailChangeLiveData().getValue();
                if (state != null) {
                    EmailStatusResponse response = state.getResponse();
                    if (response != null) {
                        result = response.getCurrent_email();
                    }
                }
                // With no email status or no response there is no address, so no email change is
                // requested.
                if (result != null) {
                    // String.valueOf turns the current email into a String; the 3 is passed to
                    // requestEmailChange unchanged.
                    model.requestEmailChange(String.valueOf(result), 3);
                }
                return;
            }
            default: {
                HiddenStoreItemView itemView = (HiddenStoreItemView) this.target;
                Intrinsics.checkNotNullParameter(itemView, "this$0");
                // Forwards the bound item to the show consumer, in the same way
                // DialogClickListener case 6 does for the secondary click.
                itemView.getOnShowConsumer().accept(itemView.getItem());
                return;
            }
        }
    }
}
