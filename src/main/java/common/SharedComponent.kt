package common

/** The shared instance that ActionClickListener's default branch fetches (its result is unused). */
object SharedComponent {
    @JvmStatic
    fun getInstance(): SharedComponent = this
}
