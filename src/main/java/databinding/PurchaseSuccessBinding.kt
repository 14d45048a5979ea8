/*
 * Wraps the purchase success screen: a close icon, a title, a description, three share buttons and
 * a done button.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/purchase_success.xml. */
class PurchaseSuccessBinding private constructor(
    val root: LinearLayout,
    val btnClose: ImageView,
    val tvTitle: TextView,
    val tvDescription: TextView,
    val btnShareInstagram: Button,
    val btnShareSnapchat: Button,
    val btnShareOther: Button,
    val btnDone: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PurchaseSuccessBinding =
            bind(inflater.inflate(R.layout.purchase_success, null, false))

        /**
         * The close control is an ImageView, not a Button. The four Button arguments must keep
         * their order, because swapping two would compile yet attach a field to the wrong button.
         */
        @JvmStatic
        fun bind(root: View): PurchaseSuccessBinding = PurchaseSuccessBinding(
            root as LinearLayout,
            root.findViewById<ImageView>(R.id.btnClose)!!,
            root.findViewById<TextView>(R.id.tvTitle)!!,
            root.findViewById<TextView>(R.id.tvDescription)!!,
            root.findViewById<Button>(R.id.btnShareInstagram)!!,
            root.findViewById<Button>(R.id.btnShareSnapchat)!!,
            root.findViewById<Button>(R.id.btnShareOther)!!,
            root.findViewById<Button>(R.id.btnDone)!!
        )
    }
}
