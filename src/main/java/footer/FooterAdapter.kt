package footer

import adapters.ItemListAdapter
import items.AbstractListItem

/**
 * The rows under a list's own rows (the loading row while the next page loads): a list shows it
 * after its adapter, the two joined in a ConcatAdapter.
 */
class FooterAdapter : ItemListAdapter<AbstractListItem>()
