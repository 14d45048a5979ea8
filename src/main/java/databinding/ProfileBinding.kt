/*
 * Wraps the profile screen: a back icon, a name field, an email text and a save button, followed
 * by five menu texts for edit data, notifications, payment details, privacy and hidden stores.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/profile.xml. */
class ProfileBinding private constructor(
    val root: LinearLayout,
    val ivToolbarBack: ImageView,
    val nameInput: EditText,
    val tvEmail: TextView,
    val btnSave: Button,
    val miEditData: TextView,
    val miNotifications: TextView,
    val miPaymentDetails: TextView,
    val miPrivacy: TextView,
    val miHiddenStores: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ProfileBinding = bind(inflater.inflate(R.layout.profile, null, false))

        /**
         * Nine lookups follow the root cast, each naming its type and ending in !!. The six
         * TextView arguments must keep their order, because swapping any two would compile yet
         * bind a field to the wrong view.
         */
        @JvmStatic
        fun bind(root: View): ProfileBinding = ProfileBinding(
            root as LinearLayout,
            root.findViewById<ImageView>(R.id.ivToolbarBack)!!,
            root.findViewById<EditText>(R.id.nameInput)!!,
            root.findViewById<TextView>(R.id.tvEmail)!!,
            root.findViewById<Button>(R.id.btnSave)!!,
            root.findViewById<TextView>(R.id.miEditData)!!,
            root.findViewById<TextView>(R.id.miNotifications)!!,
            root.findViewById<TextView>(R.id.miPaymentDetails)!!,
            root.findViewById<TextView>(R.id.miPrivacy)!!,
            root.findViewById<TextView>(R.id.miHiddenStores)!!
        )
    }
}
