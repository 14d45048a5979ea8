package exceptions

/** No location to build on; [permissionDenied] when that is because the permission is missing. */
class LocationUnavailableException(val permissionDenied: Boolean) :
    Exception(if (permissionDenied) "Location permission not granted" else "No location selected")
