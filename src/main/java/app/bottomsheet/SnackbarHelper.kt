/*
 * Shows a styled, long-duration snackbar on an activity's content view. The caller sets the
 * message and options, then calls show(), showDelayed() or showWhenReady(). durationMillis is used
 * only as a delay before showing; the snackbar itself always uses LENGTH_LONG. When a host is set,
 * showWhenReady waits for the host's first content-margin emission, adds its bottom to the
 * snackbar margin and registers the subscription with the host.
 */
package app.bottomsheet

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base.BaseActivity
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.app.tgtg.R
import com.google.android.material.snackbar.Snackbar

class SnackbarHelper(activity: Activity) {

    @JvmField
    var host: BaseActivity? = null
    /**
     * Defaults to the activity's content root. Any view reassigned here is where the snackbar
     * attaches.
     */
    var view: View = activity.findViewById(android.R.id.content)
    var message: String = ""

    /**
     * Extra bottom space added to the fixed 24 px margin; showWhenReady overwrites it from the
     * host's content margins.
     */
    var bottomMargin: Int = 0
    var textColor: Int = ResourcesCompat.getColor(view.resources, android.R.color.white, null)

    @JvmField
    var durationMillis: Long? = null

    fun show() {

        Snackbar.make(view, message, Snackbar.LENGTH_LONG).apply {

            // Inside apply, view is the snackbar's own view. Its margins become 24 px on each
            // side, plus bottomMargin at the bottom; for example, bottomMargin 56 gives a bottom
            // margin of 80.
            this.view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams)
                .apply { setMargins(24, 24, 24, 24 + this@SnackbarHelper.bottomMargin) }

            this.view.background =
                ResourcesCompat.getDrawable(this@SnackbarHelper.view.resources, R.drawable.snackbar_bg, null)

            ViewCompat.setElevation(this.view, 6f)

            view.findViewById<TextView>(R.id.snackbar_text).apply {
                typeface = ResourcesCompat.getFont(this@SnackbarHelper.view.context, R.font.open_sans_regular)
                setTextColor(textColor)
            }

            show()
        }
    }

    /**
     * Needs durationMillis to be non-null and posts show() to the main looper after that many
     * milliseconds.
     */
    fun showDelayed() {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                show()
            }, durationMillis!!
        )
    }

    /**
     * Resolves the string through the current view's resources, so it should be called after any
     * change to view.
     */
    fun setMessageRes(@StringRes message: Int) {
        this.message = view.resources.getString(message)
    }

    fun showWhenReady() {
        if (host == null) {
            if (durationMillis != null) {
                showDelayed()
            } else {
                show()
            }
        } else {
            // Wait for the host's content margins so the snackbar sits above them
            if (durationMillis != null) {
                // take(1) makes only the first margin emission trigger a show, so one call shows
                // the snackbar at most once.
                val margins = host!!.contentMargins().take(1)
                val subscription = margins.subscribe { contentMargins: BaseActivity.ContentMargins ->
                    bottomMargin = contentMargins.bottom

                    showDelayed()
                }
                host!!.addDisposable(subscription)
            } else {
                val margins = host!!.contentMargins().take(1)
                val subscription = margins.subscribe { contentMargins: BaseActivity.ContentMargins ->
                    bottomMargin = contentMargins.bottom

                    show()
                }
                host!!.addDisposable(subscription)
            }
        }
    }
}
