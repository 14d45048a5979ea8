/*
 * Consumer whose kind selects one of four unrelated actions. Kind 0 reacts to edits of the
 * location picker's search field. Long enough text with the sheet check passing starts a location
 * search and switches the field to its active look, with a clear icon and
 * SearchClearTouchListener. Otherwise the field gets its idle look, suggestions are emptied, and
 * either the too-short error is shown or a cleared search is reported. Kind 1 hides MainView2's
 * alert banner. Kind 2 hides BrowseMapFragment's item list and marks it hidden. Any other kind
 * hides the add-voucher error label.
 */
package app.locationpicker;

import android.animation.Animator;
import android.text.Editable;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.activities.locationpicker.LocationPickerViewModel;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.customview.AlertBanner;
import com.app.tgtg.model.remote.item.LatLngInfo;
import com.app.tgtg.model.remote.mapService.request.LocationRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.browse.BrowseMapFragment;
import app.databinding.AddVoucherBinding;
import app.location.UserLocation;
import app.main.MainView2;
import app.util.DisplayUtils;

public final class SearchTextConsumer implements s0.a_2 {
    public final int kind;
    public final Object target;

    public SearchTextConsumer(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // s0.a_2
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                DialogConstants dialogConstants = (DialogConstants) this.target;
                CharSequence charSequence = (Editable) obj;
                ol.j_2.f("this$0", dialogConstants);
                ol.j_2.f("s", charSequence);
                BottomSheetBehavior behavior = dialogConstants.bottomSheetBehavior;
                // Searches run only with the sheet expanded and at least three characters typed.
                if (behavior != null && behavior.J == 3 && charSequence.length() > 2) {
                    // viewFragment must be set by now; if it is null, this branch ends in a throw
                    // before any search starts.
                    LocationPickerFragment locationPickerFragment = dialogConstants.viewFragment;
                    if (locationPickerFragment == null) {
                        ol.j_2.l("viewFragment");
                        throw null;
                    }
                    // Example: typing abc gives length 3, which passes the > 2 test, so abc is
                    // sent as the query; ab goes to the else branch instead.
                    String searchText = charSequence.toString();
                    ol.j_2.f("searchText", searchText);
                    LocationPickerViewModel viewModel = locationPickerFragment.getViewModel();
                    LatLngInfo latLngInfo = new LatLngInfo(UserLocation.getLatitude(), UserLocation.getLongitude());
                    LocationRequest request = new LocationRequest(null, null, 3, null);
                    // The user's coordinates are attached only when both are non-zero. A latitude
                    // of 52.1 with a longitude of 0.0 is searched without a location.
                    if (latLngInfo.getLatitude() != 0.0d && latLngInfo.getLongitude() != 0.0d) {
                        request.setLocation(latLngInfo);
                    }
                    request.setQuery(searchText);
                    // The view model and the built request are handed to LocationSearchCoroutine;
                    // no results are read in this method, and lastSearchText is updated right
                    // after the launch.
                    xl.f_2.b(cg.d_2.n(viewModel), null, new LocationSearchCoroutine(viewModel, request, null), 3);
                    locationPickerFragment.lastSearchText = searchText;
                    ((ProgressBar) dialogConstants.findCachedView(R.id.progress)).setVisibility(8);
                    ((TextView) dialogConstants.findCachedView(R.id.searchFieldError)).setVisibility(4);
                    ((EditText) dialogConstants.findCachedView(R.id.searchField)).setPadding(((EditText) dialogConstants.findCachedView(R.id.searchField)).getPaddingLeft(), ((EditText) dialogConstants.findCachedView(R.id.searchField)).getPaddingTop(), DisplayUtils.dpToPx(10), ((EditText) dialogConstants.findCachedView(R.id.searchField)).getPaddingBottom());
                    ((EditText) dialogConstants.findCachedView(R.id.searchField)).setCompoundDrawablesWithIntrinsicBounds(i.a_2.a(dialogConstants.getContext(), R.drawable.ic_icons_loc_pick_search_active), null, i.a_2.a(dialogConstants.getContext(), R.drawable.ic_icons_loc_pick_x_close), null);
                    ((EditText) dialogConstants.findCachedView(R.id.searchField)).setOnTouchListener(new SearchClearTouchListener(0, dialogConstants));
                } else {
                    ((EditText) dialogConstants.findCachedView(R.id.searchField)).setPadding(((EditText) dialogConstants.findCachedView(R.id.searchField)).getPaddingLeft(), ((EditText) dialogConstants.findCachedView(R.id.searchField)).getPaddingTop(), DisplayUtils.dpToPx(30), ((EditText) dialogConstants.findCachedView(R.id.searchField)).getPaddingBottom());
                    // In the idle look the right padding returns to 30 dp and the clear icon and
                    // its touch listener are dropped. Only the leading icon depends on the sheet
                    // check: the active search icon when it passes, the plain one otherwise.
                    BottomSheetBehavior behavior1 = dialogConstants.bottomSheetBehavior;
                    if (behavior1 != null && behavior1.J == 3) {
                        ((EditText) dialogConstants.findCachedView(R.id.searchField)).setCompoundDrawablesWithIntrinsicBounds(i.a_2.a(dialogConstants.getContext(), R.drawable.ic_icons_loc_pick_search_active), null, null, null);
                    } else {
                        ((EditText) dialogConstants.findCachedView(R.id.searchField)).setCompoundDrawablesWithIntrinsicBounds(i.a_2.a(dialogConstants.getContext(), R.drawable.ic_icons_loc_pick_search), null, null, null);
                    }
                    ((EditText) dialogConstants.findCachedView(R.id.searchField)).setOnTouchListener(null);
                    // Suggestions are emptied whenever the text stops qualifying, so results from
                    // a longer query do not stay under a short one.
                    ArrayAdapter arrayAdapter = dialogConstants.suggestionAdapter;
                    if (arrayAdapter != null) {
                        arrayAdapter.clear();
                    }
                    ((ProgressBar) dialogConstants.findCachedView(R.id.progress)).setVisibility(8);
                    BottomSheetBehavior behavior2 = dialogConstants.bottomSheetBehavior;
                    // Example: with the sheet check passing, ab (length 2) shows the error. Empty
                    // text skips the error and instead reports a cleared search and hides the
                    // error. With the check failing, neither happens.
                    if (behavior2 != null && behavior2.J == 3 && charSequence.length() < 3 && charSequence.toString().length() > 0) {
                        ((TextView) dialogConstants.findCachedView(R.id.searchFieldError)).setVisibility(0);
                    } else {
                        BottomSheetBehavior behavior3 = dialogConstants.bottomSheetBehavior;
                        if (behavior3 != null && behavior3.J == 3) {
                            LocationPickerFragment locationPickerFragment2 = dialogConstants.viewFragment;
                            if (locationPickerFragment2 == null) {
                                ol.j_2.l("viewFragment");
                                throw null;
                            }
                            locationPickerFragment2.onSearchCleared();
                            ((TextView) dialogConstants.findCachedView(R.id.searchFieldError)).setVisibility(4);
                        }
                    }
                }
                return;
            }
            case 1: {
                // The Animator itself is not read; the banner is hidden whenever this branch runs.
                MainView2 mainView = (MainView2) this.target;
                Animator animator = (Animator) obj;
                int i2 = MainView2.CLASS_INIT;
                ol.j_2.f("this$0", mainView);
                ((AlertBanner) mainView.findCachedView(R.id.alertBanner)).setVisibility(8);
                return;
            }
            case 2: {
                BrowseMapFragment browseMapFragment = (BrowseMapFragment) this.target;
                Animator animator = (Animator) obj;
                int i2 = BrowseMapFragment.CLASS_INIT;
                ol.j_2.f("this$0", browseMapFragment);
                // Each lookup of the item list may return null, and the step is skipped in that
                // case. Alpha goes back to 1 while the list is gone.
                RecyclerView recyclerView = (RecyclerView) browseMapFragment.findCachedView(R.id.itemList);
                if (recyclerView != null) {
                    recyclerView.setVisibility(8);
                }
                RecyclerView recyclerView2 = (RecyclerView) browseMapFragment.findCachedView(R.id.itemList);
                if (recyclerView2 != null) {
                    recyclerView2.setAlpha(1.0f);
                }
                // The flag is cleared and Boolean.TRUE is handed to the view model's listHidden,
                // so the fragment's state and the view model agree that the list is hidden.
                browseMapFragment.itemListShown = false;
                browseMapFragment.getViewModel().listHidden.i(Boolean.TRUE);
                return;
            }
            default: {
                AddVoucherActivity addVoucherActivity = (AddVoucherActivity) this.target;
                Editable editable = (Editable) obj;
                int i2 = AddVoucherActivity.DEFAULT_INDEX;
                ol.j_2.f("this$0", addVoucherActivity);
                // binding must be set before the text changes, or this branch ends in a throw;
                // every edit hides the error label.
                AddVoucherBinding binding = addVoucherActivity.binding;
                if (binding == null) {
                    ol.j_2.l("binding");
                    throw null;
                }
                binding.errorLabel.setVisibility(8);
                return;
            }
        }
    }
}
