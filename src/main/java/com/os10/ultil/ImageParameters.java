/*
 * Mutable holder whose public fields are written and read directly, starting at 0 and false.
 */
package com.os10.ultil;

/**
 * The preview's orientation values, as the camera screen works them out.
 */
public class ImageParameters {
    public int displayOrientation;
    public int layoutOrientation;
    public boolean isPortrait;
}
