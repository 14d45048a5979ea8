package app.manager

/** What the server last told the app about itself; [current] starts with nothing blocked. */
object ServerConfig {
    /** The server's current word: whether it blocks this app version ([Config.blockApp]). */
    var current: Config = Config()

    class Config(val blockApp: Boolean = false)
}
