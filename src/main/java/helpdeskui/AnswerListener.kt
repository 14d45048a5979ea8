package helpdeskui

import contactus.ContactUsEntryData

/** Where the answer screen's buttons lead. */
interface AnswerListener {
    fun openOrderList()

    fun openContactUs(entryData: ContactUsEntryData)

    fun openPrivacy()

    fun openCareer(i: Int, id: String)

    fun openStoreSignup()
}
