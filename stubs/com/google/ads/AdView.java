// Stand-in for the ad SDK's AdView: a plain box that shows its ad unit id once an ad is loaded.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView
{
    private final String ad_unit_id;

    /**
     * Ignores size, which the SDK's AdView sizes itself by.
     */
    public AdView(Activity activity, AdSize size, String ad_unit_id)
    {
        super(activity);
        this.ad_unit_id = ad_unit_id;
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void loadAd(AdRequest request)
    {
        setText(ad_unit_id);
    }
}
