package manufacturer.about

/**
 * Picked up by AboutQuizFragment only when its host activity implements it.
 */
interface AboutQuizCallback {
    /** Records whether answer [id] (0 to 4) is marked. */
    fun setAnswered(id: Int, marked: Boolean)

    /** Whether answer [id] is marked. */
    fun isAnswered(id: Int): Boolean
}
