package manufacturer.about

/**
 * Picked up by AboutQuizFragment only when its host activity implements it.
 */
interface AboutQuizCallback {
    /**
     * page is a pager index. animate chooses whether the move is animated.
     */
    fun navigateTo(page: Int, animate: Boolean)

    /** Whether answer [id] is marked. */
    fun isAnswered(id: Int): Boolean
}
