/*
 * Handles a picked location in two ordered steps. The value is cast to LatLngInfo and stored
 * through LocationPickerViewModel.saveLocation. Then a CameraUpdateParams built from that location
 * goes to the camera update consumer, so saving happens before the camera is asked to move.
 */
package app.locationpicker;

import androidx.core.util.Consumer;
import kotlin.jvm.internal.Intrinsics;
import com.app.tgtg.activities.locationpicker.LocationPickerViewModel;
import com.app.tgtg.model.remote.item.LatLngInfo;

import map.model.CameraUpdateParams;

public final class LocationConsumer implements Consumer<Object> {
    public final LocationPickerViewModel viewModel;
    public final Consumer<Object> cameraUpdateConsumer;

    public LocationConsumer(LocationPickerViewModel locationPickerViewModel, androidx.fragment.app.b0_2 consumer) {
        this.viewModel = locationPickerViewModel;
        this.cameraUpdateConsumer = consumer;
    }

    @Override // s0.a_2
    public final void accept(Object obj) {
        LocationPickerViewModel locationPickerViewModel = this.viewModel;
        Consumer<Object> consumer = this.cameraUpdateConsumer;
        // A value that is not a LatLngInfo fails here with ClassCastException. A null one fails
        // the not-null check below with an exception. In both cases nothing is saved and the
        // camera is not updated.
        LatLngInfo latLngInfo = (LatLngInfo) obj;
        Intrinsics.checkNotNullParameter(locationPickerViewModel, "this$0");
        Intrinsics.checkNotNullParameter(consumer, "$cameraUpdateConsumer");
        Intrinsics.checkNotNullParameter(latLngInfo, "location");
        LocationPickerViewModel.saveLocation(latLngInfo);
        consumer.accept(new CameraUpdateParams(latLngInfo, null, null, null, 14));
    }
}
