/*
 * Checks how the home screen's start loads content: fetching and caching the sticker catalogue
 * online, falling back to the cached JSON offline, copying bundled files and making the sticker
 * folders. startOffline removes the active network, which NetworkConnectivityReceiver.isConnected
 * then reports as offline.
 */
package com.dalvalin.bannermakerpostermakercarnivalflyers;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.dalvalin.bannermakerpostermakercarnivalflyers.main.AllConstants;
import com.dalvalin.bannermakerpostermakercarnivalflyers.main.BGImageActivity;
import com.dalvalin.bannermakerpostermakercarnivalflyers.pojoClass.StickerWork;
import com.dalvalin.bannermakerpostermakercarnivalflyers.utils.PreferenceClass;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ContentLoadingTest extends AppTest {

    private static final String CATALOGUE = "{\"categories\":[{\"name\":\"Carnival\",\"stickers\":[\"mask.png\"]}]}";
    private final PreferenceClass preference = new PreferenceClass(RuntimeEnvironment.getApplication());

    @Before
    public void grant() {
        grantPermissions();
        // The list is static and outlives a test, so a value left by an earlier test would make
        // the null wait and the assertSame check meaningless.
        MainActivity.allStickerArrayList = null;
    }

    private MainActivity startOffline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        return start();
    }

    private static File sticker(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ".Save Sticker Stickers/sticker" + name);
    }

    private static void assertCatalogue() {
        assertEquals(1, MainActivity.allStickerArrayList.size());
        StickerWork.Category category = MainActivity.allStickerArrayList.get(0).categories.get(0);
        assertEquals("Carnival", category.name);
        assertEquals("mask.png", category.stickers.get(0));
    }

    @Test
    public void onlineStartFetchesTheCatalogueAndCachesIt() throws Exception {
        HttpServer server = serve("/sticker.json", CATALOGUE);
        start();
        // The fetch runs on its own thread and posts its result, so the test polls while running
        // the main looper until the list is set, and stops the server only after that.
        waitFor(() -> MainActivity.allStickerArrayList != null);
        server.stop(0);
        assertCatalogue();
        assertEquals(CATALOGUE, preference.getString(AllConstants.jsonData));
    }

    @Test
    public void offlineStartParsesTheCacheAndShowsTheNotice() {
        // No wait follows start, so offline the cached JSON is expected to be parsed during start
        // itself, along with a notice dialog.
        preference.putString(AllConstants.jsonData, CATALOGUE);
        startOffline();
        assertCatalogue();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }

    @Test
    public void offlineStartWithAnEmptyCacheKeepsTheList() {
        // With nothing cached the read gives an empty string; the start must then leave this very
        // list object in place.
        ArrayList<StickerWork> before = new ArrayList<>();
        MainActivity.allStickerArrayList = before;
        startOffline();
        assertSame(before, MainActivity.allStickerArrayList);
    }

    @Test
    public void startCopiesBundledFontsAndBackgrounds() throws Exception {
        startOffline();
        File font = sticker("/font/DejaVuSans-Bold.ttf"), bg = sticker("/bg/bg_blue.png");
        // The copy runs on an AsyncTask, so the test waits for both files to be non-empty before
        // asserting.
        waitFor(() -> font.length() > 0 && bg.length() > 0);
        assertTrue(font.length() > 0 && bg.length() > 0);
    }

    @Test
    public void startMakesTheStickerFoldersAndStoresTheirPath() {
        startOffline();
        // Unlike the copy, the folders and the stored path are checked at once, right after start
        // returns.
        assertTrue(sticker("/cat28").isDirectory() && sticker("/art10").isDirectory());
        assertEquals(sticker("").getPath(), preference.getString(AllConstants.sdcardPath));
    }

    @Test
    public void noInternetNoticeGoesOfflineOrCloses() {
        MainActivity activity = startOffline();
        // The confirm button is expected to open BGImageActivity; a second notice from
        // networkError is then dismissed with cancel, and a second of looper time lets the
        // dismissal finish.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(BGImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.networkError();
        SweetAlertDialog notice = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        notice.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(notice.isShowing());
    }
}
