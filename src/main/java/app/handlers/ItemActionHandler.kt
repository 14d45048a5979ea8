package app.handlers

/** What a manufacturer card's "more" button runs: set as the card's [holder.ItemHolder.listener]. */
fun interface ItemActionHandler {
    fun handle()
}
