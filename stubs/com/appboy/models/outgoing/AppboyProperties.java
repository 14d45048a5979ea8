// Stand-in for com.appboy.models.outgoing.AppboyProperties of the Appboy (Braze) Android SDK, which the
// registry does not serve. It keeps the properties in insertion order.
package com.appboy.models.outgoing;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppboyProperties {
    public final Map<String, Object> properties = new LinkedHashMap<>();

    public AppboyProperties addProperty(String key, String value) {
        properties.put(key, value);
        return this;
    }

    public AppboyProperties addProperty(String key, int value) {
        properties.put(key, value);
        return this;
    }

    public AppboyProperties addProperty(String key, long value) {
        properties.put(key, value);
        return this;
    }

    public AppboyProperties addProperty(String key, double value) {
        properties.put(key, value);
        return this;
    }

    public AppboyProperties addProperty(String key, boolean value) {
        properties.put(key, value);
        return this;
    }

    public AppboyProperties addProperty(String key, Date value) {
        properties.put(key, value);
        return this;
    }
}
