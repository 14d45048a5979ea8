package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.EventTrackingManager
import app.remote.api.ApiClientHolder
import app.repositories.UserRepository
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel
import com.app.tgtg.gateway.local.LocalDatabase
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import order.dao.ErrorSettingsRouter
import order.dao.LocalStore
import order.dao.UserManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.AppPreferences

/** "Accept all" in the consent dialog allows analytics and marketing, and the dialog closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ConsentDialogFragmentTest.App::class)
class ConsentDialogFragmentTest {

    /** The application's part of the Hilt graph that a Hilt fragment asks for: the getContext fix stays on. */
    class App : Application(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = object : GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
            override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        }
    }

    /** A host standing in for the app's Hilt activity graph (app/di, outside the build): it injects the dialog. */
    class Host : AppCompatActivity(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = Graph()
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    class Graph : GeneratedComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder,
        FragmentComponent, FragmentInjector, DefaultViewModelFactories.FragmentEntryPoint {
        override fun fragmentComponentBuilder(): FragmentComponentBuilder = this
        override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
        override fun build(): FragmentComponent = this
        override fun inject(consentDialogFragment: ConsentDialogFragment) {}
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories.InternalFactoryFactory::class.java
                .getDeclaredConstructor(Set::class.java, ViewModelComponentBuilder::class.java)
                .apply { isAccessible = true }
                .newInstance(emptySet<String>(), null)
    }

    @Test
    fun acceptAllAllowsEverything() {
        val context: Context = RuntimeEnvironment.getApplication()
        AppPreferences.settings = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        AppPreferences.usersettings = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
        EventTrackingManager.appContext = context
        UserManager.removeUser()
        val db = LocalDatabase.getInstance(context)
        val users = UserRepository(context, ApiClientHolder(true).api, ErrorSettingsRouter(context), UserManager, LocalStore.instance,
            EventTrackingManager, db.cartDao(), db.orderDao(), db.sessionDao())
        val viewModel = TrackingConsentViewModel(SavedStateHandle(), users, "screen", "device")
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                ViewModelProvider(f.viewModelStore, object : ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
                })[TrackingConsentViewModel::class.java]
            }
        }, false)
        val dialog = ConsentDialogFragment()
        var optedIn = false
        dialog.onOptIn = { optedIn = true }
        dialog.show(host.supportFragmentManager, "consent")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AppPreferences.consent().analyticsEnabled)

        dialog.requireDialog().findViewById<android.view.View>(R.id.btnAcceptAll).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(optedIn)
        assertTrue(AppPreferences.consent().analyticsEnabled)
        assertTrue(AppPreferences.consent().marketingEnabled)
        assertTrue(host.supportFragmentManager.findFragmentByTag("consent") == null)
    }
}
