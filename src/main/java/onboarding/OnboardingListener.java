package onboarding;

import app.onboarding.OnboardingFragment;

/**
 * Injects the onboarding fragment; implemented by the fragment component, which the screen's generated component manager returns.
 */
public interface OnboardingListener {
    void injectContentProvider(OnboardingFragment instance);
}
