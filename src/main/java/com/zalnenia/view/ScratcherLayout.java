/*
 * Builds, at construction, a tree made of a RelativeLayout holding a vertical LinearLayout with an
 * offer logo, a GET button and a text line, and publishes its root in rlScratchView. init first
 * calls setLayoutMargins, which reads the static ScratcherView.orientation to fill the size,
 * margin and border-image fields that the layout params then use. init never adds the tree to this
 * view; it is reachable only through rlScratchView.
 */
package com.zalnenia.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnenia.utils.Dim;
import com.zalnenia.utils.Utility;

public class ScratcherLayout extends RelativeLayout {
	private Context context;

	/**
	 * Root of the built tree. It is assigned as the last step of init, so it is null while init
	 * runs.
	 */
	public RelativeLayout rlScratchView;
	private int hParentReference, wParentReference, imgOfferWidth;
	private int parentLeftMarginReference;
	private int parentRightMarginReference;
	private int parentTopMarginReference;
	private int parentBottomMarginReference;
	private String imgBorder;

	public ScratcherLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}
	public ScratcherLayout(Context context,AttributeSet attributeset){
		super(context, attributeset);	
		this.context = context;
		init();
	}
	
	public ScratcherLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init(){

		// Must come before the LayoutParams below, which read the fields it sets. If orientation
		// is neither portrait nor landscape, those fields stay 0 and imgBorder stays null, giving
		// a zero-size parent.
		setLayoutMargins();
		RelativeLayout rlParentLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams(wParentReference, hParentReference);
		mainLayoutParam.setMargins(parentLeftMarginReference, parentTopMarginReference, parentRightMarginReference, parentBottomMarginReference);
		rlParentLayout.setLayoutParams(mainLayoutParam);

		LinearLayout ll = new LinearLayout(context);
		// Fixed ids 100, 101, 102 and 104 tag the container and its children; keep them distinct
		// within this tree.
		ll.setId(100);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		ll.setBackgroundColor(Color.WHITE);
		Drawable drawable = Utility.getDrawableImage(imgBorder, context, ll.getWidth(), ll.getHeight());
		ll.setBackgroundDrawable(drawable);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_VERTICAL);

		ImageView imgOfferLogo = new ImageView(context);
		imgOfferLogo.setId(104);
		// The logo is a square of imgOfferWidth on each side, and FIT_XY stretches any image to
		// fill it without keeping its aspect ratio.
		LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(imgOfferWidth, imgOfferWidth);
		iconParam.gravity = Gravity.CENTER_HORIZONTAL;
		imgOfferLogo.setLayoutParams(iconParam);
		imgOfferLogo.setScaleType(ImageView.ScaleType.FIT_XY);

		Button btnInstall = new Button(context);
		btnInstall.setId(101);
		// The button width equals the logo width, so both stack in one centered column.
		LinearLayout.LayoutParams btnLayoutParam = new LinearLayout.LayoutParams(imgOfferWidth, LayoutParams.WRAP_CONTENT);
		btnLayoutParam.topMargin = Dim.getW(51);
		btnLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		btnInstall.setLayoutParams(btnLayoutParam);
		btnInstall.setGravity(Gravity.CENTER);
		btnInstall.setText("GET");
		// COMPLEX_UNIT_PX means the value from Dim.getSp is taken as raw pixels with no further
		// scaling.
		btnInstall.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dim.getSp(70,context));
		// Same green as the button stroke in createButtonBackground; change both together.
		btnInstall.setTextColor(Color.parseColor("#7dd21c"));
		btnInstall.setTypeface(Typeface.DEFAULT_BOLD);
		btnInstall.setBackgroundDrawable(createButtonBackground());

		TextView txtOfferText = new TextView(context);
		txtOfferText.setId(102);
		LinearLayout.LayoutParams offerTextLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		offerTextLayoutParam.topMargin = Dim.getW(36);
		offerTextLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		txtOfferText.setLayoutParams(offerTextLayoutParam);
		txtOfferText.setTextColor(Color.BLACK);
		txtOfferText.setGravity(Gravity.CENTER_HORIZONTAL);

		// The add order sets the vertical order: logo, then button, then text.
		ll.addView(imgOfferLogo);
		ll.addView(btnInstall);
		ll.addView(txtOfferText);	
		rlParentLayout.addView(ll);

		rlScratchView = rlParentLayout;
	}

	private GradientDrawable createButtonBackground()
	{
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.WHITE);
		shape.setShape(GradientDrawable.RECTANGLE);
		// Stroke width 5 and corner radius 15 are pixels, not dp, so they look thinner on denser
		// screens.
		shape.setStroke(5, Color.parseColor("#7dd21c"));
		shape.setCornerRadius(15);

		return shape;
	}

	private GradientDrawable createLayoutBackground()
	{
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setColor(Color.WHITE);
		shape.setCornerRadius(80);

		return shape;
	}

	public void setLayoutMargins() {
		// Portrait gives a 931 by 1076 box with side margins of 50. Landscape gives a 1078 by 934
		// box with top and bottom margins of 104. Horizontal numbers go through Dim.getW and
		// vertical ones through Dim.getH, and both orientations use a logo width of 392.
		if (ScratcherView.orientation == Configuration.ORIENTATION_PORTRAIT) {
			hParentReference = Dim.getH(1076);
			wParentReference = Dim.getW(931);
			parentLeftMarginReference = Dim.getW(50);
			parentRightMarginReference = Dim.getW(50);
			parentTopMarginReference = 0;
			parentBottomMarginReference = 0;
			imgOfferWidth = Dim.getW(392);
			// The border asset name depends on orientation and is passed to
			// Utility.getDrawableImage in init.
			imgBorder = "img_border.png";
		}else if (ScratcherView.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			hParentReference = Dim.getH(934);
			wParentReference = Dim.getW(1078);
			parentLeftMarginReference = 0;
			parentRightMarginReference = 0;
			parentTopMarginReference = Dim.getH(104);
			parentBottomMarginReference = Dim.getH(104);
			imgOfferWidth = Dim.getW(392);
			imgBorder = "img_border_land.png";
		}
	}

}
