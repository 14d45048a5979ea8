package loading

import com.app.tgtg.model.remote.item.response.Item

/** The item after its favourite flag was toggled on the server. */
class ItemLoadResult(val item: Item)
