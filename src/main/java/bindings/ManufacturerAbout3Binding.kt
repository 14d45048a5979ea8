package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.app.tgtg.R

/** The view binding of layout/manufacturer_about3.xml (page 3 of the parcels intro). */
class ManufacturerAbout3Binding private constructor(root: View) : ViewDataBinding(root) {

    /** Lays the page out again with what it shows. */
    fun invalidateAll() {
        root.requestLayout()
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ManufacturerAbout3Binding {
            val root = inflater.inflate(R.layout.manufacturer_about3, parent, false)
            if (attachToParent) parent?.addView(root)
            return ManufacturerAbout3Binding(root)
        }
    }
}
