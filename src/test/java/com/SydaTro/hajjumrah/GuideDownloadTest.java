/*
 * Robolectric tests for how guide topics are downloaded and stored. Each test points the app at a
 * local HTTP server through the "guide.base.url" system property. It then opens a guide screen,
 * sends a connectivity broadcast and polls until the grid, the Realm data or the stored download
 * date changes. The @Before method serves two JSON files from a temp folder through GuideServer.
 * Tests that need a slow or failing server set the property again to their own server. waitFor
 * runs the main looper between polls, so results the download posts back to the main thread are
 * delivered.
 */
package com.SydaTro.hajjumrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.SydaTro.hajjumrah.ui.home.TopicListActivity;
import com.SydaTro.hajjumrah.util.Utils;
import com.sun.net.httpserver.HttpServer;

import guideserver.GuideServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GuideDownloadTest extends AppTestCase {

    /**
     * Started before each test on port 0, so the OS picks a free port, which is read back through
     * getAddress; stopped after each test.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // One file per guide and language; the titles end in "from the server" so assertions can
        // tell downloaded rows from the seeded ones.
        Path folder = Files.createTempDirectory("guide");
        Files.write(folder.resolve("hajj_en.json"), "[{\"id\":1,\"title\":\"Ihram from the server\",\"description\":\"New\"}]"
                .getBytes(StandardCharsets.UTF_8));
        Files.write(folder.resolve("umrah_en.json"), "[{\"id\":3,\"title\":\"Sa'i from the server\",\"description\":\"New\"}]"
                .getBytes(StandardCharsets.UTF_8));
        server = GuideServer.start(folder, 0);
        // Set before any screen opens, so the download that the connectivity broadcast starts goes
        // to this server.
        System.setProperty("guide.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/guide/");
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Row 0 of the main list is the Hajj guide. The CONNECTIVITY_ACTION broadcast acts as the
     * network coming back, which these tests use to start a download, and idle() then runs the
     * work it queues.
     */
    private static TopicListActivity openHajjGuideAndComeOnline() {
        TopicListActivity screen = TopicsTest.openGuide(0);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        return screen;
    }

    /**
     * Checks the condition before each sleep, so a condition that already holds returns at once.
     * Otherwise it polls every 20 ms and calls idle() so looper tasks run. After 10 s it throws
     * AssertionError instead of hanging the run.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Text of the grid's first row: "1. Ihram from the server" once downloaded, "1. Ihram" while
     * still seeded.
     */
    private static String firstTitle(TopicListActivity screen) {
        return text(row(screen.findViewById(R.id.list), 0), R.id.content);
    }

    @Test
    public void firstTimeOnlineStoresTheServersTopicsAndRefreshesTheGrid() throws Exception {
        TopicListActivity screen = openHajjGuideAndComeOnline();
        // The first-time flag stays set after a failed download (see
        // serverErrorHidesTheProgressBar), so its clearing marks a finished download.
        waitFor(() -> !Utils.isFirstTimeAPI(screen));
        assertEquals("1. Ihram from the server", firstTitle(screen));
        // The count stays at the four seeded Hajj topics, so the one downloaded topic with id 1
        // did not replace the list.
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount());
        // The Umrah file is stored as well, although only the Hajj screen is open.
        assertEquals("Sa'i from the server", io.realm.Realm.getDefaultInstance()
                .where(com.SydaTro.hajjumrah.model.UmrahModel.class).equalTo("id", 3).findFirst().getTitle());
        assertEquals(View.GONE, screen.findViewById(R.id.my_progressBar).getVisibility());
    }

    @Test
    public void refreshesOnlyWhenTheStoredDateIsAWeekOld() throws Exception {
        // Stored dates are text in Utils.DATE_TIME_FORMAT, so the test writes them the same way.
        SimpleDateFormat format = new SimpleDateFormat(Utils.DATE_TIME_FORMAT, Locale.getDefault());
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Marks the first download as done, so only the stored date decides whether a refresh
        // runs.
        Utils.setNotFirstTime(context);
        Utils.storeDate(context, format.format(new Date()));
        TopicListActivity recent = openHajjGuideAndComeOnline();
        // No refresh should happen, so there is no condition to wait for. A short sleep and one
        // idle() give a wrong refresh the chance to show up.
        Thread.sleep(500);
        idle();
        assertEquals("1. Ihram", firstTitle(recent));

        // 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms, eight days back and more than a week, so this
        // time the download should run and overwrite the stored date.
        String weekOld = format.format(new Date(System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000));
        Utils.storeDate(context, weekOld);
        TopicListActivity old = openHajjGuideAndComeOnline();
        // The refresh is done once the stored date no longer equals the old one.
        waitFor(() -> !weekOld.equals(Utils.getStoredDate(context)));
        assertEquals("1. Ihram from the server", firstTitle(old));
    }

    @Test
    public void refreshesWhenTheStoredDateIsAMonthOld() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Utils.setNotFirstTime(context);
        // Written with Joda-Time, one month and two days back; the same pattern string has to work
        // for both formatters.
        Utils.storeDate(context, DateTime.now().minusMonths(1).minusDays(2).toString(Utils.DATE_TIME_FORMAT));
        TopicListActivity screen = openHajjGuideAndComeOnline();
        waitFor(() -> "1. Ihram from the server".equals(firstTitle(screen)));
    }

    @Test
    public void downloadDateStaysReadableOnADeviceWithArabicDigits() throws Exception {
        // Kept so the finally block can restore the JVM default for the tests that follow.
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            // The app language stays English, so only the default locale used for number
            // formatting differs.
            Utils.setLanguage(org.robolectric.RuntimeEnvironment.getApplication(), "en");
            TopicListActivity screen = openHajjGuideAndComeOnline();
            waitFor(() -> !Utils.isFirstTimeAPI(screen));
            // parseDateTime throws if the stored text does not fit the pattern, for example digits
            // that are not ASCII, and that exception fails the test.
            DateTimeFormat.forPattern(Utils.DATE_TIME_FORMAT).parseDateTime(Utils.getStoredDate(screen));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void mainScreenLeftDuringTheDownloadStillStoresIt() throws Exception {
        // Holds the server's answer until the main screen has been destroyed.
        CountDownLatch left = new CountDownLatch(1);
        // The body uses the wrapped {success, data} form, unlike the bare array that GuideServer
        // serves from the files.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so the interruption is wrapped.
                throw new java.io.IOException(e);
            }
            byte[] body = "{\"success\":\"true\",\"data\":[{\"id\":1,\"title\":\"Later\",\"description\":\"\"}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.start();
        try {
            System.setProperty("guide.base.url", "http://127.0.0.1:" + slow.getAddress().getPort() + "/guide/");
            // setup() takes the main screen through create, start and resume.
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            main.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
            // The screen is gone before the server answers. Releasing the latch afterwards shows
            // that the download still stores its result with no activity left.
            main.pause().stop().destroy();
            left.countDown();
            // get() still returns the destroyed activity, used here only as a Context for the
            // flag.
            waitFor(() -> !Utils.isFirstTimeAPI(main.get()));
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void serverErrorHidesTheProgressBar() throws Exception {
        // A raw socket lets the test choose when each request gets an answer, so the progress bar
        // can be checked while the download is pending.
        try (ServerSocket failing = new ServerSocket(0)) {
            System.setProperty("guide.base.url", "http://127.0.0.1:" + failing.getLocalPort() + "/guide/");
            TopicListActivity screen = openHajjGuideAndComeOnline();
            View progress = screen.findViewById(R.id.my_progressBar);
            assertEquals(View.VISIBLE, progress.getVisibility());
            for (int i = 0; i < 2; i++) { // the main list asks too
                // One read of up to 4096 bytes takes in the request, then a 500 with an empty body
                // and Connection: close is sent; try-with-resources closes the socket.
                try (Socket request = failing.accept(); OutputStream out = request.getOutputStream()) {
                    request.getInputStream().read(new byte[4096]);
                    out.write("HTTP/1.1 500 Server Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                }
            }
            waitFor(() -> progress.getVisibility() == View.GONE);
            // The failed download leaves the first-time flag set.
            assertTrue(Utils.isFirstTimeAPI(screen));
        }
    }
}
