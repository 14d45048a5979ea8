package consumers

/** Takes one value (a callback handed from the discover feed to its rows). */
fun interface Consumer<T> {
    fun accept(value: T)
}
