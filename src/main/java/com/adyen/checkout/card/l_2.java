/*
 * Bundles several callbacks into one class, and each casts the stored target c to the type it
 * needs. Card text changes go to CardView.h. An activity result can finish ContactUsActivity. Task
 * completions either finish a Crashlytics report upload or apply activated Remote Config values.
 * An endpoint is rewritten through Appboy.k, a resolvable Google API failure starts its
 * resolution, and a native Crashlytics provider is stored. Only h reads the id b; the other
 * methods depend on c having the matching type.
 */
package com.adyen.checkout.card;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.net.Uri;
import android.text.Editable;
import android.util.Log;

import androidx.activity.result.b_2;
import androidx.fragment.app.u0_2;

import ci.a_2;

import com.adyen.checkout.components.ui.view.AdyenTextInputEditText;
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity;
import com.appboy.Appboy;
import com.appboy.IBrazeEndpointProvider;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.firebase.abt.AbtException;

import ed.o_2;

import java.io.File;

import kh.b0_2;

import org.json.JSONArray;
import org.json.JSONException;

public final class l_2
        implements AdyenTextInputEditText.Listener, b_2, oe.d_2, IBrazeEndpointProvider, a_2.a_3, oe.a_2 {

    /**
     * Read only by h: 6 selects the Crashlytics report path and any other value the Remote Config
     * path.
     */
    public final int b;
    /**
     * Target of the callbacks: a CardView, ContactUsActivity, li.b_2, String, Activity or hh.c_2,
     * depending on which interface method is invoked.
     */
    public final Object c;

    public l_2(int dispatchId, Object target) {
        this.b = dispatchId;
        this.c = target;
    }

    @Override
    public final void onTextChanged(Editable s) {
        CardView.h((CardView) c, s);
    }

    @Override
    public final void d(Object obj) {
        ContactUsActivity contactUsActivity = (ContactUsActivity) c;
        // Acts only on result code 1002. The activity passes the same code on through setResult,
        // flags its view model and triggers back navigation, but only while it is not finishing or
        // destroyed.
        if (((androidx.activity.result.a_2) obj).b == 1002) {
            if (!contactUsActivity.isFinishing() && !contactUsActivity.isDestroyed()) {
                contactUsActivity.setResult(1002);
                contactUsActivity.getViewModel().finishRequested = true;
                contactUsActivity.getOnBackPressedDispatcher().c();
            }
        }
    }

    @Override
    public final Object h(oe.g task) {
        boolean z;
        switch (b) {
            case 6:
                if (task.o()) {
                    // Success returns true whether or not the local report file could be deleted;
                    // only the log message differs.
                    b0_2 report = (b0_2) task.k();
                    u0_2 logger = u0_2.e;
                    logger.C("Crashlytics report successfully enqueued to DataTransport: " + report.c());
                    File reportFile = report.b();
                    if (reportFile.delete()) {
                        logger.C("Deleted report file: " + reportFile.getPath());
                        return true;
                    }
                    logger.T0("Crashlytics could not delete report file: " + reportFile.getPath(), null);
                    return true;
                }
                // Failure logs the task's exception as a warning and returns false.
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.j());
                return false;
            default:
                li.b_2 remoteConfig = (li.b_2) c;
                if (task.o()) {
                    // Each lock covers only its own step. First the activated cache's c field is
                    // reset to oe.j_2.e(null), then the file named storage.b is deleted through
                    // storage.a.
                    mi.c_2 activatedCache = remoteConfig.d;
                    synchronized (activatedCache) {
                        activatedCache.c = oe.j_2.e(null);
                    }
                    mi.g storage = activatedCache.b;
                    synchronized (storage) {
                        storage.a.deleteFile(storage.b);
                    }
                    // Experiment data is pushed only when the task has a result and remoteConfig.b
                    // is set. Parse and update errors are logged and do not change the true return
                    // value.
                    if (task.k() != null) {
                        JSONArray jSONArray = ((mi.d_2) task.k()).d;
                        if (remoteConfig.b != null) {
                            try {
                                remoteConfig.b.b(li.b_2.c(jSONArray));
                            } catch (JSONException parseException) {
                                Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", parseException);
                            } catch (AbtException abtException) {
                                Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", abtException);
                            }
                        }
                    } else {
                        Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
                    }
                    z = true;
                } else {
                    z = false;
                }
                return Boolean.valueOf(z);
        }
    }

    @Override
    public final Uri getApiEndpoint(Uri uri) {
        return Appboy.k(uri, (String) this.c);
    }

    @Override
    public final void b(Exception exc) {
        Object obj = this.c;
        // Any other exception type is ignored. For a resolvable one with a pending intent, its
        // sender is started for a result, so the outcome reaches the activity under request code
        // 222. A failure to start it is swallowed.
        if (exc instanceof ResolvableApiException) {
            try {
                PendingIntent pendingIntent = ((ResolvableApiException) exc).b.e;
                if (pendingIntent != null) {
                    o_2.i(pendingIntent);
                    ((Activity) obj).startIntentSenderForResult(pendingIntent.getIntentSender(), 222, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException ignored) {
                // The resolution could not be started; nothing else to do.
            }
        }
    }

    @Override
    public final void c(ci.b_2 provider) {
        hh.c_2 crashlytics = (hh.c_2) this.c;
        // The debug line is written only when the FirebaseCrashlytics tag is loggable at level 3,
        // which is Log.DEBUG.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // Replaces whatever crashlytics.b held with the provider's value, cast to hh.a_2.
        crashlytics.b.set((hh.a_2) provider.get());
    }
}
