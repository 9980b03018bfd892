/*
 * Checks the update flow: the served update.json version code against the app's own, the dialog
 * shown when the server's is higher, and that dialog's buttons. startWithServerVersion waits up to
 * about five seconds for an alert dialog, so the no-update case always takes the full wait.
 */
package com.dalvalin.bannermakerpostermakercarnivalflyers;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateCheckTest extends AppTest {

    private MainActivity startWithServerVersion(int versionCode) throws Exception {
        HttpServer server = serve("/update.json", "{\"versionCode\":" + versionCode
                + ",\"storeUrl\":\"https://store.example/app\",\"updateStatus\":\"\",\"isCancelable\":\"\"}");
        MainActivity activity = start();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        server.stop(0);
        return activity;
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialogWhoseUpdateOpensTheStore() throws Exception {
        // Together with the next test this puts the app's version code at 1: 2 shows the dialog, 1
        // does not. Empty updateStatus and isCancelable leave the dialog cancelable.
        MainActivity activity = startWithServerVersion(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version available", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sameServerVersionShowsNoDialog() throws Exception {
        startWithServerVersion(1);
        // served shows the request was answered, so the missing dialog comes from equal versions,
        // not from a failed fetch.
        assertEquals(1, served);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void declinedUpdateFinishesAndAskedForMakesItNonCancelable() {
        MainActivity activity = start();
        // Called directly, with no server; "yes" is expected to make the dialog non-cancelable,
        // and declining it finishes the activity.
        activity.onUpdateNeeded("https://store.example/app", "unsupported", "yes");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
