// Stand-in for com.appboy.support.AppboyLogger of the Appboy (Braze) Android SDK, which the registry does
// not serve. It keeps the log level it is given.
package com.appboy.support;

public class AppboyLogger {
    public static int logLevel = android.util.Log.INFO;

    public static void setLogLevel(int logLevel) {
        AppboyLogger.logLevel = logLevel;
    }
}
