/*
 * Holds the client and subscribes an EventLogListener to the source, which forwards non-reserved
 * events to it.
 */
package analytics;

import client.AnalyticsClient;

import events.EventSource;

import hub.EventHub;

public final class EventLogger {
    public final EventHub.EventSink listener;

    public EventLogger(EventSource source, AnalyticsClient listener) {
        this.listener = listener;
        source.addListener(new EventLogListener(this));
    }
}
