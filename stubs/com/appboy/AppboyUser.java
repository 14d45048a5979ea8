// Stand-in for com.appboy.AppboyUser of the Appboy (Braze) Android SDK, which the registry does not serve.
// Only the members the app calls; it keeps what it is given.
package com.appboy;

import com.appboy.enums.NotificationSubscriptionType;

import java.util.HashMap;
import java.util.Map;

public class AppboyUser {
    public String country;
    public final Map<String, Object> customAttributes = new HashMap<>();
    public NotificationSubscriptionType emailSubscription;
    public NotificationSubscriptionType pushSubscription;

    public boolean setCountry(String country) {
        this.country = country;
        return true;
    }

    public boolean setEmailNotificationSubscriptionType(NotificationSubscriptionType type) {
        this.emailSubscription = type;
        return true;
    }

    public boolean setPushNotificationSubscriptionType(NotificationSubscriptionType type) {
        this.pushSubscription = type;
        return true;
    }

    public boolean setCustomUserAttribute(String key, boolean value) {
        customAttributes.put(key, value);
        return true;
    }
}
