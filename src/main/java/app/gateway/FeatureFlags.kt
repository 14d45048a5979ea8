package app.gateway

/**
 * The app's feature switches. init() runs at start only when the user allows analytics; until then
 * every switch keeps its default.
 */
object FeatureFlags {

    @JvmField
    val instance: FeatureFlags = this

    private var initialized = false

    fun init() {
        initialized = true
    }

    /** The how-it-works card of the discover feed, until the user closes it (HowDoesItWorkCard). */
    @JvmStatic
    fun isHowItWorksEnabled(): Boolean =
        !preferences.AppPreferences.usersettings.getBoolean(order.dao.UserManager.getUserId() + "howDoesItworkCardDismissed", false)

    /**
     * The careers (job application) card of the discover feed: while the settings name a careers
     * page and until the user closes it (CareersDismissListener).
     */
    fun isJobApplicationEnabled(): Boolean =
        !order.dao.UserManager.getSettings().careersUrl.isNullOrEmpty() &&
            !preferences.AppPreferences.usersettings.getBoolean(order.dao.UserManager.getUserId() + "_careersCardDismissed", false)
}
