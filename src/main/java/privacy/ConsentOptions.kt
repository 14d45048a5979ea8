/*
 * Each function returns one fixed R.string id, with no state and no lookup, so callers resolve the
 * text through a Context.
 */
package privacy

import androidx.annotation.StringRes
import com.app.tgtg.R

/** The options that the tracking consent's categories list, as string resources. */
object ConsentOptions {

    @StringRes
    fun firstMarketingOption(): Int = R.string.privacy_tracking_consent_marketing_option_first

    @StringRes
    fun secondMarketingOption(): Int = R.string.privacy_tracking_consent_marketing_option_second

    /**
     * The two necessary-category details come first storage, then security.
     */
    @StringRes
    fun necessaryDetail(): Int = R.string.privacy_tracking_consent_necessary_option_storage

    @StringRes
    fun necessaryExtraDetail(): Int = R.string.privacy_tracking_consent_necessary_option_security
}
