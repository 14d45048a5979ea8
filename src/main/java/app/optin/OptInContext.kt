package app.optin

/**
 * Why the opt-in screen (OptInActivity, extra "OPT_IN_CONTEXT") is shown: right after a sign-up,
 * after a login, or as the later re-opt-in prompt of the main screen.
 */
enum class OptInContext {
    SIGNUP,
    LOGIN,
    REOPTIN
}
