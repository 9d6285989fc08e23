package com.zalnenia.model;

/**
 * One offer of the ad server's answer.
 */
public class ScratcherData {
	private String imgUrl, pixelUrl, trackingUrl, offerDes;

	public ScratcherData(String imgUrl, String pixelUrl, String trackingUrl, String offerDes) {
		this.imgUrl = imgUrl;
		this.pixelUrl = pixelUrl;
		this.trackingUrl = trackingUrl;
		this.offerDes = offerDes;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * The impression pixel, fetched once the offer is shown.
	 */
	public String getPixelUrl() {
		return pixelUrl;
	}

	public String getTrackingUrl() {
		return trackingUrl;
	}

	/**
	 * The offer text, in HTML.
	 */
	public String getOfferDes() {
		return offerDes;
	}
}
