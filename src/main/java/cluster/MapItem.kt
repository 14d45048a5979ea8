package cluster

import com.app.tgtg.model.remote.item.response.Item

/** What the Browse map shows a marker for: an item on offer. */
typealias MapItem = Item
