package app.lifecycle

import androidx.lifecycle.Observer
import extensions.Event

/** Observes one-shot [Event]s: [onEvent] gets each event's content once. */
class ObserverWrapper<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let(onEvent)
    }
}
