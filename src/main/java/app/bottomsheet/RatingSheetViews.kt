package app.bottomsheet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import utils.ViewHelpers
import com.app.tgtg.R
import retrofit2.HttpException
import utils.ViewUtils
import java.io.IOException

// View helpers of the order rating sheet.

/** This size in dp as pixels. */
internal fun Int.dp(): Int = ViewUtils.dpToPx(this)

/** Runs [action] on a click of this view (the app's guarded click). */
internal fun View.onClick(action: () -> Unit) = ViewHelpers.setOnSafeClickListener(this) { action() }

/** Runs [action] once, after the next layout pass of this view (one is asked for). */
internal fun View.afterLayout(action: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    })
    requestLayout()
}

/** Lays [views] out but doesn't draw them yet (they are faded in later). */
internal fun hide(views: List<View>) = views.forEach { it.visibility = View.INVISIBLE; it.alpha = 0f }

/** Shows [views], transparent until they are faded in. */
internal fun show(views: List<View>) = views.forEach { it.visibility = View.VISIBLE; it.alpha = 0f }

/** The summed height of these views with their vertical margins. */
internal fun List<View>.measure(): Int = sumOf { view ->
    val params = view.layoutParams as? android.view.ViewGroup.MarginLayoutParams
    view.height + (params?.topMargin ?: 0) + (params?.bottomMargin ?: 0)
}

/** Makes these views visible and fades them in. */
internal fun List<View>.fadeIn() = forEach { view ->
    view.visibility = View.VISIBLE
    view.animate().alpha(1f).setDuration(200L).setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.alpha = 1f
        }
    })
}

/** Tells the user a request failed; callable from the requests' background threads (the toast goes on the main one). */
internal fun showError(context: Context, throwable: Throwable) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        Handler(Looper.getMainLooper()).post { showError(context, throwable) }
        return
    }
    val activity = context as? Activity
    if (activity != null) {
        ViewUtils.showError(activity, throwable)
    } else {
        Toast.makeText(
            context,
            if (throwable is IOException) R.string.generic_error_unable_to_connect_to_internet_please_try_again_later else R.string.generic_err_undefined_error,
            Toast.LENGTH_SHORT
        ).show()
    }
}

/** Whether [throwable] is an HTTP answer with status [code]. */
internal fun isHttpError(code: Int, throwable: Throwable): Boolean = throwable is HttpException && throwable.code() == code
