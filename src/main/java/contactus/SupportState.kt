package contactus

/** Where the contact-us screen's ticket is: being written, being sent, or sent. */
enum class SupportState {
    WRITING,
    SENDING,
    SENT
}
