package app.mvp

/** A view of the model-view-presenter screens: it is handed its presenter. */
interface BaseView<T> {
    fun setPresenter(presenter: T)
}
