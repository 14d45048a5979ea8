package updates

/** The in-app update asked for on this run (the main screen's UPDATE action). */
object UpdateState {
    var updateRequested: Boolean = false
}
