/*
 * Robolectric tests of the helper classes. They check the OK dialogs, toasts and link opening of
 * ssUtil and ssMisc, the degree and radian conversion of ssMath, and ssBanner's house banner.
 * Dialogs, toasts and started intents are read back from Robolectric's shadows. The banner is
 * served by InternetBoosterTest.serve on a loopback HTTP server, and what the banner thread posts
 * is run by idling the main looper.
 */
package calnono.internetbooster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import calnono.utils.ssUtil;
import com.galbemex.lib.banner.ssBanner;
import com.galbemex.lib.utils.ssMath;
import com.galbemex.lib.utils.ssMisc;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest
{
    /**
     * Only this activity's dialogs are considered; with none shown, get(-1) throws.
     */
    static AlertDialog lastDialog(InternetBooster activity)
    {
        List<AlertDialog> dialogs = InternetBoosterTest.dialogs(activity);
        return dialogs.get(dialogs.size() - 1);
    }

    /**
     * Reads only the latest toast, so it must be called right after the helper that shows one.
     */
    static void assertToast(String text, int duration)
    {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertEquals(duration, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void dialogsToastsLinksAndAngles()
    {
        InternetBooster activity = InternetBoosterTest.launch().get();
        ssUtil.OkDialog(activity, R.string.msg5, R.string.msg6, R.string.ok);
        AlertDialog dialog = lastDialog(activity);
        assertEquals(activity.getString(R.string.msg5), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.msg6), shadowOf(dialog).getMessage());
        assertEquals(activity.getString(R.string.ok), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        // Without an icon argument the dialog has icon id 0; the single button is the neutral one.
        assertEquals(0, shadowOf(dialog).getIconId());
        ssUtil.OkDialog(activity, R.string.msg5, R.string.msg6, R.string.ok, R.drawable.icon);
        assertEquals(R.drawable.icon, shadowOf(lastDialog(activity)).getIconId());
        ssMisc.OkDialog(activity, "Title", "Message", "Close");
        assertEquals("Message", shadowOf(lastDialog(activity)).getMessage());
        assertEquals(0, shadowOf(lastDialog(activity)).getIconId());
        ssMisc.OkDialog(activity, R.string.msg3, R.string.msg4, R.string.yes, R.drawable.icon);
        assertEquals(R.drawable.icon, shadowOf(lastDialog(activity)).getIconId());

        // true gives LENGTH_LONG and false gives LENGTH_SHORT, as the next checks show.
        ssUtil.Toast(activity, R.string.msg1, true);
        assertToast(activity.getString(R.string.msg1), Toast.LENGTH_LONG);
        ssMisc.Toast(activity, "short", false);
        assertToast("short", Toast.LENGTH_SHORT);
        activity.game_view.Message(R.string.msg2, false);
        assertToast(activity.getString(R.string.msg2), Toast.LENGTH_SHORT);

        ssUtil.OpenUri(activity, "http://example.com/more", "no browser");
        // OpenUri is expected to start an ACTION_VIEW intent whose data is the given link.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/more", intent.getDataString());
        // where nothing handles the link, the error shows, and ssMisc shows none for ""
        shadowOf(activity.getApplication()).checkActivities(true);
        ssUtil.OpenUri(activity, "http://example.com/more", "no browser");
        assertToast("no browser", Toast.LENGTH_LONG);
        ssMisc.OpenUri(activity, "http://example.com/more", "no app");
        assertToast("no app", Toast.LENGTH_LONG);
        // The toast count is compared because the latest toast would still be the earlier "no app"
        // one.
        int shown = ShadowToast.shownToastCount();
        ssMisc.OpenUri(activity, "http://example.com/more", "");
        assertEquals(shown, ShadowToast.shownToastCount());

        assertEquals(Math.PI, ssMath.Radians(180), 1e-6);
        // The input is π/2 as a float, so the result is compared within 1e-4.
        assertEquals(90, ssMath.Degrees((float) (Math.PI / 2)), 1e-4);
    }

    @Test
    public void houseBannerShowsTheServicesImageAndOpensItsLink() throws Exception
    {
        InternetBooster activity = InternetBoosterTest.launch().get();
        // The icon's PNG bytes serve as the banner image; its 48 px width is checked below.
        byte[] png = activity.getResources().openRawResource(R.drawable.icon).readAllBytes();
        List<String> asked = new ArrayList<>();
        // /banner.png returns the image and /none an empty <banners/>. Any other path returns one
        // banner whose i points at the image on this same server and whose u is the link to open.
        HttpServer server = InternetBoosterTest.serve(asked, exchange ->
            exchange.getRequestURI().getPath().equals("/banner.png") ? png
                : exchange.getRequestURI().getPath().equals("/none") ? "<banners/>".getBytes(StandardCharsets.UTF_8)
                : ("<banner i=\"http://127.0.0.1:" + exchange.getLocalAddress().getPort()
                   + "/banner.png\" u=\"http://example.com/app\"/>").getBytes(StandardCharsets.UTF_8));
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try
        {
            ssBanner banner = new ssBanner(activity, base + "/banners", R.id.game_layout, true);
            LinearLayout layout = activity.findViewById(R.id.game_layout);
            assertEquals(View.GONE, layout.getVisibility());
            // ssBanner is a Thread: join waits up to 5 s for the downloads, and idle() then runs
            // what it posted to the main thread.
            banner.LoadBanner(0);
            banner.join(5000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, layout.getVisibility());
            // The list request carries the package name as app, and the image is fetched second.
            assertEquals("[/banners?app=calnono.internetbooster, /banner.png]", asked.toString());
            // The image view is the layout's second child.
            ImageView image = (ImageView) layout.getChildAt(1);
            assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            image.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("http://example.com/app", intent.getDataString());

            // an answer with no banner leaves the layout hidden, and the thread ends without an error
            ssBanner empty = new ssBanner(activity, base + "/none", R.id.AdMob, false);
            Throwable[] thrown = { null };
            // The handler is set before the thread starts, so any error it throws is captured for
            // the assertion below.
            empty.setUncaughtExceptionHandler((thread, error) -> thrown[0] = error);
            empty.LoadBanner(0);
            empty.join(5000);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(thrown[0]);
            assertEquals(View.GONE, activity.findViewById(R.id.AdMob).getVisibility());
        }
        finally
        {
            server.stop(0);
        }

        // The server is stopped by now, so the request fails and the layout must stay hidden.
        ssBanner none = new ssBanner(activity, base + "/banners", R.id.AdMob, false);
        none.LoadBanner(0);
        none.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.AdMob).getVisibility());
    }
}
