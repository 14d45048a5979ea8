/*
 * Applies the view model mode to the hidden stores screen and passes it on to the adapter. Mode 0
 * shows the header button with a pen icon and mode 1 shows it with a done icon, and both hide the
 * loading view. Mode 2 hides the button, loading view and list and shows the empty state. Any
 * other value leaves the views as they are.
 */
package app.solbenia;

import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;
import com.app.tgtg.customview.TGTGLoadingView;

import databinding.HiddenStoresBinding;
import databinding.PanicBannerBinding;

import kotlin.jvm.internal.Intrinsics;

public final class SolbeNiaStateObserver implements Observer {
  public final HiddenStoresBinding binding;
  public final HiddenStoresActivity activity;

  public SolbeNiaStateObserver(HiddenStoresBinding solbeNiaBinding, HiddenStoresActivity solbeNiaActivity) {
    this.binding = solbeNiaBinding;
    this.activity = solbeNiaActivity;
  }

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Object obj) {
    HiddenStoresBinding solbeNiaBinding = this.binding;
    HiddenStoresActivity solbeNiaActivity = this.activity;
    Integer num = (Integer) obj;
    Intrinsics.checkNotNullParameter(solbeNiaBinding, "$this_with");
    Intrinsics.checkNotNullParameter(solbeNiaActivity, "this$0");
    // The test is reversed: this branch handles every value except 0, which falls to the else
    // branch below.
    if (num == null || num.intValue() != 0) {
      if (num != null && num.intValue() == 1) {
        ((ImageButton) ((PanicBannerBinding) solbeNiaBinding.header).button).setImageResource(R.drawable.ic_done_24px);
        ((TGTGLoadingView) solbeNiaBinding.loadingView).setVisibility(8);
        ((ImageButton) ((PanicBannerBinding) solbeNiaBinding.header).button).setVisibility(0);
      } else if (num != null && num.intValue() == 2) {
        ((ImageButton) ((PanicBannerBinding) solbeNiaBinding.header).button).setVisibility(8);
        ((TGTGLoadingView) solbeNiaBinding.loadingView).setVisibility(8);
        ((RecyclerView) solbeNiaBinding.storeList).setVisibility(8);
        ((LinearLayout) solbeNiaBinding.emptyStateLayout).setVisibility(0);
        // Mode 2 is the value DispatchingObserver sets for an empty list, so this matches the
        // empty state it fades in.
        solbeNiaBinding.emptyStateView.setVisibility(0);
      }
    } else {
      ((ImageButton) ((PanicBannerBinding) solbeNiaBinding.header).button).setImageResource(R.drawable.ic_pen_light_icon);
      ((TGTGLoadingView) solbeNiaBinding.loadingView).setVisibility(8);
      ((ImageButton) ((PanicBannerBinding) solbeNiaBinding.header).button).setVisibility(0);
    }
    SolbeNiaAdapter solbeNiaAdapter = solbeNiaActivity.adapter;
    if (solbeNiaAdapter != null) {
      // A null mode passes through the view branches untouched but fails this check, so it never
      // reaches the adapter.
      Intrinsics.checkNotNullExpressionValue(num, "it");
      solbeNiaAdapter.mode = num.intValue();
      // notifyDataSetChanged makes rows that are already bound pick up the new mode through
      // onBindViewHolder.
      solbeNiaAdapter.notifyDataSetChanged();
      return;
    }
    Intrinsics.throwUninitializedPropertyAccessException("adapter");
    throw null;
  }
}
