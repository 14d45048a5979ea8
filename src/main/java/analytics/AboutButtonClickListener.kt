package analytics

/**
 * Told by AppLifecycleListener each time the app comes to the foreground. The first commit keeps no
 * more of it than this call, so it only notes when the current foreground run began.
 */
object AboutButtonClickListener {
    @Volatile
    var startedAt: Long = 0L
        private set

    @JvmStatic
    fun onAppStart() {
        startedAt = System.currentTimeMillis()
    }
}
