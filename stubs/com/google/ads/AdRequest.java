// Stand-in for the ad SDK's AdRequest: only what AdMobLoader uses; the stand-in has no test ads to switch.
package com.google.ads;

public class AdRequest
{
    public void setTesting(boolean testing)
    {
    }
}
