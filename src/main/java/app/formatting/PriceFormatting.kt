package app.formatting

import com.app.tgtg.model.remote.payment.Price
import formatting.PriceFormatter

/** The price as the app writes it ([style] as in PriceFormatter.formatPrice); empty when there is none. */
fun Price?.toFormattedString(style: Int): String = PriceFormatter.formatPrice(this, style)
