/*
 * Checks what the Application's onCreate leaves behind. The migration test writes preferences in
 * the layout an older version used, across three preference files, and sets a stale access token.
 * It then runs onCreate a second time and checks that the old keys are gone, that their values can
 * be read through AppPreferences, and that the API client points at the saved server. The consent
 * test clears the saved consent and starts again under a German locale.
 */
package com.app.tgtg

import android.content.Context
import app.remote.api.ApiClientHolder
import com.app.tgtg.model.remote.Server
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.AppPreferences
import java.util.Locale

/**
 * What the Application's start leaves behind (Robolectric has started it once on a fresh install; a second
 * onCreate plays the start of an update over an older version's preferences).
 */
@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    /**
     * Robolectric has already created this application once for the test.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Robolectric's first start ran under the US locale, so the default is put back after each
     * test.
     */
    @After
    fun restoreLocale() = Locale.setDefault(Locale.US)

    @Test
    fun theStartMigratesAnOlderVersionsPreferencesAndSetsTheClientUp() {
        prefs("TGTG.PREF").edit().putString("access_token", "old").putString("password", "secret").apply()
        // The old radius is stored as a name, "FIVE_MILES". After the start it must read back as
        // the number 8.045 within 1e-9, and the old keys must be removed.
        prefs("TGTGp.PREF").edit().putString("_selectedRadius", "FIVE_MILES").putString("_location", "Selected location").apply()
        // The saved server, stored as JSON, must become ApiClientHolder.server after the start.
        prefs("TGTGas.PREF").edit().putString("currentServer", Server("Local", "http://127.0.0.1:8080").toJson()).apply()
        // A token left in memory must be cleared by the start; the final assertion checks that it
        // is null.
        ApiClientHolder.accessToken = "from before"

        app.onCreate()

        assertFalse(prefs("TGTG.PREF").contains("access_token") || prefs("TGTG.PREF").contains("password"))
        assertEquals(8.045, AppPreferences.getSearchRadius(), 1e-9)
        assertEquals("Selected location", AppPreferences.selectedLocation())
        assertFalse(prefs("TGTGp.PREF").contains("_selectedRadius") || prefs("TGTGp.PREF").contains("_location"))
        assertEquals("http://127.0.0.1:8080", ApiClientHolder.server!!.domain)
        assertNull(ApiClientHolder.accessToken)
    }

    @Test
    fun trackingConsentDefaultsToAllowedOnlyOutsideTheRestrictedRegions() {
        // Robolectric's first start ran in the US: consent saved and allowed.
        assertTrue(AppPreferences.trackingSettings().isSettingsSaved)
        assertTrue(AppPreferences.trackingSettings().isAnalyticsEnabled)

        // Clearing this file removes the consent that the first start saved, so the next start has
        // to choose it again.
        prefs("TGTGp.PREF").edit().clear().apply()
        Locale.setDefault(Locale.GERMANY)
        app.onCreate()
        assertFalse(AppPreferences.trackingSettings().isSettingsSaved)
        assertFalse(AppPreferences.trackingSettings().isAnalyticsEnabled)
    }
}
