/*
 * One LiveData observer whose behaviour is chosen by variant, with source and target cast to
 * different types for each case. Variant 0 handles a store list: an empty list fades in the empty
 * state and sets the view model mode to 2, while a non-empty list goes to the activity's adapter,
 * fades in the list and sets mode 0. Any other variant forwards the value to a wrapped observer
 * only while the SingleLiveEvent has a value pending.
 */
package app.solbenia;

import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;

import databinding.HiddenStoresBinding;

import livedata.SingleLiveEvent;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DispatchingObserver implements Observer {
  public final int variant;
  public final Object source;
  public final Object target;

  /**
   * The argument order differs from the field order: source comes first, then variant.
   */
  public DispatchingObserver(Object source, int variant, Object target) {
    this.variant = variant;
    this.source = source;
    this.target = target;
  }

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Object obj) {
    int variant = this.variant;
    Object target = this.target;
    Object source = this.source;
    switch (variant) {
      case 0:
        HiddenStoresBinding solbeNiaBinding = (HiddenStoresBinding) source;
        HiddenStoresActivity solbeNiaActivity = (HiddenStoresActivity) target;
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(solbeNiaBinding, "$this_with");
        Intrinsics.checkNotNullParameter(solbeNiaActivity, "this$0");
        // Mode 2 also drives SolbeNiaStateObserver, which hides the header button and the store
        // list.
        if (list.isEmpty()) {
          LinearLayout linearLayout = (LinearLayout) solbeNiaBinding.emptyStateLayout;
          linearLayout.setAlpha(0.0f);
          linearLayout.setVisibility(0);
          solbeNiaBinding.emptyStateView.setVisibility(0);
          // Alpha starts at 0, so the layout fades in over 800 ms after a 500 ms delay.
          linearLayout.animate().alpha(1.0f).setStartDelay(500L).setDuration(800L).start();
          solbeNiaActivity.getViewModel().getMode().setValue(2);
          break;
        } else {
          SolbeNiaAdapter solbeNiaAdapter = solbeNiaActivity.adapter;
          if (solbeNiaAdapter != null) {
            // The list reference is replaced, and notifyDataSetChanged rebinds every store row and
            // the footer.
            solbeNiaAdapter.items = list;
            solbeNiaAdapter.notifyDataSetChanged();
            ((LinearLayout) solbeNiaBinding.emptyStateLayout).setVisibility(8);
            solbeNiaBinding.emptyStateView.setVisibility(8);
            RecyclerView recyclerView = (RecyclerView) solbeNiaBinding.storeList;
            recyclerView.setAlpha(0.0f);
            recyclerView.setVisibility(0);
            recyclerView.animate().alpha(1.0f).setStartDelay(500L).setDuration(800L).start();
            solbeNiaActivity.getViewModel().getMode().setValue(0);
            break;
          } else {
            // Reached when the activity's adapter was never assigned; the Kotlin helper throws, so
            // the throw null never runs.
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
          }
        }
      default:
        // passes the value on only while one is pending
        SingleLiveEvent observableValue = (SingleLiveEvent) source;
        Observer observer = (Observer) target;
        Intrinsics.checkNotNullParameter(observableValue, "this$0");
        Intrinsics.checkNotNullParameter(observer, "$observer");
        // compareAndSet clears the flag atomically, so two observers racing on one value cannot
        // both deliver it.
        if (observableValue.pending.compareAndSet(true, false)) {
          observer.onChanged(obj);
          return;
        }
        return;
    }
  }
}
