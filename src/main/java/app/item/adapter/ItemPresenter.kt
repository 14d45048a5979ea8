package app.item.adapter

import com.app.tgtg.model.remote.item.response.Item
import databinding.ListItemViewBinding

/** One item card: the [item], its views and the list screen it reports to. */
class ItemPresenter(val item: Item, val binding: ListItemViewBinding, val callback: ItemChangedCallback)
