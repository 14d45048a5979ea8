/*
 * Lists the reasons a user can pick when rating an order, in three groups set apart by name
 * prefix: order content, store experience and good-rating reasons. For every entry the value
 * string equals the constant's name, and declaration order fixes each ordinal and the order
 * values() returns.
 */
package rating

import com.app.tgtg.R

/**
 * A reason chip of the order rating sheet: [value] is sent with the rating analytics, [labelResId]
 * is the chip's text.
 */
enum class BadOrderReason(val value: String, val labelResId: Int) {
    /**
     * The content NOTHING_IN_PARTICULAR and OTHER_REASON reuse label strings that the
     * store-experience group also uses, so two chips can read the same while sending different
     * values.
     */
    CONTENT_NOTHING_IN_PARTICULAR("CONTENT_NOTHING_IN_PARTICULAR", R.string.rating_reason_nothing_in_particular),
    CONTENT_NOT_ENOUGH_FOOD("CONTENT_NOT_ENOUGH_FOOD", R.string.rating_reason_not_enough_food),
    CONTENT_NOT_ENOUGH_VARIETY("CONTENT_NOT_ENOUGH_VARIETY", R.string.rating_reason_not_enough_variety),
    CONTENT_NOT_FRESH("CONTENT_NOT_FRESH", R.string.rating_reason_not_fresh),
    CONTENT_BAD_TASTE("CONTENT_BAD_TASTE", R.string.rating_reason_bad_taste),
    CONTENT_EXPECTED_SOMETHING_ELSE("CONTENT_EXPECTED_SOMETHING_ELSE", R.string.rating_reason_expected_something_else),
    CONTENT_OTHER_REASON("CONTENT_OTHER_REASON", R.string.rating_reason_other),
    /**
     * Store-experience reasons start here; those that share a label id with a content entry still
     * send their own STOREEXPERIENCE_ value.
     */
    STOREEXPERIENCE_NOTHING_IN_PARTICULAR("STOREEXPERIENCE_NOTHING_IN_PARTICULAR", R.string.rating_reason_nothing_in_particular),
    STOREEXPERIENCE_UNTRAINED_STAFF("STOREEXPERIENCE_UNTRAINED_STAFF", R.string.rating_reason_untrained_staff),
    STOREEXPERIENCE_FELT_UNWELCOME("STOREEXPERIENCE_FELT_UNWELCOME", R.string.rating_reason_felt_unwelcome),
    STOREEXPERIENCE_SWIPING_CONFUSION("STOREEXPERIENCE_SWIPING_CONFUSION", R.string.rating_reason_swiping_confusion),
    STOREEXPERIENCE_LONG_WAIT("STOREEXPERIENCE_LONG_WAIT", R.string.rating_reason_long_wait),
    STOREEXPERIENCE_BAD_PACKING("STOREEXPERIENCE_BAD_PACKING", R.string.rating_reason_bad_packing),
    STOREEXPERIENCE_OTHER_REASON("STOREEXPERIENCE_OTHER_REASON", R.string.rating_reason_other),
    /**
     * Good-rating reasons have no nothing-in-particular or other entry, unlike both complaint
     * groups, and every label id here is used only once.
     */
    GOOD_RATING_REASON_GREAT_VALUE("GOOD_RATING_REASON_GREAT_VALUE", R.string.rating_reason_great_value),
    GOOD_RATING_REASON_GREAT_AMOUNT("GOOD_RATING_REASON_GREAT_AMOUNT", R.string.rating_reason_great_amount),
    GOOD_RATING_REASON_DELICIOUS_FOOD("GOOD_RATING_REASON_DELICIOUS_FOOD", R.string.rating_reason_delicious_food),
    GOOD_RATING_REASON_FRIENDLY_STAFF("GOOD_RATING_REASON_FRIENDLY_STAFF", R.string.rating_reason_friendly_staff),
    GOOD_RATING_REASON_GREAT_VARIETY("GOOD_RATING_REASON_GREAT_VARIETY", R.string.rating_reason_great_variety),
    GOOD_RATING_REASON_QUICK_COLLECTION("GOOD_RATING_REASON_QUICK_COLLECTION", R.string.rating_reason_quick_collection)
}
