// Stand-in for com.amplitude.api.AmplitudeClient of the Amplitude Android SDK, which the registry does not
// serve. Only the members the app calls; it keeps what it is given in memory.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AmplitudeClient {
    public String apiKey;
    public boolean foregroundTracking;
    public boolean locationListening = true;
    public String userId;
    /** Logged events in order: name and properties (null when none). */
    public final List<Object[]> events = new ArrayList<>();
    public final Map<String, Object> groups = new LinkedHashMap<>();
    public final List<JSONObject> userProperties = new ArrayList<>();

    public AmplitudeClient initialize(Context context, String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application application) {
        foregroundTracking = true;
        return this;
    }

    public AmplitudeClient disableLocationListening() {
        locationListening = false;
        return this;
    }

    public void setGroup(String groupType, Object groupName) {
        groups.put(groupType, groupName);
    }

    public AmplitudeClient setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
        events.add(new Object[] {eventType, eventProperties});
    }

    public void setUserProperties(JSONObject userProperties) {
        this.userProperties.add(userProperties);
    }
}
