/*
 * Wraps a post-purchase prompt: title and hint texts, a country code field and a value field, an
 * error text, and confirm and skip buttons.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/post_purchase_prompt.xml. */
class PostPurchasePromptBinding private constructor(
    val root: LinearLayout,
    val titleText: TextView,
    val hintText: TextView,
    val countryCodeInput: EditText,
    val valueInput: EditText,
    val errorText: TextView,
    val confirmButton: Button,
    val skipButton: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PostPurchasePromptBinding =
            bind(inflater.inflate(R.layout.post_purchase_prompt, null, false))

        /**
         * Each lookup names its type and ends in !!, so a missing id, or a root other than a
         * LinearLayout, throws. The two EditText arguments must stay in parameter order, and so
         * must the two buttons, because swapping either pair would still compile.
         */
        @JvmStatic
        fun bind(root: View): PostPurchasePromptBinding = PostPurchasePromptBinding(
            root as LinearLayout,
            root.findViewById<TextView>(R.id.titleText)!!,
            root.findViewById<TextView>(R.id.hintText)!!,
            root.findViewById<EditText>(R.id.countryCodeInput)!!,
            root.findViewById<EditText>(R.id.valueInput)!!,
            root.findViewById<TextView>(R.id.errorText)!!,
            root.findViewById<Button>(R.id.confirmButton)!!,
            root.findViewById<Button>(R.id.skipButton)!!
        )
    }
}
