/*
 * Handles each source event for an EventFilter: only names in the filter's allowedEvents pass. The
 * name is mapped through StringUtils.translate, and the original is kept when that returns null.
 * The result is logged to the filter's client as a bundle holding it under "events", with code 2.
 */
package analytics;

import android.os.Bundle;

import androidx.fragment.app.u0_2;

import client.AnalyticsClient;

import events.EventSource;

import java.util.HashSet;

import text.StringUtils;

public final class EventFilterListener implements EventSource.EventListener {
    public final analytics.EventFilter filter;

    @Override
    public final void onEvent(long timestamp, Bundle params, String origin, String name) {
        if (this.filter.allowedEvents.contains(name)) {
            Bundle payload = new Bundle();
            HashSet reservedNames = ReservedEvents.names;

            String mapped = StringUtils.translate(name, u0_2.i, u0_2.g_3);
            if (mapped != null) {
                name = mapped;
            }

            payload.putString("events", name);
            ((AnalyticsClient) this.filter.listener).log(2, payload);
        }
    }

    public EventFilterListener(analytics.EventFilter filter) {
        this.filter = filter;
    }
}
