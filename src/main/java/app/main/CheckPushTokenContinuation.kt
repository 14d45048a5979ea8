package app.main

// Re-registers the push token when it differs from the stored one or none is stored yet.
suspend fun MainPresenter.checkPushToken() {
    try {
        val pushToken = accountRepository.getPushToken()
            ?: return

        // A token is registered when the stored copy is missing, empty or different.
        val preferences = appSettings.appsettings
        val storedToken = preferences.getString("pushToken", "")!!

        // An equal token is skipped only if the stored value is non-empty. An empty token that
        // matches the empty default still gets registered.
        if (pushToken == storedToken) {
            val preferences1 = appSettings.appsettings
            val storedAgain = preferences1.getString("pushToken", "")!!
            if (storedAgain.length != 0) return
        }

        val response = accountRepository.registerPushToken(pushToken)
        if (response.isSuccessful) {
            // Saved only after a successful response, so a failed call is retried on the next
            // check.
            appSettings.setPushToken(pushToken)
        }
    } catch (e: Exception) {
        // Failures are ignored.
    }
}
