package orderview

/** The order screen's session; holds nothing yet. */
class OrderSessionHolder
