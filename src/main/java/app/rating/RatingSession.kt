package app.rating

import android.content.Context

/**
 * The shared session ([instance]) of the discover rating card: the card prepares it on every
 * submit and shows it 500 ms after a rating of 4 or 5 stars opens the rating sheet. Nothing else
 * in the app tells what it shows, so it only keeps whether a prepared session is waiting.
 */
class RatingSession(context: Context) {

    private var prepared = false

    fun prepare() {
        prepared = true
    }

    /** Shows the prepared session once; without a new [prepare] a second call does nothing. */
    fun show() {
        if (!prepared) return
        prepared = false
    }

    companion object {
        @JvmField
        var instance: RatingSession? = null
    }
}
