package base

/** A view of a view/presenter pair: it is handed its presenter. */
interface BaseContract<T> {
    fun setPresenter(presenter: T)
}
