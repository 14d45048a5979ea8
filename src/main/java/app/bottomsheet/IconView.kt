package app.bottomsheet

import android.app.Activity
import androidx.appcompat.widget.AppCompatImageView

/** One payment-method icon of the checkout sheet's icon row. */
class IconView(activity: Activity, iconRes: Int) : AppCompatImageView(activity) {
    init {
        setImageResource(iconRes)
    }
}
