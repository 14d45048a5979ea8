package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.app.tgtg.R

/** The view binding of layout/manufacturer_about1.xml (page 1 of the parcels intro). */
class ManufacturerAbout1Binding private constructor(root: View) : ViewDataBinding(root) {

    /** Lays the page out again with what it shows. */
    fun invalidateAll() {
        root.requestLayout()
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ManufacturerAbout1Binding {
            val root = inflater.inflate(R.layout.manufacturer_about1, parent, false)
            if (attachToParent) parent?.addView(root)
            return ManufacturerAbout1Binding(root)
        }
    }
}
