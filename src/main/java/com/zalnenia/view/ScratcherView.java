/*
 * Shows a full-screen scratch card offer. onCreate sizes everything against the display, builds a
 * portrait or landscape layout and hides it, and onResume's loadOffer then fills the offer views
 * from the response held by ScratchOfferView. The layout is revealed once the offer image arrives.
 * A WScratchView laid over the offer panel reports taps, and a tap over the install button or
 * offer logo opens the tracking URL when isScratch agrees. Rotation rebuilds the layout and
 * restores the cached image, text and network name, and closing recycles the bitmaps on
 * Utility.bitmapStack.
 */
package com.zalnenia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zalnenia.model.NetworkData;
import com.zalnenia.model.ScratcherData;
import com.zalnenia.utils.Dim;
import com.zalnenia.utils.ImageLoader;
import com.zalnenia.utils.ScratchProgress;
import com.zalnenia.utils.Utility;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ScratcherView extends Activity {

	/**
	 * Public static flag that onBackPressed sets true and each onCreate resets to false; it is
	 * shared across all instances.
	 */
	public static boolean isFinish = false;
	private WScratchView scratchView;
	private ImageView imgOfferLogo;
	private Button btnInstall;
	private TextView txtOfferText;
	private ImageView imgClose;
	/**
	 * Static reference to the current screen, written by getInstance and onCreate and cleared by
	 * onDestroy.
	 */
	private static ScratcherView scratcherView;
	/**
	 * Root view. onCreate creates one and setUpUI replaces it with a new one, while
	 * setUpUILandscape reuses whatever instance is already held, so it needs onCreate to have run
	 * first.
	 */
	RelativeLayout rlParent;
	/**
	 * Last known orientation, shared statically; it picks the reference sizes in setUpMultipliers,
	 * the layout builder and the caption format.
	 */
	public static int orientation = Configuration.ORIENTATION_PORTRAIT;
	private String installUrl;
	private ScratchOfferView.IActivityCallback activityCallback;
	/**
	 * Intent extra key under which the starter passes a serializable IActivityCallback.
	 */
	public static String ACTIVITY_CALLBACK = "ActivityCallback";
	/**
	 * Parsed offer description kept so onConfigurationChanged can put it back on the rebuilt text
	 * view.
	 */
	private Spanned textDes;
	/**
	 * Used as the view id of the logo image, so the BELOW, RIGHT_OF and ALIGN rules of other views
	 * can point at it.
	 */
	private int IMG_SCRATCHER = 200;
	private TextView txtScratcher;
	/**
	 * Cached by loadOffer so the caption text can be rebuilt after rotation; it stays empty until
	 * the first load.
	 */
	private String networkName = "";
	/**
	 * Last offer image delivered to the load callback; releaseResources recycles it through
	 * Utility.bitmapStack.
	 */
	private Bitmap imgOfferBitmap;
	/**
	 * Website cached by loadOffer for the caption's click listener set after rotation.
	 */
	private String website = "";

	/*
	 * interface for image loader call back
	 */
	public interface IImageLoader {
		/**
		 * Receives a loaded bitmap.
		 */
		void onLoadImage(Bitmap bmp);
	}

	/**
	 * Returns the shared instance, creating a plain object only when none exists yet.
	 */
	public static ScratcherView getInstance() {
		if (scratcherView == null) {
			scratcherView = new ScratcherView();
		}
		return scratcherView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The running activity replaces any instance created by getInstance, so the static refers
		// to the last created screen until it is destroyed.
		scratcherView = this;
		isFinish = false;
		rlParent = new RelativeLayout(this);
		// The callback extra is read only when an intent is present; if the extra is missing, the
		// field stays null.
		if (getIntent() != null) {
			activityCallback = (ScratchOfferView.IActivityCallback) getIntent()
					.getSerializableExtra(ACTIVITY_CALLBACK);
		}
		// requestWindowFeature must come before any content is set, which the layout builders do
		// later in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Orientation is read before setUpMultipliers because the multiplier choice depends on it.
		orientation = getResources().getConfiguration().orientation;
		setUpMultipliers();
		// A fresh list is placed on the shared static field each time the activity is created;
		// onConfigurationChanged leaves it as it is.
		WScratchView.mPathList = new ArrayList<>();
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setUpUI();
		} else {
			setUpUILandscape();
		}
	}

	@Override
	protected void onResume() {
		// Each resume reloads the offer, so returning from an opened URL refreshes the views;
		// loadOffer needs the views that onCreate has built.
		loadOffer();
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void setUpMultipliers() {

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		try {
			display.getSize(size);
		} catch (NoSuchMethodError e) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		float height, width;
		// The longer side counts as the width. A square display falls into the else branch and
		// counts as portrait, and Dim.isLandscape comes from these pixel counts, not from the
		// configuration.
		if (displaymetrics.heightPixels < displaymetrics.widthPixels) {
			height = displaymetrics.heightPixels;
			width = displaymetrics.widthPixels;
			Dim.isLandscape = true;
		} else {
			width = displaymetrics.widthPixels;
			height = displaymetrics.heightPixels;
			Dim.isLandscape = false;
		}

		// Each multiplier is the real size divided by the reference size for the current
		// orientation; for example, a display half as tall as the reference gives an hMultiplier
		// of 0.5.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			Dim.hMultiplier = (height / Dim.hReference);
			Dim.wMultiplier = (width / Dim.wReference);
		} else {
			Dim.hMultiplier = (height / Dim.hReferenceLand);
			Dim.wMultiplier = (width / Dim.wReferenceLand);
		}
	}

	/*
	 * progress dialog
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void showProgressDialog() {

		// Shows the shared progress indicator; loadOffer hides the same instance when it finishes.
		ScratchProgress.getInstance().show(this, "Loading");

	}

	/*
	 * setting up portrait UI
	 */
	@SuppressWarnings("deprecation")
	private void setUpUI() {

		new Dimension(this);
		Dimension.setDimens();
		rlParent = new RelativeLayout(this);
		RelativeLayout.LayoutParams rparams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rlParent.setLayoutParams(rparams);
		// ARGB colour with alpha 0x77, which gives the root a semi-transparent black backdrop.
		rlParent.setBackgroundColor(Color.parseColor("#77000000"));
		RelativeLayout rlMain = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlMainparams = new RelativeLayout.LayoutParams(
				Dim.getW(1068), Dim.getH(1720));
		rlMainparams.setMargins(Dim.getW(100), Dim.getH(250), Dim.getW(100), 0);
		rlMain.setLayoutParams(rlMainparams);
		rlMain.setBackgroundDrawable((Utility.getDrawableImage(
				"img_main_bg.png", this, 500, 500)));
		// Id 99 lets the logo's ALIGN_TOP rule anchor to this background panel.
		rlMain.setId(99);

		ImageView imgScratcher = new ImageView(this);
		RelativeLayout.LayoutParams imgScratcherparams = new RelativeLayout.LayoutParams(
				Dim.getW(811), Dim.getH(349));
		imgScratcherparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imgScratcherparams.addRule(RelativeLayout.ALIGN_TOP, 99);
		imgScratcher.setId(IMG_SCRATCHER);
		imgScratcherparams.setMargins(0, Dim.getH(70), 0, Dim.getH(50));
		imgScratcher.setLayoutParams(imgScratcherparams);
		imgScratcher.setImageDrawable(Utility.getDrawableImage(
				"img_scratcher_logo.png", this, 0, 0));

		ScratcherLayout scratcherLayout = new ScratcherLayout(this);
		final View scratchLayout = scratcherLayout.rlScratchView;
		// The cast requires ScratcherLayout to have given rlScratchView
		// RelativeLayout.LayoutParams; that same params object is then amended with rules.
		RelativeLayout.LayoutParams scratchLayoutparams = (RelativeLayout.LayoutParams) scratchLayout
				.getLayoutParams();
		scratchLayoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		scratchLayoutparams.addRule(RelativeLayout.BELOW, IMG_SCRATCHER);
		scratchLayout.setLayoutParams(scratchLayoutparams);

		// The scratch view gets the same BELOW and centring rules as the offer panel, and because
		// it is added after the panel it is drawn on top of it.
		scratchView = new WScratchView(this);
		RelativeLayout.LayoutParams scratchViewparams = new RelativeLayout.LayoutParams(
				Dim.getW(931), Dim.getH(1079));
		scratchViewparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		scratchViewparams.addRule(RelativeLayout.BELOW, IMG_SCRATCHER);
		scratchViewparams.setMargins(Dim.getW(50), 0, Dim.getW(50), 0);
		scratchView.setId(201);
		scratchView.setLayoutParams(scratchViewparams);
		// The offer panel stays GONE until the scratch view reports a completed draw. The view
		// changes are posted with runOnUiThread so they run on the UI thread whichever thread
		// makes the callback.
		scratchView.setOnDrawCallback(new IViewDraw() {

			@Override
			public void onDrawCompleted() {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// bringToFront moves the close icon to the end of rlParent's children so
						// it draws above everything else.
						imgClose.bringToFront();
						imgClose.setImageDrawable(Utility.getDrawableImage(
								"img_close.png", ScratcherView.this, 80, 80));
						scratchLayout.setVisibility(View.VISIBLE);
					}
				});

			}
		});

		imgClose = new ImageView(this);
		imgClose.setId(103);
		RelativeLayout.LayoutParams imgCloseparams = new RelativeLayout.LayoutParams(
				Dim.getW(100), Dim.getH(100));
		// Absolute margins make the icon straddle the panel's top-right corner: in Dim.getW units
		// the panel spans 100 to 1168 and the icon 1060 to 1160, and vertically the icon starts at
		// 241 against the panel top at 250.
		imgCloseparams.leftMargin = (Dim.getW(1060));
		imgCloseparams.topMargin = (Dim.getH(241));
		imgClose.setLayoutParams(imgCloseparams);
		imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing goes through onBackPressed so the bitmaps are released the same way as
				// with the back key.
				onBackPressed();
			}
		});

		txtScratcher = new TextView(this);
		txtScratcher.setId(105);
		RelativeLayout.LayoutParams txtScratcherparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtScratcherparams.setMargins(0, Dim.getH(30), 0, Dim.getH(30));
		// Anchored under the scratch view (id 201) rather than under the offer panel.
		txtScratcherparams.addRule(RelativeLayout.BELOW, 201);
		txtScratcherparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		txtScratcher.setLayoutParams(txtScratcherparams);
		// The size from Dim.getSp is applied as raw pixels.
		txtScratcher.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Dim.getSp(50, this));
		txtScratcher.setTextColor(Color.parseColor("#74be00"));
		txtScratcher.setTypeface(Typeface.DEFAULT_BOLD);

		// Hidden until onDrawCompleted shows it.
		scratchLayout.setVisibility(View.GONE);

		// Child order sets the drawing order: background, logo, offer panel, scratch layer, close
		// icon, caption.
		rlParent.addView(rlMain);
		rlParent.addView(imgScratcher);
		rlParent.addView(scratchLayout);
		rlParent.addView(scratchView);
		rlParent.addView(imgClose);
		rlParent.addView(txtScratcher);
		setContentView(rlParent);
		// The whole layout stays hidden until the offer image arrives in loadOffer or
		// onConfigurationChanged makes it visible.
		rlParent.setVisibility(View.GONE);

		// These lookups rely on ScratcherLayout giving its children the ids 104, 101 and 102;
		// loadOffer and the tap test use the results without null checks.
		imgOfferLogo = (ImageView) scratchLayout.findViewById(104);
		btnInstall = (Button) scratchLayout.findViewById(101);
		txtOfferText = (TextView) scratchLayout.findViewById(102);
		// Registered only after btnInstall and imgOfferLogo are looked up, since the tap handler
		// reads those fields.
		setScratchClick();
		scratchView
				.setOnScratchCallback(new WScratchView.OnScratchCallback() {

					@Override
					public void onScratch(float percentage) {
					}

					@Override
					public void onDetach(boolean fromUser) {

					}
				});

	}

	/*
	 * setting up landscape UI
	 */
	@SuppressWarnings("deprecation")
	private void setUpUILandscape() {

		// Unlike setUpUI, this reuses the existing rlParent; after a rotation it has already been
		// emptied by removeAllViews.
		RelativeLayout.LayoutParams rparams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rlParent.setLayoutParams(rparams);
		RelativeLayout rlMain = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlMainparams = new RelativeLayout.LayoutParams(
				Dim.getW(2000), Dim.getH(1089));
		rlMainparams.setMargins(Dim.getW(100), Dim.getH(74),
				Dim.getW(29), Dim.getH(74));
		rlMain.setLayoutParams(rlMainparams);
		rlMain.setBackgroundDrawable(Utility.getDrawableImage(
				"img_main_bg_land.png", this, 0, 0));
		rlMain.setId(99);

		ImageView imgScratcher = new ImageView(this);
		RelativeLayout.LayoutParams imgScratcherparams = new RelativeLayout.LayoutParams(
				Dim.getW(662), Dim.getH(284));
		imgScratcherparams.addRule(RelativeLayout.ALIGN_LEFT, 99);
		imgScratcher.setId(IMG_SCRATCHER);
		imgScratcherparams.setMargins(Dim.getH(81), Dim.getH(261),
				Dim.getH(72), Dim.getH(333));
		imgScratcher.setLayoutParams(imgScratcherparams);
		imgScratcher.setImageDrawable(Utility.getDrawableImage(
				"img_scratcher_logo.png", this, 0, 0));

		ScratcherLayout scratcherLayout = new ScratcherLayout(this);
		final View scratchLayout = scratcherLayout.rlScratchView;
		RelativeLayout.LayoutParams scratchLayoutparams = (RelativeLayout.LayoutParams) scratchLayout
				.getLayoutParams();
		scratchLayoutparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// In landscape, the offer panel and the scratch layer sit to the right of the logo column
		// instead of below it.
		scratchLayoutparams.addRule(RelativeLayout.RIGHT_OF, IMG_SCRATCHER);
		scratchLayout.setLayoutParams(scratchLayoutparams);

		scratchView = new WScratchView(this);
		RelativeLayout.LayoutParams scratchViewparams = new RelativeLayout.LayoutParams(
				Dim.getW(1078), Dim.getH(934));
		scratchViewparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		scratchViewparams.addRule(RelativeLayout.RIGHT_OF, IMG_SCRATCHER);
		scratchViewparams.setMargins(0, Dim.getW(104), 0, Dim.getW(104));
		scratchView.setId(201);
		scratchView.setLayoutParams(scratchViewparams);
		scratchView.setOnDrawCallback(new IViewDraw() {

			@Override
			public void onDrawCompleted() {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						imgClose.bringToFront();
						imgClose.setImageDrawable(Utility.getDrawableImage(
								"img_close.png", ScratcherView.this, 0, 0));
						scratchLayout.setVisibility(View.VISIBLE);
					}
				});

			}
		});

		imgClose = new ImageView(this);
		imgClose.setId(103);
		RelativeLayout.LayoutParams imgCloseparams = new RelativeLayout.LayoutParams(
				Dim.getW(100), Dim.getH(100));
		// In Dim.getW units the panel spans 100 to 2100 and the icon 2026 to 2126, so the icon
		// overlaps the panel's right edge.
		imgCloseparams.leftMargin = (Dim.getW(2026));
		imgCloseparams.topMargin = (Dim.getH(45));
		imgClose.setLayoutParams(imgCloseparams);
		imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		txtScratcher = new TextView(this);
		txtScratcher.setId(105);
		RelativeLayout.LayoutParams txtScratcherparams = new RelativeLayout.LayoutParams(
				Dim.getW(662), LayoutParams.WRAP_CONTENT);
		txtScratcherparams.setMargins(Dim.getH(81),0,
				Dim.getH(72), 0);
		// The caption is centred under the logo column.
		txtScratcherparams.addRule(RelativeLayout.BELOW, IMG_SCRATCHER);
		txtScratcherparams.addRule(RelativeLayout.ALIGN_LEFT, IMG_SCRATCHER);
		txtScratcherparams.addRule(RelativeLayout.ALIGN_RIGHT, IMG_SCRATCHER);
		txtScratcher.setLayoutParams(txtScratcherparams);
		txtScratcher.setGravity(Gravity.CENTER);
		txtScratcher.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Dim.getSp(50, this));
		// Placeholder caption ending in a line break; loadOffer and onConfigurationChanged replace
		// it with text that includes the network name.
		txtScratcher.setText("Scratcher by " + "\n");
		txtScratcher.setTextColor(Color.parseColor("#74be00"));
		txtScratcher.setTypeface(Typeface.DEFAULT_BOLD);

		scratchLayout.setVisibility(View.GONE);

		rlParent.addView(rlMain);
		rlParent.addView(imgScratcher);
		rlParent.addView(scratchLayout);
		rlParent.addView(scratchView);
		rlParent.addView(imgClose);
		rlParent.addView(txtScratcher);
		setContentView(rlParent);
		rlParent.setVisibility(View.GONE);

		imgOfferLogo = (ImageView) scratchLayout.findViewById(104);
		btnInstall = (Button) scratchLayout.findViewById(101);
		txtOfferText = (TextView) scratchLayout.findViewById(102);
		setScratchClick();
		scratchView
				.setOnScratchCallback(new WScratchView.OnScratchCallback() {

					@Override
					public void onScratch(float percentage) {
					}

					@Override
					public void onDetach(boolean fromUser) {

					}
				});

	}

	/*
	 * detect scratch click
	 */
	private void setScratchClick() {
		// Hit test for taps on the scratch surface. A tap counts only if it falls inside the
		// install button or the offer logo and isScratch confirms it for that target.
		scratchView.setOnClickCallback(new WScratchView.OnClickCallBack() {

			@Override
			public void onClick(float x, float y) {
				Rect r = new Rect();
				Window w = getWindow();
				w.getDecorView().getWindowVisibleDisplayFrame(r);
				// Tap coordinates are truncated to ints and compared with the screen positions
				// from getLocationOnScreen.
				int ix = (int) x;
				int iy = (int) y;

				int coords[] = new int[2];
				btnInstall.getLocationOnScreen(coords);
				int baseLeft = coords[0];
				int baseTop = coords[1];
				int baseRight = baseLeft + btnInstall.getWidth();
				int baseBottom = baseTop + btnInstall.getHeight();

				int imgCoords[] = new int[2];
				imgOfferLogo.getLocationOnScreen(imgCoords);
				int imgLeft = imgCoords[0];
				int imgTop = imgCoords[1];
				int imgRight = imgLeft + imgOfferLogo.getWidth();
				int imgBottom = imgTop + imgOfferLogo.getHeight();

				// The bounds are exclusive: with the button at left 100 and width 200, a tap at x
				// 150 is inside but x 100 or x 300 is not. The button is checked first, so where
				// it overlaps the logo the button wins.
				if (ix > coords[0] && ix < baseRight && iy > coords[1]
						&& iy < baseBottom) {
					// isScratch receives the tap point together with the target's right and bottom
					// edges.
					if (scratchView.isScratch(ix, baseRight, iy, baseBottom)) {
						openOffer(installUrl);
					}
				} else if (ix > imgCoords[0] && ix < imgRight && iy > imgCoords[1]
						&& iy < imgBottom) {
					// A logo tap opens the same tracking URL as the install button.
					if (scratchView.isScratch(ix, imgRight, iy, imgBottom)) {
						openOffer(installUrl);
					}

				}
			}
		});
	}

	/*
	 * open offer in browser
	 */
	private void openOffer(String offerUrl) {
		// ACTION_VIEW lets the system pick a handler for the URL's scheme; startActivity throws
		// ActivityNotFoundException when no handler exists.
		Intent appLinkIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(offerUrl));
		startActivity(appLinkIntent);
	}

	/*
	 * load web response
	 */
	public void loadOffer() {
		// Both halves of the pair are dereferenced, so ScratchOfferView must hold a loaded
		// response before this screen resumes.
		Pair<NetworkData, ScratcherData> response = ScratchOfferView
				.getInstance().getResponse();
		final NetworkData networkData = response.first;
		ScratcherData scratcherData = response.second;
		ImageLoader loader = new ImageLoader(this);
		// The pixel URL is fetched and also displayed into imgOfferLogo without a callback; the
		// offer image requested next targets the same view.
		loader.downloadImage(scratcherData.getPixelUrl());
		loader.displayImage(scratcherData.getPixelUrl(), imgOfferLogo, false,
				null);
		loader.displayImage(scratcherData.getImgUrl(), imgOfferLogo, false,
				new ImageLoader.IPictureCallback() {

					@Override
					public void onPictureLoaded(Bitmap bitmap) {
						// Reveals the hidden layout only once the offer image has arrived.
						rlParent.setVisibility(View.VISIBLE);
						// A rotation may have rebuilt the layout since the load began.
						imgOfferLogo.setImageBitmap(bitmap);
						imgOfferBitmap = bitmap;
						// The bitmap is registered on the shared stack so releaseResources can
						// recycle it when the screen closes; imgOfferBitmap also keeps it for
						// rebuilding the layout on rotation.
						Utility.bitmapStack
								.push(new SoftReference<Bitmap>(bitmap));
					}
				});
		// The tracking URL becomes the target of both tap areas in setScratchClick.
		installUrl = scratcherData.getTrackingUrl();
		textDes = Html.fromHtml(scratcherData.getOfferDes());
		networkName = networkData.getNetworkName();
		website = networkData.getWebsiteUrl();
		txtOfferText.setText(Html.fromHtml(scratcherData.getOfferDes()));
		// Portrait puts the network name on the same line; landscape starts it on a second line
		// inside the logo-width caption.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			txtScratcher.setText("Scratcher by " + networkName);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			txtScratcher.setText("Scratcher by " + "\n " + networkName);
		}
		// The caption opens the network's website. This listener reads networkData directly, while
		// the one set after rotation uses the cached website field.
		txtScratcher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(networkData.getWebsiteUrl()));
				startActivity(myIntent);
			}
		});
		// Hides the shared progress indicator at the end of every load.
		ScratchProgress.getInstance().hide();
	}

	/*
	 * configuration change listner for Orientation change
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The activity instance survives this change, so the layout is rebuilt here and the values
		// cached by loadOffer are put back without reloading.
		orientation = newConfig.orientation;
		rlParent.removeAllViews();
		// Multipliers are recomputed for the new orientation before the new layout takes its Dim
		// sizes.
		setUpMultipliers();
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setUpUI();
			txtScratcher.setText("Scratcher by " + networkName);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setUpUILandscape();
			txtScratcher.setText("Scratcher by " + "\n " + networkName);
		}
		txtScratcher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(website));
				startActivity(myIntent);
			}
		});
		// imgOfferBitmap is null if the offer image has not loaded yet; the new logo view then
		// stays empty until the pending load callback runs.
		if (imgOfferBitmap != null) {
			imgOfferLogo.setImageBitmap(imgOfferBitmap);
		}
		if (textDes != null) {
			txtOfferText.setText(textDes);
		}
		// Made visible at once, even if the offer image is still loading.
		rlParent.setVisibility(View.VISIBLE);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// Set before finishing so other code reading the static flag sees the screen as closed.
		isFinish = true;
		releaseResources();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cleared only while the static still points at this instance, so destroying an older
		// screen does not drop a newer one registered in its own onCreate.
		if (scratcherView == this) {
			scratcherView = null;
		}
		super.onDestroy();
	}

	/*
	 * method to release the occupied resources
	 */
	private void releaseResources() {
		// Drops the shared offer object held by ScratchOfferView.
		ScratchOfferView.scratchOfferObj = null;
		// The offer image is taken off its view first, so the screen can still draw while it closes.
		imgOfferLogo.setImageDrawable(null);
		// Every bitmap still reachable through the shared stack is recycled, including
		// imgOfferBitmap, and entries the collector has already cleared are skipped. The stack is
		// emptied afterwards so no entry is recycled twice.
		for (SoftReference<Bitmap> bitmapRef : Utility.bitmapStack) {
			Bitmap bitmap = bitmapRef.get();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		Utility.bitmapStack.clear();
		// Requests a garbage collection, which the runtime may ignore.
		System.gc();
	}

	/*
	 * runs the task on a new thread
	 */
	private void asyncLoadImage(Runnable task) {

		// Each call starts a new thread. Views may only be changed on the UI thread, so the task
		// must post any such work.
		new Thread(task).start();

	}
}
