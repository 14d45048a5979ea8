/*
 * Wraps a post-purchase explanation: a title, a description, and a positive and a negative button
 * under a LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/post_purchase_explanation.xml. */
class PostPurchaseExplanationBinding private constructor(
    val root: LinearLayout,
    val tvTitle: TextView,
    val tvDescription: TextView,
    val btnPositive: Button,
    val btnNegative: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PostPurchaseExplanationBinding =
            bind(inflater.inflate(R.layout.post_purchase_explanation, null, false))

        /**
         * Throws if the root is not a LinearLayout or if an id is missing. Both buttons are of
         * type Button, so swapping their arguments would compile yet swap their roles.
         */
        @JvmStatic
        fun bind(root: View): PostPurchaseExplanationBinding = PostPurchaseExplanationBinding(
            root as LinearLayout,
            root.findViewById<TextView>(R.id.tvTitle)!!,
            root.findViewById<TextView>(R.id.tvDescription)!!,
            root.findViewById<Button>(R.id.btnPositive)!!,
            root.findViewById<Button>(R.id.btnNegative)!!
        )
    }
}
