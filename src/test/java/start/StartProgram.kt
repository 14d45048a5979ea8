package start

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.remote.api.ApiClientHolder
import devserver.DevServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start command (see README): Robolectric creates the manifest's Application as Android does, then this
 * starts the server replacement, points the app's server setting at it as the debug server picker does
 * (ApplyServerAction), starts the manifest's launcher activity, prints the texts the screen shows and writes a
 * PNG of it to target/start-screen.png. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val devServer = DevServer()
        val server = devServer.server
        app.getSharedPreferences("TGTGas.PREF", android.content.Context.MODE_PRIVATE).edit().putString("currentServer", server.toJson()).apply()
        ApiClientHolder.instance = null
        ApiClientHolder.overrideApi = null
        ApiClientHolder.server = server
        println("Server replacement: ${server.domain}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launch == null) {
            println("The manifest names no launcher activity yet: the start ends after Application.onCreate.")
            return
        }
        // The platform installs the manifest's content providers at start (androidx.startup's starts the process
        // lifecycle that AppLifecycleListener observes, Facebook's its SDK); Robolectric leaves that to the caller.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        val controller = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, Intent(launch))
        controller.setup()
        ShadowLooper.idleMainLooper()
        // The launcher may route on to another screen at once: follow the started activities.
        var activity: Activity = controller.get()
        while (true) {
            val next = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            ShadowLooper.idleMainLooper()
        }
        println("Screen: ${activity.javaClass.name}")
        val root = activity.window.decorView
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
