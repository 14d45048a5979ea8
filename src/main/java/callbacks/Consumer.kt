package callbacks

/** Takes one value (Java callers pass a lambda). */
fun interface Consumer<T> {
    fun accept(value: T)
}
