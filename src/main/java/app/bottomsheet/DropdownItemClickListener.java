/*
 * Handles a tap on a row of the country picker popup: the country at the tapped position goes to
 * the popup's listener, if one is set, and then the popup is dismissed.
 */
package app.bottomsheet;

import android.view.View;
import android.widget.AdapterView;

public final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    public final CountryPickerPopup dropdown;

    public DropdownItemClickListener(CountryPickerPopup countryPickerPopup) {
        this.dropdown = countryPickerPopup;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        CountryPickerPopup popup = this.dropdown;
        CountryPickerPopup.OnCountrySelectedListener countryPickerCallbacks = popup.getListener();
        if (countryPickerCallbacks != null) {
            // The adapter position indexes the popup's country list directly, so that list must be
            // in the same order as the rows shown.
            countryPickerCallbacks.onCountrySelected(popup.getCountries().get(position));
        }
        // The popup is dismissed even when no listener is set, so every tap closes it.
        popup.dismiss();
    }
}
