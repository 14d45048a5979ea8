/*
 * RecyclerView adapter that shows one row per item followed by a single footer button. Store rows
 * are HiddenStoreItemView instances built with the click handlers set when each row is created,
 * and each is bound to its item and the current mode. The footer runs unlockAction when clicked.
 * Observers elsewhere replace items or mode and then call notifyDataSetChanged.
 */
package app.solbenia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;

import app.bottomsheet.AddSomethingButton;

import java.util.ArrayList;
import java.util.List;

public final class SolbeNiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Pushed to every bound store view; SolbeNiaStateObserver sets it from the view model mode.
   */
  public int mode = 0;
  public final AddSomethingButton footerButton;
  public Runnable unlockAction;
  public List<Item> items = new ArrayList<>();
  /**
   * Read only in onCreateViewHolder, so a later change affects only rows created after it.
   */
  public Consumer<Item> storeClickHandler;
  public Consumer<Item> storeLongClickHandler;

  public final class StoreViewHolder extends RecyclerView.ViewHolder {
    final public HiddenStoreItemView storeView;

    public StoreViewHolder(HiddenStoreItemView storeView) {
      super(storeView);
      this.storeView = storeView;
    }
  }

  public final class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public FooterViewHolder(AddSomethingButton row) {
      super(row);
      row.setOnClickListener(this);
    }

    public void onClick(View v) {
      if (unlockAction != null) unlockAction.run();
    }
  }

  public SolbeNiaAdapter(Context context) {
    AddSomethingButton.AddSomethingButtonParams params = new AddSomethingButton.AddSomethingButtonParams(context);
    params.labelResId = R.string.hidden_stores_button_unlock_hidden_store;
    params.iconResId = R.drawable.ic_add_circle_24dp;
    params.tintColorResId = android.R.color.black;
    footerButton = new AddSomethingButton(params);
  }

  public int getItemCount() {
    // One extra position holds the footer: three items give a count of 4, with positions 0 to 2 as
    // stores and 3 as the footer.
    return items.size() + 1;
  }

  public int getItemViewType(int position) {
    if (position < getItemCount() - 1) {
      return 0;
    } else {
      return 1;
    }
  }

  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof StoreViewHolder) {
      final HiddenStoreItemView view = ((StoreViewHolder) holder).storeView;
      view.setItem(items.get(position));
      view.setMode(mode);
    }
  }

  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType != 1) {
      HiddenStoreItemView view = new HiddenStoreItemView(parent.getContext(),
          storeLongClickHandler, storeClickHandler);
      return new StoreViewHolder(view);
    } else {
      // The footer holder wraps the single button built in the constructor.
      return new FooterViewHolder(footerButton);
    }
  }
}
