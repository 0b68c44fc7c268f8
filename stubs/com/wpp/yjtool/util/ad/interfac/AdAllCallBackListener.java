// Stand-in for the ad SDK's listener of one ad's events.
package com.wpp.yjtool.util.ad.interfac;

public interface AdAllCallBackListener {
	void onAdClick();

	void onAdShow();

	void onAdClose();

	void onAdReady();

	void onAdFailed(String reason);

	void onVideoPlayComplete();
}
