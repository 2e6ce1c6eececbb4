// Stand-in for the ad SDK's AdSize: only what AdMobLoader uses.
package com.google.ads;

public class AdSize
{
    /**
     * Has no dimensions, unlike the SDK's 320 x 50 banner.
     */
    public static final AdSize BANNER = new AdSize();
}
