package fonts

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/** The font resource [font], or null where it can't be loaded. */
fun getFont(context: Context, @FontRes font: Int): Typeface? = ResourcesCompat.getFont(context, font)
