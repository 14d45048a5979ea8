package contactus

/** What a support ticket is about. */
enum class ContactReason {
    BAD_ORDER_EXPERIENCE,
    CONSUMER_GENERAL_QUESTION,
    STORE_SUGGESTION
}
