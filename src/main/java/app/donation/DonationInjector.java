package app.donation;

/**
 * Injects the donation screen; implemented by the activity component, which the screen's generated component manager returns.
 */
public interface DonationInjector {
    void inject();
}
