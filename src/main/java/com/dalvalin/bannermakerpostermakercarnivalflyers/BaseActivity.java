/*
 * Gives every screen a font pass over a view tree, a background fetch of the sticker catalogue,
 * and a copy of bundled asset folders to external storage. readText and copy are the shared I/O
 * path: getSticker and ForceUpdateChecker read whole responses through readText, and copyFontBG
 * reuses copy for asset files. getSticker changes shared state only inside runOnUiThread, so the
 * cached JSON and MainActivity.allStickerArrayList are replaced together on the main thread.
 */
package com.dalvalin.bannermakerpostermakercarnivalflyers;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvalin.bannermakerpostermakercarnivalflyers.main.AllConstants;
import com.dalvalin.bannermakerpostermakercarnivalflyers.pojoClass.StickerWork;
import com.dalvalin.bannermakerpostermakercarnivalflyers.utils.PreferenceClass;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** What every screen shares: the app's fonts, the sticker catalogue and the bundled files. */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    public void setMyFontNormal(ViewGroup group) {
        setFont(group, Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans.ttf"));
    }

    public void setMyFontBold(ViewGroup group) {
        setFont(group, setBoldFont());
    }

    public Typeface setBoldFont() {
        return Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans-Bold.ttf");
    }

    /**
     * Recurses into nested groups so TextViews at any depth get the typeface; Buttons and
     * EditTexts extend TextView and are set too.
     */
    private void setFont(ViewGroup group, Typeface typeface) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setFont((ViewGroup) child, typeface);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }

    /**
     * Fetches the sticker catalogue from the content server off the main thread, caches its JSON
     * under AllConstants.jsonData and replaces MainActivity.allStickerArrayList with it.
     */
    public void getSticker() {
        PreferenceClass preference = new PreferenceClass(this);
        String address = getString(R.string.content_server) + "sticker.json";
        // Network I/O must stay off the main thread; a failed read or unparsable JSON is only
        // logged, leaving the list and the cache as they were.
        new Thread(() -> {
            try {
                String json = readText(address);
                StickerWork stickerWork = new Gson().fromJson(json, StickerWork.class);
                runOnUiThread(() -> {
                    preference.putString(AllConstants.jsonData, json);
                    // A new list is built on each success, so afterwards it holds exactly one
                    // StickerWork.
                    MainActivity.allStickerArrayList = new ArrayList<>();
                    MainActivity.allStickerArrayList.add(stickerWork);
                });
            } catch (IOException | JsonParseException e) {
                Log.e(TAG, "getSticker: " + e);
            }
        }).start();
    }

    /**
     * Returns the whole body decoded as UTF-8; an HTTP error status makes getInputStream throw
     * IOException, and disconnect in finally runs on success and failure alike.
     */
    public static String readText(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Moves data in 8192-byte chunks until end of stream; it closes neither stream, so callers own
     * both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }

    /** Copies the bundled fonts and backgrounds into the sticker font and bg folders. */
    public class copyFontBG extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // params are ignored; both folders go under DCIM/.Save Sticker Stickers/sticker on
            // shared storage.
            File sticker = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), ".Save Sticker Stickers/sticker");
            copyAssets("fonts", new File(sticker, "font"));
            copyAssets("bg", new File(sticker, "bg"));
            return null;
        }

        private void copyAssets(String folder, File target) {
            // This runs before makeStickerDir, so it makes its own target folder.
            target.mkdirs();
            try {
                // list gives the folder's direct entries; each is written over any file of the
                // same name, and an IOException ends the rest of this folder but not the other
                // copyAssets call.
                for (String name : getAssets().list(folder)) {
                    try (InputStream in = getAssets().open(folder + "/" + name);
                         OutputStream out = new FileOutputStream(new File(target, name))) {
                        copy(in, out);
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "copyFontBG: " + e);
            }
        }
    }
}
