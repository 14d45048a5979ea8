/*
 * Subscribes a listener to the event source that forwards events whose names are in allowedEvents
 * to the client; the set starts empty.
 */
package analytics;

import client.AnalyticsClient;

import events.EventSource;

import hub.EventHub;

import java.util.HashSet;

public final class EventFilter {
    public final EventHub.EventSink listener;
    public final HashSet allowedEvents;

    public EventFilter(EventSource source, AnalyticsClient listener) {
        this.listener = listener;
        source.addListener(new analytics.EventFilterListener(this));
        this.allowedEvents = new HashSet();
    }
}
