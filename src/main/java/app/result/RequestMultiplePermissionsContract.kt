/*
 * Requests several runtime permissions through the androidx permission action and maps the answer
 * to permission name and grant flag. createIntent puts the requested names in an extra, and
 * parseResult reads the names and grant codes back and pairs them. getSynchronousResult skips the
 * request when the input is empty or every permission is already held.
 */
package app.result

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat

/**
 * An {@link ActivityResultContract} to request multiple Permissions.
 *
 * Unlike other {@link ActivityResultContract ActivityResultContracts}, this contract's output
 * is a {@link Map} of {@link String} permission names to {@link Boolean} grant values.
 */
class RequestMultiplePermissionsContract : ActivityResultContract<Array<String>, Map<String, Boolean>>() {
    override fun createIntent(context: ComponentActivity, input: Array<String>): Intent {
        return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // Any result code other than RESULT_OK, a null intent, or a missing array yields an empty
        // map instead of failing.
        if (resultCode != Activity.RESULT_OK) {
            return mapOf()
        }
        intent ?: return mapOf()

        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        if (grantResults == null || permissions == null) {
            return mapOf()
        }

        // Names pair with flags by position, so names ["A","B"] with codes [0, -1] give {A=true,
        // B=false}; zip stops at the shorter list and a repeated name keeps its last flag.
        val grantGranted = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
        return permissions.filterNotNull()
            .zip(grantGranted)
            .toMap()
    }

    override fun getSynchronousResult(
        context: ComponentActivity,
        input: Array<String>,
    ): SynchronousResult<Map<String, Boolean>>? =
        if (input.isEmpty()) {
            SynchronousResult(mapOf())
        } else {
            // An empty input returns an empty map at once, and a single missing permission returns
            // null so the intent is launched; if all are held, each name maps to true with no
            // dialog shown.
            val allGranted = input.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
            if (allGranted) {
                SynchronousResult(input.associateWith { true })
            } else {
                null
            }
        }
}
