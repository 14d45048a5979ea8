package user

/**
 * Tells in which countries the app asks for the newsletter and push opt-in on its own screen
 * (OptInActivity) after a sign-up or login. Elsewhere the opt-in screen is skipped.
 */
object OptInManager {

    private val SUPPORTED_COUNTRY_ISOS = setOf(
        "AT", "BE", "CH", "DE", "DK", "ES", "FR", "GB", "IE", "IT", "NL", "NO", "PL", "PT", "SE"
    )

    @JvmStatic
    fun isCountryIsoSupported(countryIso: String?): Boolean =
        countryIso != null && countryIso.uppercase() in SUPPORTED_COUNTRY_ISOS
}
