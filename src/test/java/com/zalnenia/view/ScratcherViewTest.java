/*
 * Follows the scratch-card offer from the app's start: launching SurveyActivity sends the offer
 * request to a local HTTP server started per test, which answers with a temporary copy of
 * stubs/offer.json and records each request path. The ScratcherView intent that launch starts is
 * then built into an activity whose cover is drawn, touched, clicked and rotated. Tests vary the
 * server's answer by rewriting the temporary file, and check parameters and the impression fetch
 * through the recorded paths.
 */
package com.zalnenia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivio.android.font.free.SurveyActivity;
import com.sun.net.httpserver.HttpServer;
import com.zalnenia.utils.WSConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.AdServerStub;

/**
 * The scratch-card offer from the app's start, against the ad server stand-in on this machine.
 * Background work runs on the test's thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ScratcherViewTest {

    /**
     * A new server, temporary answer file and screen are made for each test.
     */
    private HttpServer server;
    private Path offer;
    private ActivityController<ScratcherView> controller;
    private ScratcherView screen;

    @Before
    public void setUp() throws Exception {
        // Runs background tasks inline, so the offer request and image downloads complete within
        // the calls that start them.
        BackgroundExecutor.setExecutor(Runnable::run);
        offer = Files.createTempFile("offer", ".json");
        Files.copy(Paths.get("stubs/offer.json"), offer, StandardCopyOption.REPLACE_EXISTING);
        // The recorded list is static, so it is cleared to make get(0) this test's first request.
        AdServerStub.requests.clear();
        // The port is read back from the server's address rather than fixed.
        server = AdServerStub.start(0, offer, Paths.get("stubs"));
        // Points the http.proxyPort system property at this server's port.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // Moves the property off the port of the server just stopped.
        System.setProperty("http.proxyPort", "9");
        Files.delete(offer);
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
    }

    private static void idle() {
        // idleFor also runs main-thread tasks posted with a delay of up to 100 ms, not only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the app; returns the activity it opened, if any. */
    private Intent launch() {
        // Each launch builds a new SurveyActivity with no saved state, so each call sends one
        // offer request; the returned intent is null when no offer screen was started.
        SurveyActivity launcher = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        idle();
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Starts the app and opens the offer screen it asks for, its cover drawn. */
    private void openScreen() {
        // Built from the intent the launcher started, so it carries the callback extra.
        controller = Robolectric.buildActivity(ScratcherView.class, launch()).setup();
        screen = controller.get();
        idle();
        View root = screen.getWindow().getDecorView();
        // Drawing the decor view into an offscreen bitmap runs the cover's first onDraw, which
        // fires its draw-completed callback once; the idle after it lets what that callback posts
        // run.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Bitmap offerImage() {
        return ((BitmapDrawable) ((ImageView) view(104)).getDrawable()).getBitmap();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        screen.dispatchTouchEvent(event);
        event.recycle();
    }

    private int[] centreOf(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The view's centre in screen coordinates, matching the screen coordinates the cover
        // reports for taps.
        return new int[] {location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2};
    }

    @Test
    public void loadsTheOfferAndOpensTheScratcher() {
        Intent started = launch();

        assertEquals(ScratcherView.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra(ScratcherView.ACTIVITY_CALLBACK));
        // The stored pair holds the answer's network and its first offer.
        assertEquals("Stand-in Ads", ScratchOfferView.getInstance().getResponse().first.getNetworkName());
        assertEquals("http://ads.example.com/track?offer=1",
                ScratchOfferView.getInstance().getResponse().second.getTrackingUrl());
        // The first recorded request is the offer query; every key must appear with "=", even when
        // its value is empty.
        String request = AdServerStub.requests.get(0);
        assertTrue(request, request.startsWith("/api/scratcher?"));
        for (String key : new String[] {WSConstants.ANDROID_AD_ID, WSConstants.USER_COUNTRY,
                WSConstants.OP_SYSTEM, WSConstants.OS_VERSION, WSConstants.DEVICE_BRAND,
                WSConstants.DEVICE_MODEL, WSConstants.CARRIER, WSConstants.MOBILE_IP,
                WSConstants.PACKAGE_NAME, WSConstants.IS_TABLET, WSConstants.NETWORK_NAME,
                WSConstants.CONTENT_RATING, WSConstants.APP_CATEGORY, WSConstants.AFF_SUB,
                WSConstants.AFF_SUB2, WSConstants.AFF_SUB3, WSConstants.AFF_SUB4}) {
            assertTrue(key, request.contains(key + "="));
        }
        assertTrue(request, request.contains("publisher_id=1001"));
        assertTrue(request, request.contains("source=com.dorvivio.android.font.free"));
        // A successful load leaves the progress dialog up, since ScratcherModule hides it only
        // when no offer arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAnswerWithoutSuccessOrOfferOpensNothing() throws Exception {
        // Three answers: success false, success with an empty offer list, and a body that is not
        // JSON.
        String unsuccessful = new String(Files.readAllBytes(Paths.get("stubs/offer.json")), "UTF-8")
                .replace("\"success\": true", "\"success\": false");
        for (String answer : new String[] {unsuccessful,
                "{\"success\": true, \"Network\": {}, \"Offers\": []}", "not json"}) {
            Files.write(offer, answer.getBytes("UTF-8"));
            // None of them may start an activity, and each must leave the progress dialog closed;
            // the last fails while parsing, the other two carry no offer.
            assertNull(answer, launch());
            assertFalse(answer, ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void showsTheOfferUnderTheCoverOnceItIsDrawn() {
        openScreen();

        assertEquals(View.VISIBLE, screen.rlParent.getVisibility());
        assertEquals(96, offerImage().getWidth());
        assertEquals("Install Sample Game and play free", text(102));
        assertEquals("Scratcher by Stand-in Ads", text(105));
        // The impression pixel was fetched once the offer was shown.
        assertTrue(AdServerStub.requests.contains("/pixel.png"));
        assertEquals(View.VISIBLE, ((View) view(100).getParent()).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masks out other window flags, so only these two are required.
        assertEquals(flags, screen.getWindow().getAttributes().flags & flags);
    }

    @Test
    public void scratchingTheButtonLetsATapOnItOpenTheOffer() {
        openScreen();
        final float[] scratched = {0};
        ((WScratchView) view(201)).setOnScratchCallback(new WScratchView.OnScratchCallback() {
            @Override
            public void onScratch(float percentage) {
                scratched[0] = percentage;
            }

            @Override
            public void onDetach(boolean fromUser) {
            }
        });
        int[] button = centreOf(view(101));

        // A tap with no move counts as a click on the cover, but nothing under it is scratched
        // yet, so no activity starts.
        touch(MotionEvent.ACTION_DOWN, button[0], button[1]);
        touch(MotionEvent.ACTION_UP, button[0], button[1]);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A horizontal drag from 50 px left of the centre to 50 px right in 10 px steps; a stroke
        // begins once the moves leave touch slop.
        touch(MotionEvent.ACTION_DOWN, button[0] - 50, button[1]);
        for (int x = button[0] - 40; x <= button[0] + 50; x += 10) {
            touch(MotionEvent.ACTION_MOVE, x, button[1]);
        }
        touch(MotionEvent.ACTION_UP, button[0] + 50, button[1]);
        // Only a strip of the cover is cleared, so the share lies strictly between 0 and 100.
        assertTrue(scratched[0] > 0 && scratched[0] < 100);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The same tap now lands on a scratched area and opens the offer's tracking URL in a VIEW
        // intent.
        touch(MotionEvent.ACTION_DOWN, button[0], button[1]);
        touch(MotionEvent.ACTION_UP, button[0], button[1]);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://ads.example.com/track?offer=1", opened.getDataString());
    }

    @Test
    public void theCaptionOpensTheNetworksSite() {
        openScreen();
        view(105).performClick();
        assertEquals("http://ads.example.com/", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void rotationRebuildsTheLayoutAndKeepsTheOffer() {
        openScreen();
        Bitmap image = offerImage();

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();

        // The same instance after the change shows the activity handles the rotation itself
        // instead of being recreated.
        assertTrue(controller.get() == screen);
        assertEquals(View.VISIBLE, screen.rlParent.getVisibility());
        // The very same Bitmap object, so the image is reused rather than fetched again.
        assertTrue(offerImage() == image);
        assertEquals("Install Sample Game and play free", text(102));
        // The landscape caption breaks the line between its two parts.
        assertEquals("Scratcher by \n Stand-in Ads", text(105));
    }

    @Test
    public void rotationBeforeTheImageArrivesShowsItInTheNewLayout() {
        Intent intent = launch();
        List<Runnable> loads = new ArrayList<>();
        // From here background tasks are queued, so the image downloads only after the rotation.
        BackgroundExecutor.setExecutor(loads::add);
        controller = Robolectric.buildActivity(ScratcherView.class, intent).setup();
        screen = controller.get();

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // Runs queued tasks in order, including any that earlier tasks queue, until none remain.
        while (!loads.isEmpty()) {
            loads.remove(0).run();
        }
        idle();

        assertEquals(96, offerImage().getWidth());
    }

    @Test
    public void closeReleasesTheBitmapsAndFinishes() {
        openScreen();
        Bitmap image = offerImage();
        view(103).performClick();
        // Closing recycles the bitmaps shown on the screen, the offer image among them.
        assertTrue(image.isRecycled());
        assertTrue(screen.isFinishing());
        Drawable shown = ((ImageView) view(104)).getDrawable();
        // The image view must be cleared or show a bitmap that is not recycled, so it never draws
        // a recycled one.
        assertTrue(shown == null || !((BitmapDrawable) shown).getBitmap().isRecycled());
    }
}
