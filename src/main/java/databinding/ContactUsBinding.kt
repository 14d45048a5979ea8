/*
 * Binding for the contact-us screen: toolbar back and title, message input, attach and send
 * buttons, the attached-file label and an order picker. bind asserts each lookup with !!, so a
 * missing id throws NullPointerException, and the root must be a LinearLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/contact_us.xml. */
class ContactUsBinding private constructor(
    val root: LinearLayout,
    val ivToolbarBack: ImageView,
    val tvToolbarTitle: TextView,
    val messageInput: EditText,
    val btnAttach: Button,
    val tvAttached: TextView,
    val btnSend: Button,
    val orderPicker: Spinner
) {
    companion object {
        /**
         * The layout is inflated with no parent, so its root keeps no XML layout params until a
         * caller attaches it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContactUsBinding = bind(inflater.inflate(R.layout.contact_us, null, false))

        /**
         * The arguments follow the constructor's order. Each findViewById type is given
         * explicitly, so a view of another class under that id fails with ClassCastException here.
         */
        @JvmStatic
        fun bind(root: View): ContactUsBinding = ContactUsBinding(
            root as LinearLayout,
            root.findViewById<ImageView>(R.id.ivToolbarBack)!!,
            root.findViewById<TextView>(R.id.tvToolbarTitle)!!,
            root.findViewById<EditText>(R.id.messageInput)!!,
            root.findViewById<Button>(R.id.btnAttach)!!,
            root.findViewById<TextView>(R.id.tvAttached)!!,
            root.findViewById<Button>(R.id.btnSend)!!,
            root.findViewById<Spinner>(R.id.orderPicker)!!
        )
    }
}
