package app.login.result

/** The sign-in service a third-party sign-up goes through. */
enum class SignInType(val provider: String) {
    FB("FACEBOOK"),
    GOOGLE("GOOGLE")
}
