package callbacks

/** The host of the discover feed (the main screen), handed to the feed's fetch. */
interface DiscoverFilter
