package itemclick

/** Takes a tapped entry of a feed row together with the holder it was tapped in. */
fun interface ItemConsumer<A, B> {
    fun accept(data: A, holder: B)
}
