package recycler

/** One row of an item list: an [item] row (type 1) or the loading row (type 2, no item). */
class ListEntry<T>(var item: T?, var type: Int)
