/*
 * Plain coordinate pair; equals and hashCode compare both values.
 */
package map.view

data class LatLng2(
    val latitude: Double,
    val longitude: Double
) {
    override fun toString(): String {
        return "MyLatLng(latitude=$latitude, longitude=$longitude)"
    }
}
