package work

import android.content.Context
import androidx.work.WorkManager

/** The app's background work, run by WorkManager. */
class WorkScheduler private constructor(private val workManager: WorkManager) {

    /** Stops the unique work [name] (for example the login polling "UserPolling2"). */
    fun cancelWork(name: String) {
        workManager.cancelUniqueWork(name)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): WorkScheduler = WorkScheduler(WorkManager.getInstance(context))
    }
}
