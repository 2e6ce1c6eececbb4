/*
 * Converts between degrees and radians in double precision, narrowed to float; Radians(180) gives
 * about 3.1415927.
 */
package com.galbemex.lib.utils;

public class
ssMath {
    
    public static float
    Radians ( float value )
    {
        return (float)(value * Math.PI / 180);
    }
    
    public static float
    Degrees ( float radians )
    {
        return (float)(radians * 180 / Math.PI);
    }

}
