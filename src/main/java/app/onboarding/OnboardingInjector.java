package app.onboarding;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface OnboardingInjector {
    void k();
}
