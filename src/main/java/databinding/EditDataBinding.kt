/*
 * Gives typed access to layout edit_data, a LinearLayout screen with back icon, email input and
 * save button, an email verification section, a country row and a loading spinner. inflate always
 * builds the tree without a parent and hands it to bind, which checks the root type and every id.
 * It is not a ViewBinding; the root is a public field.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/edit_data.xml. */
class EditDataBinding private constructor(
    val root: LinearLayout,
    val ivToolbarBack: ImageView,
    val emailInput: EditText,
    val btnSaveEmail: Button,
    val verifyEmailLayout: LinearLayout,
    val verifyEmailDescription: TextView,
    val btnResend: Button,
    val cancelEmailBtn: Button,
    val countryLayout: LinearLayout,
    val tvCountry: TextView,
    val loading: ProgressBar
) {
    /**
     * There is no parent argument, so this binding is meant for a root the caller sets as content
     * itself.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EditDataBinding = bind(inflater.inflate(R.layout.edit_data, null, false))

        @JvmStatic
        fun bind(root: View): EditDataBinding = EditDataBinding(
            root as LinearLayout,
            root.findViewById<ImageView>(R.id.ivToolbarBack)!!,
            root.findViewById<EditText>(R.id.emailInput)!!,
            root.findViewById<Button>(R.id.btnSaveEmail)!!,
            root.findViewById<LinearLayout>(R.id.verifyEmailLayout)!!,
            root.findViewById<TextView>(R.id.verifyEmailDescription)!!,
            root.findViewById<Button>(R.id.btnResend)!!,
            root.findViewById<Button>(R.id.cancelEmailBtn)!!,
            root.findViewById<LinearLayout>(R.id.countryLayout)!!,
            root.findViewById<TextView>(R.id.tvCountry)!!,
            root.findViewById<ProgressBar>(R.id.loading)!!
        )
    }
}
