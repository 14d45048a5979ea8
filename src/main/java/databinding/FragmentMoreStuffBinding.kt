/*
 * Gives typed access to layout fragment_more_stuff, a ScrollView with an impact card, two
 * counters, nine MenuItemView rows and a store sign-up area. inflate builds and optionally
 * attaches the tree, then bind casts the root and resolves all fourteen children. It is not a
 * ViewBinding, so the root is a public field.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import app.morestuff.MenuItemView
import com.app.tgtg.R

/** The view binding of layout/fragment_more_stuff.xml. */
class FragmentMoreStuffBinding private constructor(
    val root: ScrollView,
    val cvImpactView: View,
    val tvMagicBagNumber: TextView,
    val tvMagicBagsSaved: TextView,
    val miMoneySaved: MenuItemView,
    val miCo2eSaved: MenuItemView,
    val miBagsSaved: MenuItemView,
    val miProfile: MenuItemView,
    val miSwitchMode: MenuItemView,
    val helpDesk: MenuItemView,
    val miBlog: MenuItemView,
    val miTerms: MenuItemView,
    val miDeliveryTerms: MenuItemView,
    val storeSignUp: View,
    val tvStoreSignUpButton: TextView
) {
    /**
     * Both factory methods are static, so Java callers reach them without Companion.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMoreStuffBinding {
            // Inflating with attachToRoot false lets the parent supply layout params while the
            // returned root stays the ScrollView.
            val root = inflater.inflate(R.layout.fragment_more_stuff, parent, false)
            // Attaching needs a non-null parent, or nothing is added.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentMoreStuffBinding = FragmentMoreStuffBinding(
            root as ScrollView,
            root.findViewById<View>(R.id.cvImpactView)!!,
            root.findViewById<TextView>(R.id.tvMagicBagNumber)!!,
            root.findViewById<TextView>(R.id.tvMagicBagsSaved)!!,
            root.findViewById<MenuItemView>(R.id.miMoneySaved)!!,
            root.findViewById<MenuItemView>(R.id.miCo2eSaved)!!,
            root.findViewById<MenuItemView>(R.id.miBagsSaved)!!,
            root.findViewById<MenuItemView>(R.id.miProfile)!!,
            root.findViewById<MenuItemView>(R.id.miSwitchMode)!!,
            root.findViewById<MenuItemView>(R.id.helpDesk)!!,
            root.findViewById<MenuItemView>(R.id.miBlog)!!,
            root.findViewById<MenuItemView>(R.id.miTerms)!!,
            root.findViewById<MenuItemView>(R.id.miDeliveryTerms)!!,
            root.findViewById<View>(R.id.storeSignUp)!!,
            root.findViewById<TextView>(R.id.tvStoreSignUpButton)!!
        )
    }
}
