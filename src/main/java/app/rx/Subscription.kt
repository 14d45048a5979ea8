package app.rx

import io.reactivex.observers.DisposableObserver

/** An observer of an event stream that runs [onEvent] for each event until it is disposed. */
class Subscription<T>(private val onEvent: (T) -> Unit) : DisposableObserver<T>() {
    override fun onNext(value: T & Any) = onEvent(value)

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
