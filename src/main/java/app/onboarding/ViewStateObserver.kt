package app.onboarding

import androidx.lifecycle.Observer

/** Hands each view state of the login flow to [onState]. */
class ViewStateObserver(private val onState: (Any) -> Unit) : Observer<Any> {
    override fun onChanged(value: Any?) {
        value?.let(onState)
    }
}
