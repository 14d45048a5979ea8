// Stand-in for com.appboy.Appboy of the Appboy (Braze) Android SDK, which the registry does not serve.
// Only the members the app calls; it keeps what it is given in memory.
package com.appboy;

import android.content.Context;

import com.appboy.models.outgoing.AppboyProperties;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Appboy {
    private static Appboy instance;

    /** Custom events in the order logged: name and properties (null when none). */
    public final List<Object[]> customEvents = new ArrayList<>();
    /** Purchases in the order logged: product id, currency, price, properties. */
    public final List<Object[]> purchases = new ArrayList<>();
    public String userId;
    public String googleAdvertisingId;
    public boolean adTrackingLimited;
    public int flushRequests;

    private final AppboyUser currentUser = new AppboyUser();

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public void setGoogleAdvertisingId(String googleAdvertisingId, boolean adTrackingLimited) {
        this.googleAdvertisingId = googleAdvertisingId;
        this.adTrackingLimited = adTrackingLimited;
    }

    public void changeUser(String userId) {
        this.userId = userId;
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }

    public void requestImmediateDataFlush() {
        flushRequests++;
    }

    public void logCustomEvent(String eventName) {
        customEvents.add(new Object[] {eventName, null});
    }

    public void logCustomEvent(String eventName, AppboyProperties properties) {
        customEvents.add(new Object[] {eventName, properties});
    }

    public void logPurchase(String productId, String currencyCode, BigDecimal price, AppboyProperties properties) {
        purchases.add(new Object[] {productId, currencyCode, price, properties});
    }
}
