package theme

/** The theme the app's screens run under, set by the splash at the start. */
object ThemeHolder {

    @JvmStatic
    var currentTheme: Int = 0
}
