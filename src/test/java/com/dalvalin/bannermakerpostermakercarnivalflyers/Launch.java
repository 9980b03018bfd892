package com.dalvalin.bannermakerpostermakercarnivalflyers;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, under Robolectric as its host, lets it run until idle and
 * saves the home screen to target/home.png, and a dialog that shows on top of it to
 * target/dialog.png. With -Dpermissions=granted the user has already allowed the camera and
 * storage. Run it with: mvn test -Dtest=Launch
 */
public class Launch extends AppTest {

    @Test
    public void launch() throws Exception {
        if ("granted".equals(System.getProperty("permissions"))) {
            grantPermissions();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> false);  // gives the content server time to answer
        save(activity.getWindow().getDecorView(), "target/home.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), "target/dialog.png");
        }
        System.out.println("Launch: sticker catalogue " + MainActivity.allStickerArrayList + ", dialog " + dialog);
    }

    private static void save(View screen, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
