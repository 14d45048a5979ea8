package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R

/** The view binding of layout/post_purchase_email_prompt_view.xml (the post-purchase e-mail prompt). */
class PostPurchaseEmailPromptViewBinding private constructor(root: View) : ViewDataBinding(root) {
    @JvmField val animationView: LottieAnimationView = root.findViewById(R.id.animationView)
    @JvmField val titleText: TextView = root.findViewById(R.id.titleText)
    @JvmField val hintText: TextView = root.findViewById(R.id.hintText)
    @JvmField val emailInput: EditText = root.findViewById(R.id.emailInput)
    @JvmField val emailError: TextView = root.findViewById(R.id.emailError)
    @JvmField val confirmButton: Button = root.findViewById(R.id.confirmButton)
    @JvmField val skipButton: Button = root.findViewById(R.id.skipButton)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PostPurchaseEmailPromptViewBinding {
            val root = inflater.inflate(R.layout.post_purchase_email_prompt_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return PostPurchaseEmailPromptViewBinding(root)
        }
    }
}
