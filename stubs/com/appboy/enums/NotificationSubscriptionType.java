// Stand-in for com.appboy.enums.NotificationSubscriptionType of the Appboy (Braze) Android SDK, which the
// registry does not serve.
package com.appboy.enums;

public enum NotificationSubscriptionType {
    OPTED_IN,
    SUBSCRIBED,
    UNSUBSCRIBED
}
