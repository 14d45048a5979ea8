/*
 * Shows a popup list of country display names and passes each tapped row to
 * DropdownItemClickListener along with this popup. The popup is focusable and sizes itself to its
 * content.
 */
package app.bottomsheet

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.app.tgtg.R
import com.app.tgtg.model.remote.Country

class CountryPickerPopup(context: Context?, val countries: ArrayList<Country>, val listener: OnCountrySelectedListener?): PopupWindow(context) {

    interface OnCountrySelectedListener {
        fun onCountrySelected(country: Country)
    }

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.country_popup, null)
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.WRAP_CONTENT

        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        elevation = 20f
        // Focusable, so the list gets input focus while the popup is open.
        isFocusable = true

        // Names are added in list order, so each adapter position matches the same index in
        // countries.
        val countryNames = ArrayList<String>()
        countries.forEach {
            countryNames.add(it.displayName)
        }

        val adapter = ArrayAdapter<String>(context!!, R.layout.country_list_item, countryNames)

        contentView.findViewById<ListView>(R.id.countryList)!!.adapter = adapter
        contentView.findViewById<ListView>(R.id.countryList)!!.setOnItemClickListener(DropdownItemClickListener(this))
    }
}
