package com.dalvalin.bannermakerpostermakercarnivalflyers.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalvalin.bannermakerpostermakercarnivalflyers.BaseActivity;
import com.dalvalin.bannermakerpostermakercarnivalflyers.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/** Asks the content server whether a newer version of the app is out. */
public class ForceUpdateChecker {

    private static final String TAG = "ForceUpdateChecker";

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String storeUrl, String updateStatus, String isCancelable);
    }

    private final Context context;
    private final OnUpdateNeededListener listener;

    public ForceUpdateChecker(Context context, OnUpdateNeededListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Reads the update information off the main thread. When the server's version code is above
     * the app's own, the listener hears of it on the main thread; otherwise nothing happens.
     */
    public void check() {
        String address = context.getString(R.string.content_server) + "update.json";
        new Thread(() -> {
            try {
                JSONObject update = new JSONObject(BaseActivity.readText(address));
                int versionCode = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode;
                if (update.getInt("versionCode") > versionCode) {
                    new Handler(Looper.getMainLooper()).post(() -> listener.onUpdateNeeded(
                            update.optString("storeUrl"), update.optString("updateStatus"),
                            update.optString("isCancelable")));
                }
            } catch (IOException | JSONException | PackageManager.NameNotFoundException e) {
                Log.e(TAG, "check: " + e);
            }
        }).start();
    }
}
