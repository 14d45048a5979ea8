// Stand-in for com.amplitude.api.Amplitude of the Amplitude Android SDK, which the registry does not serve.
package com.amplitude.api;

public class Amplitude {
    private static AmplitudeClient instance;

    public static synchronized AmplitudeClient getInstance() {
        if (instance == null) {
            instance = new AmplitudeClient();
        }
        return instance;
    }
}
