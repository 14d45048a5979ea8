package contactus

import com.app.tgtg.model.remote.Order
import java.io.Serializable

/**
 * What the contact-us screen opens with (extra "entryData"): who writes ([reason]), about what
 * ([subReason]) and, for an order, its id.
 */
class ContactUsEntryData(var subReason: ContactReason? = null) : Serializable {
    var orderId: String? = null
    var autoContactEnabled = false
    var reason: ContactUserType? = null
    var fromHelpDesk = false

    /** About [order]: a complaint about a bad order. */
    constructor(order: Order) : this(ContactReason.BAD_ORDER_EXPERIENCE) {
        orderId = order.orderId
        reason = ContactUserType.CONSUMER
    }
}
