package config

/**
 * The A/B experiment variants the app takes part in, by experiment number (2 = the discover
 * search experiment). A variant is known once it is assigned with [setVariant]; until then
 * [getVariant] answers null and the screens show their default.
 */
class ConsentOptions {

    fun getVariant(experiment: Int): String? = Companion.getVariant(experiment)

    companion object {
        private val variants = mutableMapOf<Int, String>()

        fun getVariant(experiment: Int): String? = synchronized(variants) { variants[experiment] }

        fun setVariant(experiment: Int, variant: String) {
            synchronized(variants) { variants[experiment] = variant }
        }
    }
}
