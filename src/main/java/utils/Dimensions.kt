package utils

import android.content.res.Resources

/** A size in dp as pixels of this screen. */
fun Int.dpToPx(): Int = ViewUtils.dpToPx(this)

/** A size in dp as (unrounded) pixels of this screen. */
fun Int.convert(): Float = this * Resources.getSystem().displayMetrics.density

/** Same as [dpToPx]. */
fun Int.dp(): Int = dpToPx()
