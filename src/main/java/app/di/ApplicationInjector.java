package app.di;

import com.app.tgtg.MainApplication;

/**
 * Injects the application's own fields; implemented by the application component.
 */
public interface ApplicationInjector {
    void injectMainApplication(MainApplication instance);
}
