package com.zalnenia.model;

/**
 * The ad network that serves an offer, as the ad server names it.
 */
public class NetworkData {
	private String networkName;
	private String websiteUrl;

	public NetworkData(String networkName, String websiteUrl) {
		this.networkName = networkName;
		this.websiteUrl = websiteUrl;
	}

	public String getNetworkName() {
		return networkName;
	}

	/**
	 * The network's website URL.
	 */
	public String getWebsiteUrl() {
		return websiteUrl;
	}
}
