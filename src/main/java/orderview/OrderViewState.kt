package orderview

/** State shared with the order screens. */
object OrderViewState {

    /** The last order that CheckIfUnredeemedJob turned from ACTIVE into UNREDEEMED. */
    @Volatile
    var unredeemedOrderId: String? = null
}
