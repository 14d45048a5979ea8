package model

/** What a list of the item screen holds and hands to its click handlers: an item. */
interface ItemLoadResult
