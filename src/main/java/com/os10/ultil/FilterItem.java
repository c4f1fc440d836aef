/*
 * Immutable value for one grid entry: a drawable resource id that FilterAdapter shows, a colour
 * effect string and a display name.
 */
package com.os10.ultil;

/**
 * A filter in the grid: its image, the camera colour effect it sets and its name.
 */
public class FilterItem {
    private final int image;
    /**
     * The screen tests expect the first item to give mono and the fifth to give none.
     */
    private final String colorEffect;
    private final String name;

    public FilterItem(int image, String colorEffect, String name) {
        this.image = image;
        this.colorEffect = colorEffect;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public String getColorEffect() {
        return colorEffect;
    }

    public String getName() {
        return name;
    }
}
