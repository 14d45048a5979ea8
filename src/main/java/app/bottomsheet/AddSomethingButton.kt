/*
 * Builds a compound button from a params holder. The constructor inflates the layout into itself,
 * then applies a label, a start icon and a tint, each only when its resource id is positive. Set
 * the fields on AddSomethingButtonParams before constructing the button, because the params are
 * read only once, in init.
 */
package app.bottomsheet

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import databinding.AddSomethingButtonBinding

class AddSomethingButton(params: AddSomethingButtonParams) : ConstraintLayout(params.context) {

    /**
     * Holds mutable resource ids. Any id left at 0 skips its step in init.
     */
    class AddSomethingButtonParams(val context: Context) {
        @StringRes
        @JvmField var labelResId: Int = 0
        @DrawableRes
        @JvmField var iconResId: Int = 0
        @ColorRes
        @JvmField var tintColorResId: Int = 0
    }

    init {
        val binding = AddSomethingButtonBinding.inflate(LayoutInflater.from(context), this, true)

        if (params.labelResId > 0) binding.tvAddSomethingLabel.setText(params.labelResId)

        if (params.iconResId > 0) binding.tvAddSomethingLabel.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(context, params.iconResId),
            null,
            null,
            null
        )

        // The tint runs after the icon is set, so it colors that icon. If iconResId is 0, it tints
        // only whatever compound drawables the label already has.
        if (params.tintColorResId > 0) {
            val drawables = binding.tvAddSomethingLabel.getCompoundDrawables()
            for (d in drawables) {
                if (d != null) {
                    // SRC_IN keeps each drawable's shape and fills it with the tint color.
                    d.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(binding.tvAddSomethingLabel.context, params.tintColorResId), PorterDuff.Mode.SRC_IN)
                }

            }
        }
    }
}
