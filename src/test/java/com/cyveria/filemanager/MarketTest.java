/*
 * Drives the app catalog screen against a local HTTP server that serves
 * stubs/catalog/catalog.json. Each test points AppConfig.siteUrl at that server's port and clears
 * the static AppConfig app lists, because they outlive an activity. Answers arrive off the main
 * thread, so tests either poll the main looper until a list has an adapter, or wait on a served
 * counter and then idle the looper. Connectivity is switched through the ConnectivityManager
 * shadow, and a CONNECTIVITY_ACTION broadcast makes the screen fetch again.
 */
package com.cyveria.filemanager;

import static com.cyveria.filemanager.Fixtures.idle;
import static com.cyveria.filemanager.Fixtures.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyveria.filemanager.Utils.Activity.MarketActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import catalog.CatalogServer;
import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // URL.
        server = CatalogServer.start(0, "stubs/catalog/catalog.json");
        AppConfig.siteUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The lists are static, so entries left by an earlier test would otherwise add to the
        // counts asserted below.
        AppConfig.listApps.clear();
        AppConfig.gridApps.clear();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Serves the catalog with status, each answer once release opens; served counts them. */
    private void serve(int status, CountDownLatch release, AtomicInteger served) throws Exception {
        // The default server is replaced, so later requests in the test reach only this handler.
        server.stop(0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/category", exchange -> {
            try {
                // Each request blocks the server thread here until the latch opens; a latch of 0
                // answers at once.
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            byte[] body = Files.readAllBytes(Paths.get("stubs/catalog/catalog.json"));
            // Unlike CatalogServer, this handler sets no Content-Type header. The status may be an
            // error such as 500, sent with the same body.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // A request is counted only after its response is closed, so answered treats it as
            // done once its bytes are sent.
            served.incrementAndGet();
        });
        server.start();
        // The new server has a new port, so the URL must be set again.
        AppConfig.siteUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Waits until n answers were sent, then runs their callbacks. */
    private static void answered(AtomicInteger served, int n) throws Exception {
        while (served.get() < n) Thread.sleep(20);
        // Once all n answers are sent, ten rounds of a 50 ms sleep followed by a looper idle give
        // the client time to post its callbacks to the main thread.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private static String name(RecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.appName)).getText().toString();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the screen finds no connection, as the toast assertion in
        // the first test shows.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void fetchesTheCatalogKeepsItAndOpensLinks() throws Exception {
        MarketActivity activity = Robolectric.setupActivity(MarketActivity.class);
        RecyclerView list = activity.findViewById(R.id.block_1_recycler);
        RecyclerView grid = activity.findViewById(R.id.block_2_recycler);
        // Polls up to 100 times at 100 ms, about 10 seconds, for the fetched catalog to reach the
        // list.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        // The catalog file's apps split into 6 for the list block and 4 for the grid block.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Sample App 1", name(list, 0));
        assertEquals("Sample App 7", name(grid, 0));

        // Tapping a card while online starts ACTION_VIEW for the app's Play store page.
        row(list, 0).findViewById(R.id.card).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app1", open.getDataString());

        offline();
        // Offline, the same kind of tap gives the connection toast.
        row(grid, 0).findViewById(R.id.card).performClick();
        assertEquals("Please Connect Internet Connection", ShadowToast.getTextOfLatestToast());

        // Started again offline, as a new process would be: the kept catalog shows.
        AppConfig.listApps.clear();
        AppConfig.gridApps.clear();
        // With the static lists cleared and the device still offline, the new screen fills its
        // list from what it kept after the last fetch: 4 apps, starting with Sample App 7.
        MarketActivity again = Robolectric.setupActivity(MarketActivity.class);
        RecyclerView keptList = again.findViewById(R.id.block_1_recycler);
        assertEquals(4, keptList.getAdapter().getItemCount());
        assertEquals("Sample App 7", name(keptList, 0));
    }

    @Test
    public void anErrorIsSkippedAndASlowCatalogIsAddedOnce() throws Exception {
        AtomicInteger served = new AtomicInteger();
        // A 500 answer is served at once, and the screen must leave the list without an adapter.
        serve(500, new CountDownLatch(0), served);
        ActivityController<MarketActivity> failed = Robolectric.buildActivity(MarketActivity.class).setup();
        answered(served, 1);
        assertNull(((RecyclerView) failed.get().findViewById(R.id.block_1_recycler)).getAdapter());
        failed.destroy();

        // This time answers wait on the latch, so the fetch at start and the fetch from the
        // broadcast are both in flight before either returns.
        CountDownLatch release = new CountDownLatch(1);
        served.set(0);
        serve(200, release, served);
        MarketActivity activity = Robolectric.setupActivity(MarketActivity.class);
        // The network broadcast fetches again while the first answer is still on its way.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Advances the main looper clock by 5 seconds, so delayed work from the broadcast runs
        // before the answers are released.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        release.countDown();
        // Both answers arrive. Counts of 6 and 4, not 12 and 8, show that the second catalog did
        // not add to the first.
        answered(served, 2);
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.block_1_recycler)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.block_2_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void fetchesWhenTheNetworkComesBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before going offline, so that the same network can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        offline();
        MarketActivity activity = Robolectric.setupActivity(MarketActivity.class);
        RecyclerView list = activity.findViewById(R.id.block_1_recycler);
        // Started offline, so no fetch fills the list.
        assertNull(list.getAdapter());

        shadowOf(cm).setActiveNetworkInfo(online);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Moves the looper clock 4 seconds on, for delayed work the broadcast may schedule, then
        // polls as in the first test.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
