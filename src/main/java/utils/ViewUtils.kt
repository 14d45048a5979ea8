package utils

import android.content.Context
import android.telephony.TelephonyManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale
import timber.log.Timber

object ViewUtils {

    // Countries whose privacy rules (GDPR and its Swiss and British counterparts) require an
    // explicit tracking choice before anything is collected: the EU/EEA, Switzerland and the UK.
    private val RESTRICTED_COUNTRIES = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
        "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
        "IS", "LI", "NO", "CH", "GB"
    )

    /**
     * Whether the device is in a region where tracking needs the user's consent first. The country
     * comes from the SIM, else the mobile network, else the device locale.
     */
    @JvmStatic
    fun isRestrictedRegion(context: Context): Boolean {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val country = listOf(
            telephony?.simCountryIso,
            telephony?.networkCountryIso,
            Locale.getDefault().country
        ).firstOrNull { !it.isNullOrBlank() } ?: return false
        return country.uppercase(Locale.ROOT) in RESTRICTED_COUNTRIES
    }

    /** Logs an error that no one handled and hands it to crash reporting. */
    @JvmStatic
    fun reportError(throwable: Throwable) {
        Timber.e(throwable)
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
