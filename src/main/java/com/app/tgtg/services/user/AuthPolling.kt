package com.app.tgtg.services.user

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.repositories.AuthRepository
import app.repositories.UserRepository
import kotlinx.coroutines.delay
import retrofit2.HttpException
import java.io.IOException

/**
 * Waits in the background for the e-mail login to be accepted: it polls the login stored as
 * `currentPollingId` in TGTGas.PREF for the address given as input "email". Once accepted, the
 * user and the user settings are loaded and the polling id is cleared. A poll without connection counts as still waiting. It
 * stops without a login when the polling id is cleared (login finished or given up elsewhere),
 * when the server refuses the polling id, or after [MAX_POLLS] tries.
 */
class AuthPolling(
    context: Context,
    params: WorkerParameters,
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val email = inputData.getString(KEY_EMAIL) ?: return Result.failure()
        val appSettings = applicationContext.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE)
        repeat(MAX_POLLS) { attempt ->
            if (attempt > 0) {
                delay(pollInterval)
            }
            val pollingId = appSettings.getString("currentPollingId", null) ?: return Result.failure()
            val login = try {
                authRepository.pollLogin(email, pollingId)
            } catch (e: HttpException) {
                return Result.failure()
            } catch (e: IOException) {
                // No connection this time; the next poll tries again.
                null
            }
            if (login != null) {
                userRepository.fetchUser()
                userRepository.fetchUserSettings()
                appSettings.edit().remove("currentPollingId").apply()
                return Result.success()
            }
        }
        return Result.failure()
    }

    companion object {
        const val KEY_EMAIL = "email"
        const val MAX_POLLS = 100

        /** Time between two polls. */
        @JvmField
        var pollInterval = 3_000L
    }
}
