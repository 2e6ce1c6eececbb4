/*
 * Nine plain enum constants, NONE through PULSE, with no fields or methods.
 */
package com.galbemex.lib.utils;

public enum

ssConstant {

    NONE, ANIMATE, ANIMATE_TO, MOVE_TO, SCALE_TO, PHYSICS, GENERATE, FLASH, PULSE

}
