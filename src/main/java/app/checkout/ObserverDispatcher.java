/*
 * One Observer class serves five screens, and the type code given at construction decides how the
 * target is cast and how each value is handled. Type 0 rebuilds the checkout's row of payment
 * icons. Type 1 routes opt-in navigation. Type 2 fills the browse list with a page or shows an
 * empty state. Type 3 handles a card deletion result. Any other type routes navigation for the
 * hidden stores screen. Casts are unchecked, so a type code that doesn't match its target throws
 * ClassCastException on the first change.
 */
package app.checkout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bottomsheet.PaymentIconView;
import app.bottomsheet.SnackbarHelper;

import app.browse.list.BrowseListFragment;

import app.browse2.BrowseSearchTypeAdapter;

import checks.NullChecks;

import com.app.tgtg.R;
import com.app.tgtg.activities.login.optin.OptInActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;
import com.app.tgtg.customview.GenericErrorView;
import com.app.tgtg.model.remote.payment.Icon;
import com.app.tgtg.model.remote.payment.PaymentIcons;
import com.app.tgtg.model.remote.payment.PaymentMethods;
import com.app.tgtg.model.remote.payment.PaymentType;

import databinding.CheckoutBinding;

import errorstate.ErrorState;

import listadapter.SectionedListAdapter;

import listcore.FooterController;
import listcore.ListController;

import listindex.ItemIndex;

import listselection.SelectionState;

import order.dao.FilterManager;
import order.dao.UserManager;

import navigation.NavigationEvent;
import navigation.StartActivityEvent;

import pair.ResultPair;

import preferences.AppPreferences;

