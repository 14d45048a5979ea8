package app.locationpicker;

import com.app.tgtg.activities.locationpicker.LocationPickerViewModel;
import com.app.tgtg.model.remote.item.LatLngInfo;

import map.model.CameraUpdateParams;

/**
 * Takes the location the user picked, saves it, and then moves the camera there.
 */
public final class LocationConsumer implements s0.a_2 {
    public final LocationPickerViewModel viewModel;
    public final s0.a_2 cameraUpdateConsumer;

    public LocationConsumer(LocationPickerViewModel locationPickerViewModel, androidx.fragment.app.b0_2 consumer) {
        this.viewModel = locationPickerViewModel;
        this.cameraUpdateConsumer = consumer;
    }

    @Override // s0.a_2
    public final void accept(Object obj) {
        LocationPickerViewModel locationPickerViewModel = this.viewModel;
        s0.a_2 consumer = this.cameraUpdateConsumer;
        LatLngInfo latLngInfo = (LatLngInfo) obj;
        ol.j_2.f("this$0", locationPickerViewModel);
        ol.j_2.f("$cameraUpdateConsumer", consumer);
        ol.j_2.f("location", latLngInfo);
        // Saving happens before the camera update. CameraUpdateParams receives only the location;
        // its other three arguments are null.
        LocationPickerViewModel.saveLocation(latLngInfo);
        consumer.accept(new CameraUpdateParams(latLngInfo, null, null, null, 14));
    }
}
