package workers;

import app.analytics.EventTrackingManager;

import config.StringUtils;

/**
 * Provides the EventTrackingManager singleton to the component.
 */
public final class EventTrackingProvider {
    private EventTrackingProvider() {
    }

    public static EventTrackingManager provide(StringUtils module) {
        return EventTrackingManager.INSTANCE;
    }
}
