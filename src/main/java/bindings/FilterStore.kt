package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.app.tgtg.R

/** The view binding of layout/consent_dialog.xml (the first commit names the consent dialog's binding FilterStore). */
class FilterStore private constructor(
    val root: LinearLayout,
    val toggle: SwitchCompat,
    val btnAcceptAll: Button,
    val btnSaveChoice: Button,
    val btnNecessaryOnly: Button,
    val btnNecessaryDetails: View
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FilterStore =
            bind(inflater.inflate(R.layout.consent_dialog, parent, false))

        @JvmStatic
        fun bind(root: View): FilterStore = FilterStore(
            root as LinearLayout,
            root.findViewById(R.id.toggle)!!,
            root.findViewById(R.id.btnAcceptAll)!!,
            root.findViewById(R.id.btnSaveChoice)!!,
            root.findViewById(R.id.btnNecessaryOnly)!!,
            root.findViewById(R.id.btnNecessaryDetails)!!
        )
    }
}
