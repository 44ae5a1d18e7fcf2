/*
 * Stand-in for the ad SDK's AdSize, which no registry serves: the banner sizes that AdView
 * measures to, in dp.
 */
package com.google.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
