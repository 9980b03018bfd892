/*
 * Checks the permission dialog the home screen shows when started with nothing granted: its look,
 * the request it sends, and what follows a grant or a refusal. The setup keeps the first dialog so
 * tests can tell a fresh dialog from it, and storedPath reads sdcardPath, which stays empty until
 * content is loaded.
 */
package com.dalvalin.bannermakerpostermakercarnivalflyers;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dalvalin.bannermakerpostermakercarnivalflyers.main.AllConstants;
import com.dalvalin.bannermakerpostermakercarnivalflyers.utils.PreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class PermissionFlowTest extends AppTest {

    private MainActivity activity;
    private Dialog dialog;

    @Before
    public void startWithoutPermissions() {
        activity = start();
        dialog = ShadowDialog.getLatestDialog();
    }

    private String storedPath() {
        return new PreferenceClass(activity).getString(AllConstants.sdcardPath);
    }

    @Test
    public void startWithoutPermissionsShowsTheDialogAndLoadsNothing() {
        assertTrue(dialog.isShowing());
        // The settings button is hidden on this first dialog; the refusal test clicks it on the
        // dialog shown after a refusal.
        assertEquals(View.GONE, dialog.findViewById(R.id.settings).getVisibility());
        assertEquals("", storedPath());
    }

    @Test
    public void dialogIsBoldCannotBeCancelledAndOkAsksForThePermissions() {
        assertEquals(activity.setBoldFont(), ((TextView) dialog.findViewById(R.id.txtTitle)).getTypeface());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.ok).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 100 is the request code the other tests pass to onRequestPermissionsResult; all four
        // permissions are asked for, in PERMISSIONS order.
        assertEquals(100, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
    }

    @Test
    public void grantedCameraLoadsContent() {
        grantPermissions();
        // grantPermissions makes all four permission checks pass, while the result array grants
        // only the first entry, CAMERA; a stored path then shows content was loaded.
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{PERMISSION_GRANTED, 0, 0, 0});
        assertTrue(storedPath().endsWith("/.Save Sticker Stickers/sticker"));
    }

    @Test
    public void refusalShowsTheDialogAgainWithSettingsThatOpensTheAppSettings() {
        // A denied camera result must build a new dialog rather than reshow the first one, and
        // must load nothing.
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{PERMISSION_DENIED, 0, 0, 0});
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertEquals("", storedPath());

        again.findViewById(R.id.settings).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), opened.intent.getDataString());
        assertEquals(101, opened.requestCode);
        // Coming back from the settings screen with request code 101 is expected to show yet
        // another dialog, visible at once.
        activity.onActivityResult(101, 0, null);
        assertNotSame(again, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
