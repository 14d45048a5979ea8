/*
 * One callback class that implements many listener interfaces; each method casts the stored target
 * to the type that its own callback expects. apply and onRefresh also branch on kind: 0 picks the
 * first case, and any other value falls through to the default. The remaining callbacks ignore
 * kind and forward to the target. They complete an account request, reload hidden stores after an
 * activity result, pass connection events to a delegate, and forward card and text updates. An
 * instance works only through the callbacks that match its target's type; the others fail with
 * ClassCastException.
 */
package app.browse.list;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adyen.checkout.card.CardView;
import com.adyen.checkout.components.ui.view.AdyenTextInputEditText;
import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity;
import com.appboy.models.cards.ICardListener;
import com.appboy.ui.feed.view.BaseFeedCardView;

import app.bottomsheet.SnackbarHelper;

import account.AccountManager;
import account.AccountRequest;

import apiclient.ApiClient;

import checks.NullChecks;

import connection.ConnectionDelegate;

import droppedevents.DroppedEvent;

import eventstore.FragmentComponent;

import functions.ApplyFunction;

import hooks.EventHook;

import logging.EventLogger;

import orderlist.ItemAdapterBase;

import sqlite.Database;

import tasks.CompletionListener;
import tasks.TaskResult;

public final class ListenerAdapter implements SwipeRefreshLayout.OnRefreshListener, ApplyFunction, AdyenTextInputEditText.Listener, androidx.activity.result.b_2, ApiClient.ConnectionListener, ICardListener, FragmentComponent.Operation, EventHook, CompletionListener {
    /**
     * Consulted only by apply and onRefresh.
     */
    public final int kind;
    /**
     * Its runtime type must match the callback that is invoked: a String or FragmentComponent for
     * apply, a BrowseListFragment or OrderListActivity for onRefresh, and so on.
     */
    public final Object target;

    public ListenerAdapter(int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // With kind 0 the target string is executed on the Database passed in, and nothing
                // is returned.
                String str = (String) this.target;
                ((Database) obj).execute(str);
                return null;
            default:
                FragmentComponent fragmentComponent = (FragmentComponent) this.target;
                Cursor cursor = (Cursor) obj;
                EventLogger logger = FragmentComponent.LOGGER;
                fragmentComponent.getClass();
                // Every row read from the cursor is recorded as dropped for being too old
                while (cursor.moveToNext()) {
                    // Column 0 is read as the id and column 1 as the string recorded with it, so
                    // the query behind the cursor must return them in that order.
                    int id2 = cursor.getInt(0);
                    String string = cursor.getString(1);
                    fragmentComponent.recordDropped(id2, DroppedEvent.Reason.MESSAGE_TOO_OLD, string);
                }
                return null;
        }
    }

    @Override
    public final void onComplete(TaskResult task) {
        AccountRequest.Handler handler = (AccountRequest.Handler) this.target;
        int i2 = AccountManager.STATE;
        // The task argument is not inspected; the handler's result is completed with null whatever
        // the task's outcome.
        handler.result.complete(null);
    }

    @Override
    public final void d(Object obj) {
        HiddenStoresActivity solbeNiaActivity = (HiddenStoresActivity) this.target;
        androidx.activity.result.a_2 activityResult = (androidx.activity.result.a_2) obj;
        int i2 = HiddenStoresActivity.STATE;
        NullChecks.checkParameter("this$0", solbeNiaActivity);
        // The view model reloads on every result, before the code is checked, so the list
        // refreshes even when no snackbar is shown.
        solbeNiaActivity.getViewModel().reload();
        if (activityResult.b == -1) {
            SnackbarHelper snackbarHelper = new SnackbarHelper(solbeNiaActivity);
            snackbarHelper.setMessageRes(R.string.hidden_stores_unlock_succes_message);
            // A successful result shows the unlock message for 600 ms once the snackbar helper is
            // ready.
            snackbarHelper.durationMillis = 600L;
            snackbarHelper.showWhenReady();
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {
        ((ConnectionDelegate) this.target).delegate.onConnected(bundle);
    }

    @Override
    public final void onRefresh() {
        switch (this.kind) {
            case 0:
                BrowseListFragment browseListFragment = (BrowseListFragment) this.target;
                int i2 = BrowseListFragment.ZERO;
                NullChecks.checkParameter("this$0", browseListFragment);
                // An empty list refreshes at once. A non-empty list reloads only after
                // refreshIntervalMillis has passed since lastRefreshTime: with lastRefreshTime
                // 1000 and an interval of 60000, a pull before time 61000 only stops the spinner.
                if (browseListFragment.adapter.items.count() == 0) {
                    browseListFragment.refreshList();
                } else if (browseListFragment.lastRefreshTime + browseListFragment.refreshIntervalMillis < System.currentTimeMillis()) {
                    browseListFragment.adapter.reset();
                    BrowseListScrollListener browseListScrollListener = browseListFragment.scrollListener;
                    NullChecks.checkNotNull(browseListScrollListener);
                    // The paging state is reset to page 1 before page 1 is requested, so later
                    // scroll events count pages from the start again.
                    browseListScrollListener.previousTotal = 0;
                    browseListScrollListener.loading = true;
                    browseListScrollListener.currentPage = 1;
                    browseListScrollListener.onLoadMore(1);
                    browseListFragment.lastRefreshTime = System.currentTimeMillis();
                }
                ((SwipeRefreshLayout) browseListFragment.findCachedView(R.id.swipeRefreshLayout)).setRefreshing(false);
                return;
            default:
                OrderListActivity orderListActivity = (OrderListActivity) this.target;
                int i3 = OrderListActivity.STATE;
                NullChecks.checkParameter("this$0", orderListActivity);
                ItemAdapterBase itemAdapterBase = orderListActivity.adapter;
                if (itemAdapterBase == null) {
                    NullChecks.throwUninitialized("adapter");
                    throw null;
                }
                // Existing orders are reset only when the adapter already has items; loadOrders
                // runs in both cases.
                if (itemAdapterBase.getItemCount() != 0) {
                    orderListActivity.resetOrders();
                }
                orderListActivity.loadOrders();
                return;
        }
    }

    @Override
    public final void onCardUpdate() {
        BaseFeedCardView.a((BaseFeedCardView) this.target);
    }

    @Override
    public final void onTextChanged(Editable editable) {
        CardView.m((CardView) this.target, editable);
    }
}