import quicktip.QuickTipItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ObserverDispatcher implements Observer {

    public final Object target;

    public final int type;

    public ObserverDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onChanged(Object o) {
        switch (type) {
            case 0: {
                EmbeddedCheckoutFragment fragment = (EmbeddedCheckoutFragment)this.target;
                Iterable paymentMethods = (List)o;
                int REQUEST_UNUSED_CODE = EmbeddedCheckoutFragment.REQUEST_UNUSED_CODE;
                NullChecks.parameterNotNull("this$0", fragment);
                CheckoutBinding binding = fragment.binding;
                NullChecks.notNull(binding);
                // The row is cleared first, so repeated emissions replace the icons instead of
                // adding to them. It is then made visible (0 is VISIBLE).
                binding.llPaymentMethods.removeAllViews();
                CheckoutBinding binding1 = fragment.binding;
                NullChecks.notNull(binding1);
                binding1.llPaymentMethods.setVisibility(0);
                // Icon resource ids go into a set, so several methods of one type give a single
                // icon. For example, two methods whose types share an icon id add only one view.
                HashSet iconRes = new HashSet();
                // A null list leaves the row empty but still visible.
                if (paymentMethods != null) {
                    for (PaymentMethods paymentMethod : (Iterable<PaymentMethods>)paymentMethods) {
                        // Fake-door methods get their own view with a remote icon
                        if (paymentMethod.getPaymentType() == PaymentType.FAKE_DOOR) {
                            FragmentActivity activity = fragment.requireActivity();
                            PaymentIcons icons = paymentMethod.getIcons();
                            ArrayList<Icon> smallIcons;
                            Icon imageIcon;
                            String url;
                            // Only the first small icon is used. A missing icons object, a missing
                            // list or a null first entry gives a null URL. A present list must
                            // hold at least one entry.
                            if (icons != null && (smallIcons = icons.getSmallIcons()) != null
                                    && (imageIcon = smallIcons.get(0)) != null) {
                                url = imageIcon.getUrl();
                            } else {
                                url = null;
                            }
                            // Fake-door views are added during the loop, so they come before every
                            // type icon in the row.
                            PaymentIconView view = new PaymentIconView(activity, fragment, url);
                            CheckoutBinding rowBinding = fragment.binding;
                            NullChecks.notNull(rowBinding);
                            rowBinding.llPaymentMethods.addView(view);
                            continue;
                        }
                        // Any method that is not fake-door must have a non-null payment type.
                        PaymentType paymentType = paymentMethod.getPaymentType();
                        NullChecks.notNull(paymentType);
                        iconRes.add(paymentType.getIconResId());
                    }
                }

                // A HashSet has no set order, so the type icons can follow the fake-door views in
                // any order.
                for (Integer icon : (HashSet<Integer>)iconRes) {
                    FragmentActivity activity = fragment.requireActivity();
                    NullChecks.expressionNotNull("iconRes", icon);
                    int iconResId = icon;
                    PaymentIconView view = new PaymentIconView(activity, iconResId);
                    CheckoutBinding rowBinding = fragment.binding;
                    NullChecks.notNull(rowBinding);
                    rowBinding.llPaymentMethods.addView(view);
                }

                CheckoutBinding binding2 = fragment.binding;
                NullChecks.notNull(binding2);
                // Only rows with four or more icons get the layout listener, which receives the
                // row, the fragment and the icon id set. For example, three icons add no listener
                // and four do.
                if (binding2.llPaymentMethods.getChildCount() > 3) {
                    CheckoutBinding binding3 = fragment.binding;
                    NullChecks.notNull(binding3);
                    LinearLayout row = binding3.llPaymentMethods;
                    NullChecks.expressionNotNull("binding.llPaymentMethods", row);
                    row.getViewTreeObserver().addOnGlobalLayoutListener(
                            new EmbeddedCheckoutFragment.IconRowLayoutListener(row, fragment, iconRes));
                }
                break;
            }

            case 1: {
                OptInActivity optInActivity = (OptInActivity)this.target;
                NavigationEvent action = (NavigationEvent)o;
                int REQUEST_UNUSED_CODE = OptInActivity.REQUEST_UNUSED_CODE;
                NullChecks.parameterNotNull("this$0", optInActivity);
                // Only StartActivityEvent values are handled; all other navigation events are
                // ignored.
                if (action instanceof StartActivityEvent) {
                    // Outside the re-opt-in flow, the activity finishes and starts the next screen
                    // with a right-to-left slide.
                    if (!optInActivity.isReOptInFlow) {
                        optInActivity.finish();
                        optInActivity.startActivity(((StartActivityEvent)action).createIntent(optInActivity));
                        optInActivity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                    } else if (optInActivity.isReOptInFlow && !optInActivity.isPushOptedIn && optInActivity.shouldShowPushOptIn) {
                        // A per-user flag keyed "<userId>_reOptInPushSeen" is saved before the
                        // push prompt opens. apply() writes it in the background.
                        String userId = UserManager.instance.getCurrentUser().getUserId();
                        SharedPreferences settings = AppPreferences.usersettings;
                        // usersettings must be set before this fires, or an uninitialized-property
                        // error is raised.
                        if (settings == null) {
                            NullChecks.uninitializedProperty("usersettings");
                            throw null;
                        }

                        settings.edit().putBoolean(userId + "_reOptInPushSeen", true).apply();
                        optInActivity.startActivity(((StartActivityEvent)action).createIntent(optInActivity));
                        optInActivity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                    } else {
                        optInActivity.finish();
                        optInActivity.overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom);
                    }
                }
                break;
            }

            case 2: {
                BrowseListFragment browseList = (BrowseListFragment)this.target;
                ArrayList items = (ArrayList)o;
                int REQUEST_UNUSED_CODE = BrowseListFragment.ZERO;
                NullChecks.parameterNotNull("this$0", browseList);
                // Logs the page being handled under the tag BrowseList.
                StringBuilder message = new StringBuilder();
                message.append("itemsObserver, page ");
                message.append(browseList.page);
                Log.d("BrowseList", message.toString());
                ((SwipeRefreshLayout)browseList.findCachedView(R.id.swipeRefreshLayout)).setRefreshing(false);
                // The empty state appears only when both this page and the adapter are empty. An
                // empty page over existing items takes the else branch and adds nothing.
                if (items.size() == 0 && browseList.adapter.itemCount == 0) {
                    // With no active filter and no active search, the plain no-results state
                    // shows. Otherwise the error state carries an action built from the fragment.
                    if (!FilterManager.INSTANCE.hasActiveFilters() && !FilterManager.INSTANCE.hasActiveSearch()) {
                        browseList.showError(ErrorState.NoResults.INSTANCE);
                    } else {
                        BrowseListFragment.EmptyStateAction emptyAction = new BrowseListFragment.EmptyStateAction(browseList);
                        browseList.showError(new ErrorState.WithAction(emptyAction));
                    }
                } else {
                    // Page 1 replaces the list. The adapter is cleared, the items are added, the
                    // quick tip goes at min(4, size) and the search type section at 0. For
                    // example, 10 items put the tip at 4, and 2 items put it at 2.
                    if (browseList.page == 1) {
                        browseList.adapter.clear();
                        browseList.adapter.controller.addItems((List)items);
                        SectionedListAdapter listAdapter = browseList.adapter;
                        int tipPosition = Math.min(4, items.size());
                        QuickTipItem title = new QuickTipItem(browseList.getString(R.string.item_list_favorite_quicktip), R.drawable.ic_favorite_quicktip);
                        listAdapter.addSection(tipPosition, title);
                        browseList.adapter.addSection(0, new BrowseSearchTypeAdapter());
                    } else {
                        // Later pages are appended to the items already shown.
                        browseList.adapter.controller.addItems((List)items);
                    }

                    ((RecyclerView)browseList.findCachedView(R.id.rvListItems)).setVisibility(0);
                    // footerAdapter must be set by now, or an uninitialized-property error is
                    // raised. Otherwise the footer refreshes and the error view is hidden (8 is
                    // GONE).
                    FooterController footer = browseList.footerAdapter;
                    if (footer != null) {
                        footer.refresh();
                        ((GenericErrorView)browseList.findCachedView(R.id.errorView)).setVisibility(8);
                    } else {
                        NullChecks.uninitializedProperty("footerAdapter");
                        throw null;
                    }
                }
                break;
            }

            case 3: {
                PaymentDetailActivity paymentDetail = (PaymentDetailActivity)this.target;
                ResultPair deleteResponse = (ResultPair)o;
                int REQUEST_UNUSED_CODE = PaymentDetailActivity.REQUEST_UNUSED_CODE;
                NullChecks.parameterNotNull("this$0", paymentDetail);
                // first is the success flag and second is the key of the removed item.
                if (((Boolean)deleteResponse.first).booleanValue()) {
                    SectionedListAdapter mPresenter = paymentDetail.paymentAdapter;
                    int cardId;
                    if (mPresenter != null) {
                        cardId = ((Number)deleteResponse.second).intValue();
                        ListController mDataController = mPresenter.controller;
                        SelectionState mSelectionState = mDataController.selection;
                        ItemIndex mResponseIndex = mDataController.index;
                        int position;
                        // The position comes from the sparse offsets. An exact key is used as it
                        // is. A missing key uses ~indexOfKey minus one, which is the nearest
                        // smaller key. For example, with keys {0, 5, 9} and key 7, indexOfKey
                        // gives ~2, the resolved index is 1 and the position is 5. An empty index
                        // gives 0.
                        if (mResponseIndex.count == 0) {
                            position = 0;
                        } else {
                            SparseArray offsets = mResponseIndex.offsets;
                            int keyIndex = offsets.indexOfKey(cardId);
                            int resolvedIndex = keyIndex;
                            if (keyIndex < 0) {
                                resolvedIndex = ~keyIndex - 1;
                            }

                            position = offsets.keyAt(resolvedIndex);
                        }

                        mSelectionState.onItemRemoved(cardId, position);
                    }

                    // The empty state shows only when an adapter exists and holds no items. With
                    // no adapter, false is passed.
                    boolean empty = false;
                    mPresenter = paymentDetail.paymentAdapter;
                    if (mPresenter != null && mPresenter.controller.getItemCount() == 0) {
                        empty = true;
                    }

                    paymentDetail.showEmptyState(empty);
                    // A snackbar confirms the removal once the host is ready. A failure shows a
                    // short toast instead.
                    SnackbarHelper snackbar = new SnackbarHelper(paymentDetail);
                    snackbar.setMessageRes(R.string.payment_method_snack_card_removed);
                    snackbar.host = paymentDetail;
                    snackbar.showWhenReady();
                } else {
                    Toast.makeText(paymentDetail, R.string.payment_methods_toast_unknown_error, 0).show();
                }
                break;
            }

            default: {
                HiddenStoresActivity solbeNia = (HiddenStoresActivity)this.target;
                NavigationEvent loginAction = (NavigationEvent)o;
                int REQUEST_UNUSED_CODE = HiddenStoresActivity.REQUEST_UNUSED_CODE;
                NullChecks.parameterNotNull("this$0", solbeNia);
                // Events with forResult go through the login launcher so that a result comes back
                // here. Other events start the activity directly. Both kinds slide in right to
                // left.
                if (loginAction instanceof StartActivityEvent) {
                    StartActivityEvent it = (StartActivityEvent) loginAction;
                    if (it.forResult) {
                        Intent intent = it.createIntent(solbeNia);
                        solbeNia.loginLauncher.launch(intent);
                    } else {
                        solbeNia.startActivity(it.createIntent(solbeNia));
                    }

                    solbeNia.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                }
            }
        }
    }

}
