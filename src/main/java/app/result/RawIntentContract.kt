package app.result

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult

/**
 * A basic {@link ActivityResultContract} that simply takes an {@link Intent}
 * to start an Activity with and returns the {@link ActivityResult}.
 */
class RawIntentContract : ActivityResultContract<Intent, ActivityResult>() {
    /**
     * The caller's Intent is launched exactly as given.
     */
    override fun createIntent(context: ComponentActivity, input: Intent) = input

    /**
     * The result code and data are handed back unparsed.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)
}
