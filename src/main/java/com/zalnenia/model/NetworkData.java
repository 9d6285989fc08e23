package com.zalnenia.model;

/**
 * The ad network that serves an offer, as the ad server names it.
 */
public class NetworkData {
	private String networkName;
	private String websiteName;

	public NetworkData(String networkName, String websiteName) {
		this.networkName = networkName;
		this.websiteName = websiteName;
	}

	public String getNetworkName() {
		return networkName;
	}

	/**
	 * The network's website URL.
	 */
	public String getWebsiteName() {
		return websiteName;
	}
}
