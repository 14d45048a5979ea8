/*
 * Defines a selectable reason chip. setReason fills its label. Assigning checked runs
 * CheckedObservable.afterChange, which swaps the background and text color. When the chip becomes
 * checked, it also plays a short shrink to 0.97, after which ScaleResetListener returns it to 1.0.
 */
package app.bottomsheet

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.app.tgtg.R
import databinding.HappyRatingItemBinding
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import rating.BadOrderReason

class HappyRatingItem(context: Context) : LinearLayout(context) {

    private lateinit var binding: HappyRatingItemBinding
    private var reason: BadOrderReason? = null
    /**
     * The delegate is created before init runs. ObservableProperty calls afterChange only on
     * assignment, not for the initial value, so the lateinit binding is already set when it is
     * first used.
     */
    var checked: Boolean by CheckedObservable(false, this, context)

    init {
        // Inflated with attachToRoot false and added by hand. The binding's root is therefore the
        // inflated child, which is the view the scale animations act on.
        val view = LayoutInflater.from(context).inflate(R.layout.happy_rating_item, this, false)
        addView(view)
        binding = HappyRatingItemBinding.bind(view)
        isClickable = true
        isFocusable = true
    }

    fun setReason(value: BadOrderReason) {
        reason = value
        binding.tvReason.text = context.getString(value.labelResId)
    }

    /**
     * A missing reason fails with a descriptive IllegalStateException instead of a bare null
     * error.
     */
    fun getReason(): BadOrderReason = reason ?: throw IllegalStateException("Reason has not been set!")

    /**
     * Scales the item back to 1.0 over 100 ms after the press shrink ends. The view's animator keeps its listener, so
     * the reset takes it off; else each reset's end would start another.
     */
    class ScaleResetListener(private val item: HappyRatingItemBinding) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            // Each animate() call returns the same animator for the view, so the X and Y scales
            // run together over 100 ms.
            item.root.animate()?.scaleY(1.0f)?.setDuration(100)
            item.root.animate()?.scaleX(1.0f)?.setDuration(100)?.setListener(null)
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    class CheckedObservable(initialValue: Boolean, private val item: HappyRatingItem, private val context: Context) :
        ObservableProperty<Boolean>(initialValue) {
        /**
         * Runs on every assignment, even when the value does not change. Assigning true again
         * replays the shrink.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            val binding = item.binding
            if (newValue) {
                binding.root.background = context.getDrawable(R.drawable.happy_rating_tag_background_green)
                binding.tvReason.setTextColor(ContextCompat.getColor(context, android.R.color.white))
                binding.root.animate()?.scaleY(.97f)?.setDuration(100)
                // Example: setting checked to true scales the chip to 0.97 over 100 ms. When that
                // ends, ScaleResetListener scales it back to 1.0 over another 100 ms, about 200 ms
                // in all.
                binding.root.animate()?.scaleX(.97f)?.setDuration(100)?.setListener(ScaleResetListener(binding))
            } else {
                // The unchecked path only restores the colors and plays no animation.
                binding.root.background = context.getDrawable(R.drawable.happy_rating_tag_background_white_with_border)
                binding.tvReason.setTextColor(ContextCompat.getColor(context, R.color.gray))
            }
        }
    }
}
