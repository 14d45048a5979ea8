package order.dao

/** Told when the user's settings turn the manufacturer (parcel) items on or off. */
interface ManufacturerAvailabilityListener {
    fun onManufacturerAvailabilityChanged(displayItems: Boolean)
}
