package com.dalvalin.bannermakerpostermakercarnivalflyers;

import static android.Manifest.permission.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/** What the tests share: the home screen's start, the permissions and a content server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String[] PERMISSIONS = {CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_MEDIA_IMAGES};
    static volatile int served;

    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Serves json at path on the port that the content_server setting names. */
    HttpServer serve(String path, String json) throws IOException {
        served = 0;
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.content_server)).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, json.length());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json.getBytes());
            }
            served++;
        });
        server.start();
        return server;
    }

    /** Runs the main thread until done holds, or about five seconds have gone by. */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
