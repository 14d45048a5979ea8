// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics, which the registry does not serve.
// Only the members the app calls; it keeps what it is given.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    public boolean collectionEnabled;
    public String userId;
    public final List<Throwable> recordedExceptions = new ArrayList<>();

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }

    public void recordException(Throwable throwable) {
        recordedExceptions.add(throwable);
    }
}
