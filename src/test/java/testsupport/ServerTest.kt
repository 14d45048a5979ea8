package testsupport

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import app.analytics.EventTrackingManager
import app.remote.api.ApiClientHolder
import app.repositories.ExperimentUtils
import app.repositories.UserRepository
import com.app.tgtg.activities.login.LoginViewModel
import com.app.tgtg.model.remote.UserData
import consent.ConsentOptions
import devserver.DevServer
import discover.DiscoverCache
import order.dao.ErrorSettingsRouter
import order.dao.UserManager
import com.app.tgtg.model.remote.UserSettings
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import java.time.Duration

/** Opens the app's preference files under the names MainApplication gives them, and hands analytics the app. */
fun openAppPreferences(context: Context) {
    AppPreferences.settings = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
    AppPreferences.pin = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
    AppPreferences.appsettings = context.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE)
    EventTrackingManager.appContext = context
}

/**
 * A test against the server replacement: the preferences opened as MainApplication opens them, [user] signed in
 * at the server and in UserManager (nobody when null), ApiClientHolder pointed at the server, WorkManager set up
 * when [workManager]. After each test the server closes and the client forgets it.
 */
abstract class ServerTest(private val user: UserData? = UserData(name = "Ann"), private val workManager: Boolean = false) {

    protected val devServer = DevServer()
    protected val context: Application = RuntimeEnvironment.getApplication()
    protected lateinit var session: DevServer.Session
    protected val userId: String get() = session.userId

    @Before
    fun startServer() {
        if (workManager) {
            runCatching { WorkManager.getInstance(context) }
                .onFailure { WorkManager.initialize(context, Configuration.Builder().build()) }
        }
        openAppPreferences(context)
        ApiClientHolder.server = devServer.server
        ApiClientHolder.instance = null
        ApiClientHolder.overrideApi = null
        ApiClientHolder.refreshToken = null
        ApiClientHolder.accessToken = null
        if (user == null) {
            UserManager.setUser(UserData())
        } else {
            // Like every signed-up user, in a country.
            session = devServer.createUser(user, UserSettings(countryIso = "DK"))
            UserManager.setUser(user.copy(userId = session.userId))
            UserManager.setUserSettings(UserSettings(countryIso = "DK"))
            ApiClientHolder.accessToken = session.accessToken
        }
    }

    @After
    fun closeServer() {
        devServer.close()
        ApiClientHolder.server = null
        ApiClientHolder.accessToken = null
        ApiClientHolder.refreshToken = null
        ApiClientHolder.instance = null
    }

    /** Runs the main looper, its clock going on, until [condition] holds; fails after [timeoutMs]. */
    protected fun waitFor(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() >= end) {
                // What every thread was doing, to tell a hang from a slow step.
                Thread.getAllStackTraces().forEach { (thread, stack) -> println("THREAD ${thread.name}\n  " + stack.take(12).joinToString("\n  ")) }
                error("timed out")
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The user repository as the app builds it. */
    protected fun users(): UserRepository = LoginViewModel.userRepository(context)

    /** The item repository over [users], as the app's graph builds it. */
    protected fun items(users: UserRepository = users()) = ExperimentUtils(
        ApiClientHolder.getInstance().api, users, ErrorSettingsRouter(context), UserManager, DiscoverCache, ConsentOptions()
    )
}
