/*
 * Robolectric tests of the InternetBooster activity and its Game view. They cover the launch
 * state, the wake lock, the boost log drawn frame by frame, the completion dialog at 533,
 * confirmation on exit, the menu, and the ad id taken from a config server. The class also holds
 * helpers that EngineTest and HelpersTest share: launch, settle and idleAfter, dialogs, serve, and
 * frames. frames drives the game by calling run() then onDraw() by hand, as the game thread does.
 */
package calnono.internetbooster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class InternetBoosterTest
{
    static ActivityController<InternetBooster> launch()
    {
        // An explicit launcher intent; setup() takes the activity through create, start, resume
        // and visible.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("calnono.internetbooster", "calnono.internetbooster.InternetBooster");
        return Robolectric.buildActivity(InternetBooster.class, intent).setup();
    }

    /** Lets the app's own threads run, then runs what they posted, until done or 5 s have passed. */
    static void settle(BooleanSupplier done) throws InterruptedException
    {
        // The cap is 50 rounds of 100 ms, about 5 s. Idling after each sleep runs what background
        // threads posted; on timeout it returns quietly, and callers assert on the result.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) idleAfter(100);
    }

    static void idleAfter(long ms) throws InterruptedException
    {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialogs shown on this activity: threads of earlier tests' activities keep posting theirs. */
    static List<AlertDialog> dialogs(Activity activity)
    {
        // A dialog's context wraps the activity, so the base context is compared.
        List<AlertDialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == activity)
                dialogs.add((AlertDialog) dialog);
        return dialogs;
    }

    static String adShown(Activity activity)
    {
        // Null until an ad is placed as the AdMob layout's first child; with the stub AdView, its
        // text is the ad unit id.
        View ad = ((LinearLayout) activity.findViewById(R.id.AdMob)).getChildAt(0);
        return ad == null ? null : ((AdView) ad).getText().toString();
    }

    /** Frames as ssGameThread makes them: run() then onDraw(canvas); returns what the last one drew over the scene. */
    static List<Object> frames(Game game, int count)
    {
        // count must be at least 1. Each frame gets a new canvas, so only the last frame's drawing
        // is returned. subList(1, …) drops entry 0, the scene colour drawn first, so frames(game,
        // 1) gives only the text lines.
        RecordingCanvas canvas = null;
        for (int i = 0; i < count; i++)
        {
            canvas = new RecordingCanvas();
            game.run();
            game.onDraw(canvas);
        }
        return canvas.drawn.subList(1, canvas.drawn.size());
    }

    static boolean pressKey(Activity activity, int key_code)
    {
        // Sends only an ACTION_UP and returns whether the activity handled it.
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key_code));
    }

    @Test
    public void start() throws Exception
    {
        ActivityController<InternetBooster> controller = launch();
        InternetBooster activity = controller.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(activity.getString(R.string.msg1), activity.button.getText().toString());
        assertEquals(View.GONE, activity.progress.getVisibility());
        assertSame(activity.game_view, activity.game_layout.getChildAt(0));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // no ad-config server answers: the built-in id is kept
        settle(() -> adShown(activity) != null);
        assertEquals("YOUR_ADMOB_ID", adShown(activity));
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void boostRunWritesTheLog() throws Exception
    {
        // The MAC address is set before launch so it is in place whenever the app reads the Wi-Fi
        // info.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("12:34:56:78:9a:bc");
        shadowOf(wifi).setConnectionInfo(info);
        InternetBooster activity = launch().get();
        Game game = activity.game_view;
        frames(game, 10);
        // Frames before the button is pressed do not advance count.
        assertEquals(0, game.count);

        activity.button.performClick();
        assertEquals(View.VISIBLE, activity.progress.getVisibility());
        assertEquals(activity.getString(R.string.msg2), activity.button.getText().toString());
        // After the click, 8 frames draw no text; the ninth draws log1 on the first line, at y =
        // lh.
        assertEquals(Arrays.asList(), frames(game, 8));
        int lh = game.lh;
        assertEquals(Arrays.asList(activity.getString(R.string.log1) + " @" + lh), frames(game, 1));

        // at 250 log6 has its MAC address and its green mark
        List<Object> log = frames(game, 241);
        // 9 + 241 frames since the click give 250, so count grows by one per run() once the run
        // has begun.
        assertEquals(250, game.count);
        // The log4 line carries a random margin of 1 to 3 db.
        assertTrue(log.toString().matches(".*" + activity.getString(R.string.log4) + " \\+/- [123]db @.*"));
        assertTrue(log.get(log.size() - 2).toString().startsWith(activity.getString(R.string.log6) + " (12:34:56:78:9a:bc) @"));
        assertTrue(log.get(log.size() - 1).toString().startsWith("green [OK] @"));

        // at 532 the lines have scrolled up: the last one sits on the bottom line, the first on the top one
        log = frames(game, 282);
        // Integer division rounds the view height down to whole lines: a 470 px view with lh 20
        // would give 460.
        int bottom = game.getHeight() / lh * lh;
        assertEquals("green " + activity.getString(R.string.log18) + " @" + bottom, log.get(log.size() - 1));
        // The [OK] mark is drawn on the same y as the log17 line, one line above the green log18
        // line.
        assertEquals("green [OK] @" + (bottom - lh), log.get(log.size() - 2));
        assertEquals(activity.getString(R.string.log17) + " @" + (bottom - lh), log.get(log.size() - 3));
        assertEquals("green " + activity.getString(R.string.log16) + " @" + (bottom - 2 * lh), log.get(log.size() - 4));
        // The earliest line still shown sits on the top line, at y = lh.
        assertTrue(log.get(0).toString().endsWith(" @" + lh));
    }

    @Test
    public void completionDialogShowsOnceAt533() throws Exception
    {
        InternetBooster activity = launch().get();
        activity.button.performClick();
        // 532 runs leave the run in progress; the 300 ms idle gives any dialog that might be
        // posted time to show.
        for (int i = 0; i < 532; i++) activity.game_view.run();
        idleAfter(300);
        assertEquals(View.VISIBLE, activity.progress.getVisibility());
        assertTrue(dialogs(activity).isEmpty());

        // The 533rd run ends the run; the idle that follows the settle catches a second dialog if
        // one were posted.
        activity.game_view.run();
        settle(() -> !dialogs(activity).isEmpty());
        idleAfter(300);
        assertEquals(View.GONE, activity.progress.getVisibility());
        assertEquals(1, dialogs(activity).size());
        AlertDialog done = dialogs(activity).get(0);
        assertEquals(activity.getString(R.string.msg5), shadowOf(done).getTitle());
        assertEquals(activity.getString(R.string.msg6), shadowOf(done).getMessage());
        assertEquals(activity.getString(R.string.ok), done.getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    @Test
    public void exitAsksOnlyMidRun() throws Exception
    {
        InternetBooster before = launch().get();
        // Before any run, Back is handled and the activity finishes without asking.
        assertTrue(pressKey(before, KeyEvent.KEYCODE_BACK));
        assertTrue(before.isFinishing());

        InternetBooster running = launch().get();
        running.button.performClick();
        // One run() puts the activity in mid run.
        running.game_view.run();
        pressKey(running, KeyEvent.KEYCODE_BACK);
        AlertDialog ask = dialogs(running).get(0);
        assertEquals(running.getString(R.string.msg3), shadowOf(ask).getTitle());
        assertEquals(running.getString(R.string.msg4), shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(running.isFinishing());
        running.game_view.run();
        // count is 2 after the runs before and after the dialog, so declining did not reset the
        // run.
        assertEquals(2, running.game_view.count);

        // The button also asks mid run, as a second dialog; its positive button finishes the
        // activity.
        running.button.performClick();
        assertEquals(2, dialogs(running).size());
        dialogs(running).get(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(running.isFinishing());

        InternetBooster after = launch().get();
        after.button.performClick();
        // 534 runs go past the end at 533, so the button finishes at once with no dialog.
        for (int i = 0; i < 534; i++) after.game_view.run();
        after.button.performClick();
        assertTrue(after.isFinishing());
        assertTrue(dialogs(after).isEmpty());
        // The first activity stays free of dialogs, which shows that dialogs() filters by
        // activity.
        assertTrue(dialogs(before).isEmpty());
    }

    @Test
    public void menuAtSceneZero()
    {
        InternetBooster activity = launch().get();
        // At scene 0 the options menu is refused and the menu key is not handled, yet selecting
        // mm_show_bar still reports handled.
        assertFalse(activity.onCreateOptionsMenu(new RoboMenu(activity)));
        assertFalse(pressKey(activity, KeyEvent.KEYCODE_MENU));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.mm_show_bar));
    }

    @Test
    public void adsTakeTheServersId() throws Exception
    {
        List<String> asked = new ArrayList<>();
        // The server's id is used when it gives a real one; "0", an empty id or no admob element
        // keep the built-in id.
        assertEquals("ca-app-pub-42", adShownFor("<admob id=\"ca-app-pub-42\"/>", asked));
        // A proxy receives the absolute URI in the request line, so the full link is listed; asked
        // is shared by all four calls.
        assertEquals("http://ads.example/apps/admob?app=calnono.internetbooster", asked.get(0));
        assertEquals("YOUR_ADMOB_ID", adShownFor("<admob id=\"0\"/>", asked));
        assertEquals("YOUR_ADMOB_ID", adShownFor("<admob id=\"\"/>", asked));
        assertEquals("YOUR_ADMOB_ID", adShownFor("<error/>", asked));
    }

    /** A loopback HTTP server of the test: lists each request's URI in asked and gives answer's bytes. */
    static HttpServer serve(List<String> asked, Function<HttpExchange, byte[]> answer) throws IOException
    {
        // Port 0 picks a free port. Each answer is sent as 200 with its exact length, and closing
        // ends the exchange.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] body = answer.apply(exchange);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Starts the app with a loopback ad-config server, reached through http.proxyPort, that gives this answer. */
    static String adShownFor(String answer, List<String> asked) throws Exception
    {
        // The previous proxy port is saved and put back in finally, so later launches are
        // unaffected.
        HttpServer server = serve(asked, exchange -> answer.getBytes(StandardCharsets.UTF_8));
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try
        {
            InternetBooster activity = launch().get();
            settle(() -> adShown(activity) != null);
            return adShown(activity);
        }
        finally
        {
            System.setProperty("http.proxyPort", port);
            server.stop(0);
        }
    }
}
