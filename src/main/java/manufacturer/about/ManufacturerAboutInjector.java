package manufacturer.about;

import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity;

/**
 * Injects the manufacturer about screen; implemented by the activity component, which the screen's generated component manager returns.
 */
public interface ManufacturerAboutInjector {
    void injectManufacturerAboutActivity(ManufacturerAboutActivity instance);
}
