package tint

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.ViewCompat

/** Tints a view's background; null takes the tint away. */
object ViewTint {
    @JvmStatic
    fun setBackgroundTintList(view: View, tint: ColorStateList?) = ViewCompat.setBackgroundTintList(view, tint)
}
