package com.zalnenia.utils;

import android.content.Context;

/**
 * Scales sizes given in the design's pixels to the screen. ScratcherView sets the multipliers
 * from the screen size over the design size of the orientation in use.
 */
public class Dim {

	public static boolean isLandscape;
	public static float wMultiplier = 1, hMultiplier = 1;

	/**
	 * Portrait: the panel's 100 + 1068 + 100 wide and 250 + 1720 high.
	 */
	public static final int wReference = 1268, hReference = 1970;
	/**
	 * Landscape: 100 + 2000 + 29 wide and 74 + 1089 + 74 high.
	 */
	public static final int wReferenceLand = 2129, hReferenceLand = 1237;

	public static int getW(int width) {
		return (int) (width * wMultiplier);
	}

	public static int getH(int height) {
		return (int) (height * hMultiplier);
	}

	/**
	 * A text size in pixels, scaled like the widths and by the user's font scale.
	 */
	public static float getSp(int size, Context context) {
		return size * wMultiplier * context.getResources().getConfiguration().fontScale;
	}
}
