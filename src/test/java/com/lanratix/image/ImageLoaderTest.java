/*
 * Serves one PNG from a local HttpServer, records each requested path, and loads pictures into
 * 48-pixel ImageViews through ImageLoader.loadImage. Between loads the test switches the no-photo
 * mode and the shadowed active network. A view still showing the placeholder drawable counts as
 * not loaded, and the fetched paths show which loads reached the network at all.
 */
package com.lanratix.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/** The no-photo setting as the screens load article pictures: 0 shows them, 1 never, 2 only on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageLoaderTest {

    private HttpServer server;
    /**
     * Synchronized because the server's handler thread adds paths while the test thread reads
     * them.
     */
    private final List<String> fetched = Collections.synchronizedList(new ArrayList<String>());
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
        // Port 0 lets the system pick a free port, which load reads back when building each URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            fetched.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, png.length);
            OutputStream out = exchange.getResponseBody();
            out.write(png);
            out.close();
        });
        server.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // Replaces the shadowed active network so mode 2 can decide between mobile and Wi-Fi.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Loads an article picture the way the lists do. */
    private ImageView load(String name) {
        ImageView view = new ImageView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
        ImageLoader.loadImage(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name + ".png", view, true);
        return view;
    }

    private static boolean placeholder(ImageView view) {
        // A view counts as a placeholder while its drawable was created from the article
        // placeholder resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.zhanweitu_05_tuijian;
    }

    @Test
    public void noPhotoModes() {
        network(ConnectivityManager.TYPE_MOBILE);
        // No mode has been set yet, so this load runs under the default and is expected to fetch.
        ImageView always = load("always");
        // The mode set here stays in force for every later load until changed, so never and mobile
        // are each judged by the mode set just before them.
        ImageLoader.setNoPhotoMode(activity, 1);
        ImageView never = load("never");
        ImageLoader.setNoPhotoMode(activity, 2);
        ImageView mobile = load("mobile");
        network(ConnectivityManager.TYPE_WIFI);
        ImageView wifi = load("wifi");

        TestSupport.waitFor(() -> !placeholder(always) && !placeholder(wifi));
        assertTrue(placeholder(never));
        assertTrue(placeholder(mobile));
        // The path sets are compared without order, proving that never and mobile were not
        // requested at all rather than fetched and left unshown.
        assertEquals(new TreeSet<>(Arrays.asList("/always.png", "/wifi.png")), new TreeSet<>(fetched));
    }
}
