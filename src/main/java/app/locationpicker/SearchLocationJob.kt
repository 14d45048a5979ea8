/*
 * Runs one location search through the view model's repository. It posts the result to
 * locationLiveData, or any thrown Exception to errorLiveData, so observers always get exactly one
 * outcome. postValue lets this run off the main thread.
 */
package app.locationpicker

import com.app.tgtg.activities.locationpicker.LocationPickerViewModel
import com.app.tgtg.model.remote.mapService.request.LocationRequest

class SearchLocationJob(
    private val viewModel: LocationPickerViewModel,
    private val request: LocationRequest,
) {
    suspend fun run() {
        try {
            viewModel.locationLiveData.postValue(viewModel.repository.searchLocation(request))
        } catch (exception: Exception) {
            viewModel.errorLiveData.postValue(exception)
        }
    }
}
