/*
 * Forwards each source event to the EventLogger's client as a bundle of name, timestamp in
 * milliseconds and params, logged with code 3. Events with a null origin are dropped, and so are
 * events whose name is in ReservedEvents.names.
 */
package analytics;

import android.os.Bundle;

import client.AnalyticsClient;

import events.EventSource;

public final class EventLogListener implements EventSource.EventListener {
    public final analytics.EventLogger logger;

    public EventLogListener(analytics.EventLogger logger) {
        this.logger = logger;
    }

    @Override
    public final void onEvent(long timestamp, Bundle params, String origin, String name) {
        if (origin == null) {
            return;
        }
        if (ReservedEvents.names.contains(name)) {
            return;
        }
        Bundle payload = new Bundle();
        payload.putString("name", name);
        payload.putLong("timestampInMillis", timestamp);
        payload.putBundle("params", params);

        ((AnalyticsClient) this.logger.listener).log(3, payload);
    }
}
