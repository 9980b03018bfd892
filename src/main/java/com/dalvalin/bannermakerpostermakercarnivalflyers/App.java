package com.dalvalin.bannermakerpostermakercarnivalflyers;

import android.app.Application;

/**
 * The application: it keeps an app-wide Context for helpers that have none of their own, such as
 * NetworkConnectivityReceiver.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }
}
