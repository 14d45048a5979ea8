package consent

import androidx.annotation.StringRes
import java.io.Serializable

/**
 * A kind of data the user consents to (for example "MARKETING"): its header, its description and
 * the options it covers, each a string resource.
 */
class ConsentCategory(
    val key: String,
    @StringRes val title: Int,
    @StringRes val description: Int,
    val options: List<Int>
) : Serializable
