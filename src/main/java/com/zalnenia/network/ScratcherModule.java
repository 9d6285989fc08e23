/*
 * Builds a GET URL whose query carries device, app and publisher details, fetches it on the
 * background executor and parses the network and first offer out of the JSON answer. Back on the
 * UI thread it either hides the progress dialog, when there is no usable answer, or stores the
 * pair in the shared ScratchOfferView instance and starts ScratcherView with the callback as an
 * extra. The dialog shown at the start is left up when the screen opens; only the failure path
 * hides it here.
 */
package com.zalnenia.network;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.zalnenia.model.NetworkData;
import com.zalnenia.model.ScratcherData;
import com.zalnenia.utils.ScratchProgress;
import com.zalnenia.utils.WSConstants;
import com.zalnenia.view.ScratchOfferView;
import com.zalnenia.view.ScratcherView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;
import java.util.Scanner;

/**
 * Asks the ad server for a scratcher offer and opens ScratcherView with it.
 */
public class ScratcherModule<T> {
	/**
	 * Kept for the whole request: it reads the device details and later starts ScratcherView from
	 * the UI-thread task.
	 */
	private Context context;

	public ScratcherModule(Context context) {
		this.context = context;
	}

	/**
	 * Shows the progress, asks off the main thread, then on it keeps the answer in
	 * ScratchOfferView and opens ScratcherView. Without an offer the progress closes and nothing
	 * opens.
	 */
	public void loadScratcher(String adNetworkName, String contentRating, String appCategory, int publisherID, String affSub1, String affSub2, String affSub3, String affSub4, final ScratchOfferView.IActivityCallback callback) {
		// The shared dialog, which openScratcher hides when no offer arrives.
		ScratchProgress.getInstance().show(context, "Loading");
		// Keys and values alternate, a key at each even index and its value right after it; the
		// loop below depends on this pairing. IS_TABLET is true for the large and xlarge
		// screen-size buckets.
		String[] params = {
				WSConstants.ANDROID_AD_ID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
				WSConstants.USER_COUNTRY, Locale.getDefault().getCountry(),
				WSConstants.OP_SYSTEM, "android",
				WSConstants.OS_VERSION, Build.VERSION.RELEASE,
				WSConstants.DEVICE_BRAND, Build.BRAND,
				WSConstants.DEVICE_MODEL, Build.MODEL,
				WSConstants.CARRIER, ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName(),
				WSConstants.MOBILE_IP, getIpAddress(),
				WSConstants.PACKAGE_NAME, context.getPackageName(),
				WSConstants.IS_TABLET, String.valueOf((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE),
				WSConstants.PUBLISHER_ID, String.valueOf(publisherID),
				WSConstants.NETWORK_NAME, adNetworkName,
				WSConstants.CONTENT_RATING, contentRating,
				WSConstants.APP_CATEGORY, appCategory,
				WSConstants.AFF_SUB, affSub1,
				WSConstants.AFF_SUB2, affSub2,
				WSConstants.AFF_SUB3, affSub3,
				WSConstants.AFF_SUB4, affSub4 };
		Uri.Builder builder = Uri.parse("http://" + WSConstants.ACTION_OFFER + WSConstants.BASE_URL).buildUpon();
		for (int i = 0; i < params.length; i += 2) {
			// A null value, such as a missing Android ID or carrier name, is sent as an empty
			// value; the builder URL-encodes each value.
			builder.appendQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
		}
		final String url = builder.build().toString();

		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				Pair<NetworkData, ScratcherData> answer = null;
				// Network failures and unparsable bodies both leave answer null, which the UI task
				// treats like an answer without an offer.
				try (InputStream in = new URL(url).openStream()) {
					answer = readAnswer(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				} catch (IOException | JSONException e) {
					e.printStackTrace();
				}
				// Copied into a final local so the inner Runnable can capture it.
				final Pair<NetworkData, ScratcherData> response = answer;
				// Hiding the dialog and starting an activity are UI work, so the result is handed
				// to the main thread with no delay.
				UiThreadExecutor.runTask("", new Runnable() {

					@Override
					public void run() {
						openScratcher(response, callback);
					}
				}, 0);
			}
		});
	}

	/**
	 * The network and the first offer, or null when the answer has no success or no offer.
	 */
	private static Pair<NetworkData, ScratcherData> readAnswer(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		JSONArray offers = json.optJSONArray(WSConstants.KEY_OFFERS);
		// optBoolean gives false when the key is absent, so a false or missing success flag, a
		// missing offer list and an empty one all give null.
		if (!json.optBoolean(WSConstants.KEY_SUCCESS) || offers == null || offers.length() == 0) {
			return null;
		}
		// Read only once an offer exists; a successful answer with offers but no network object
		// throws JSONException, which the caller catches.
		JSONObject network = json.getJSONObject(WSConstants.KEY_NETWORK);
		// Only the first offer is used; any others are ignored.
		JSONObject offer = offers.getJSONObject(0);
		return new Pair<>(
				new NetworkData(network.getString(WSConstants.KEY_NAME), network.getString(WSConstants.KEY_WEBSITE_URL)),
				new ScratcherData(offer.getString(WSConstants.KEY_CREATIVE_THUMBNAIL), offer.getString(WSConstants.KEY_IMPRESSION_PIXEL_URL),
						offer.getString(WSConstants.KEY_TRACKING_URL), offer.getString(WSConstants.KEY_CREATIVE_TEXT)));
	}

	private void openScratcher(Pair<NetworkData, ScratcherData> response, ScratchOfferView.IActivityCallback callback) {
		if (response == null) {
			ScratchProgress.getInstance().hide();
			return;
		}
		// Stored before the activity is started.
		ScratchOfferView.getInstance().setResponse(response);
		Intent intent = new Intent(context, ScratcherView.class);
		intent.putExtra(ScratcherView.ACTIVITY_CALLBACK, callback);
		context.startActivity(intent);
	}

	/**
	 * The device's first IPv4 address that isn't the loopback one.
	 */
	private static String getIpAddress() {
		// Walks each interface's addresses in enumeration order, skipping loopback and IPv6 ones;
		// returns an empty string when none qualifies or the lookup throws.
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
}
