package app.helpdesk.model

import androidx.annotation.StringRes
import kotlinx.serialization.Serializable

/**
 * One question of the help centre with its answer (both string resources). [questionOverride]
 * (0 = none) replaces the question as the answer screen's heading; the answer screen shows a
 * button labelled [buttonText] when the item has an enabled one, and [buttonAction] tells what it
 * does (8 = join as a store, 6 = suggest a store, 9 careers, 10 education, 11 privacy).
 */
@Serializable
class TopicItem(
    @StringRes val question: Int,
    @StringRes val answer: Int,
    @StringRes val questionOverride: Int = 0,
    @StringRes val buttonText: Int? = null,
    val isButtonEnabled: Boolean = false,
    val buttonAction: Int = 0,
    val trackingId: String,
    val showTopicDivider: Boolean = false,
    val showInstagram: Boolean = false
) {
    val hasButton: Boolean get() = isButtonEnabled && buttonText != null

    val analyticsName: String get() = trackingId

    val actionType: Int get() = buttonAction
}
