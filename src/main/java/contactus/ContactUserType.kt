package contactus

/** Who writes to support: a consumer or a store. */
enum class ContactUserType {
    CONSUMER,
    BUSINESS
}
