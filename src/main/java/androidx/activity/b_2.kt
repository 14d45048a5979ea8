package androidx.activity

import android.view.View

/**
 * A task of the app, chosen by [kind]. Kind 2: the target is the item screen's add-to-favourites
 * tooltip, just faded in; it stays [TOOLTIP_SHOWN_MS] and then fades out.
 */
class b_2(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val tooltip = target as View
                tooltip.animate().setStartDelay(TOOLTIP_SHOWN_MS).setDuration(400).alpha(0f)
                    .withEndAction { tooltip.visibility = View.GONE }.start()
            }
        }
    }

    private companion object {
        const val TOOLTIP_SHOWN_MS = 4000L
    }
}
