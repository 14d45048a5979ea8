package location;

import app.locationpicker.LocationPickerFragment;

/** The fragment component's injection of the location picker's fragment. */
public interface LocationListener {
    void injectFragment(LocationPickerFragment instance);
}
