package app.auth;

import com.app.tgtg.activities.login.LoginActivity;

/**
 * Injects the login screen; implemented by the activity component, which the screen's generated component manager returns.
 */
public interface AuthInjector {
    void injectLoginActivity(LoginActivity instance);
}
