package adapter

/** One row of the manufacturer list: an item, or (without [value]) the empty row. */
class ListEntry<T>(var value: T? = null)
