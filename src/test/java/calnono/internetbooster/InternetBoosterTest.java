package calnono.internetbooster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class InternetBoosterTest
{
    static ActivityController<InternetBooster> launch()
    {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("calnono.internetbooster", "calnono.internetbooster.InternetBooster");
        return Robolectric.buildActivity(InternetBooster.class, intent).setup();
    }

    static void settle(long ms) throws InterruptedException
    {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception
    {
        ActivityController<InternetBooster> controller = launch();
        InternetBooster activity = controller.get();
        assertEquals(activity.getString(R.string.msg1), activity.button.getText().toString());
        assertEquals(View.GONE, activity.progress.getVisibility());
        assertSame(activity.game_view, activity.game_layout.getChildAt(0));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        settle(1500);
        LinearLayout row = activity.findViewById(R.id.AdMob);
        AdView ad = (AdView) row.getChildAt(0);
        assertEquals("YOUR_ADMOB_ID", ad.getText().toString());
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
