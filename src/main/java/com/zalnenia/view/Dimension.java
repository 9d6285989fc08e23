/*
 * Picks pixel sizes for the offer layout from the screen density of one stored Activity, and
 * reports orientation by comparing display width and height. Every field is static, so the
 * constructor's Activity is shared by all callers. An instance must be built before setDimens or
 * getScreenOrientation runs.
 */
package com.zalnenia.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;

public class Dimension {
	
	public static int margin = 0;
	public static int rlMargin = 0, imgOfferIconWeight;
	public static int imgOfferIconWidth, imgOfferIconHeight;
	public static float txtOfferDetailSize;
	public static int textFontSize;
	public static int imgOfferIconPadding;
	public static int btnOfferMargin;
	public static int imgOfferMargin;
	/**
	 * Set only by the constructor; a later construction replaces it for every user.
	 */
	public static Activity mActivity;
	
	public Dimension(Activity  activity)
	{
		mActivity = activity;
	}
	
	public static void setDimens()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int density = metrics.densityDpi;
		
		// Matches densityDpi exactly, so any other value, such as a density between buckets or
		// above XXHIGH, takes the default branch. That branch sets only rlMargin and leaves the
		// other fields at their previous values, zero if never set.
		switch(density) {
		case DisplayMetrics.DENSITY_LOW:
			rlMargin = 80;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			margin =-15;
			rlMargin = 80;
			imgOfferMargin = 20;
			imgOfferIconWidth = 160;
			imgOfferIconHeight = 70;
			txtOfferDetailSize = 20;
			imgOfferIconPadding = 15;
			textFontSize = 18;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			margin =-15;
			rlMargin = 80;
			imgOfferMargin = 20;
			imgOfferIconWidth = 160;
			imgOfferIconHeight = 70;
			txtOfferDetailSize = 20;
			imgOfferIconPadding = 15;
			textFontSize = 18;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			margin =-15;
			rlMargin = 80;
			imgOfferMargin = 20;
			imgOfferIconWidth = 160;
			imgOfferIconHeight = 70;
			txtOfferDetailSize = 20;
			imgOfferIconPadding = 20;
			textFontSize = 18;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			margin =-20;
			rlMargin = 100;
			imgOfferMargin = 30;
			imgOfferIconWidth = 190;
			imgOfferIconHeight = 80;
			txtOfferDetailSize = 25;
			imgOfferIconPadding = 20;
			textFontSize = 25;
			break;
		default:
			rlMargin = 80;
			break;
		}
		
	}
	
	public int getScreenOrientation()
	{
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		
		int orientation;
        // Width below height means portrait; a square display counts as landscape. For example,
        // 1080 by 1920 gives portrait and sets imgOfferIconWeight to 25.
        if(display.getWidth() < display.getHeight()){
            orientation = Configuration.ORIENTATION_PORTRAIT;
			imgOfferIconWeight = 25;
        }else {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
			imgOfferIconWeight = 15;
        }
		return orientation;
	
	}
	
}
