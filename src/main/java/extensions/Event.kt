package extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** A value of a LiveData that is handled once: a later observer (after rotation) doesn't get it again. */
class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    /** The content the first time it is asked for, null after that. */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}

/** Observes one-shot [Event]s: [onEvent] gets each event's content once. */
fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, onEvent: (T) -> Unit) {
    observe(owner) { event -> event?.getContentIfNotHandled()?.let(onEvent) }
}
