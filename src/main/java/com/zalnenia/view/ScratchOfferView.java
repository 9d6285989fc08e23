/*
 * Keeps the targeting and affiliate values passed to loadScratcher and starts a ScratcherModule
 * request with them. It also holds a NetworkData and ScratcherData pair that is set from outside
 * through setResponse. The most recently constructed instance is published through a static field
 * for getInstance.
 */
package com.zalnenia.view;

import android.content.Context;
import android.util.Pair;

import com.zalnenia.model.NetworkData;
import com.zalnenia.model.ScratcherData;
import com.zalnenia.network.ScratcherModule;

import java.io.Serializable;

public class ScratchOfferView{
	private Context context;
	private String adNetworkName, contentRating,appCategory, affSub1, affSub2, affSub3, affSub4;
	private Pair<NetworkData, ScratcherData> response;
	public static ScratchOfferView scratchOfferObj;
	private int publisherID;

	public ScratchOfferView(Context context) {
		this.context = context;
		// getInstance returns null until a constructor has run, and afterwards returns the latest
		// instance.
		scratchOfferObj = this;
	}

	public static ScratchOfferView getInstance() {
		return scratchOfferObj;
	}

	public void loadScratcher(String adNetworkName, String contentRating, String appCategory, int publisherID, String affSub1, String affSub2, String affSub3, String affSub4) {
		this.adNetworkName = adNetworkName;
		this.contentRating = contentRating;
		this.appCategory = appCategory;
		this.publisherID = publisherID;
		this.affSub1 = affSub1;
		this.affSub2 = affSub2;
		this.affSub3 = affSub3;
		this.affSub4 = affSub4;
		loadOffer(ScratcherView.getInstance());
	}

	public void loadOffer(ScratcherView scr) {
		// A new module is created on each call and reads the stored fields. Before loadScratcher
		// has run, the strings are null and publisherID is 0.
		new ScratcherModule<ScratcherData>(context).loadScratcher(adNetworkName, contentRating, appCategory, publisherID, affSub1, affSub2, affSub3, affSub4, null);
	}

	public void setResponse(Pair<NetworkData, ScratcherData> response) {
		this.response = response;
	}

	public Pair<NetworkData, ScratcherData> getResponse() {
		return response;
	}

	public interface IActivityCallback extends Serializable {
		void onCreated();
	};
}
