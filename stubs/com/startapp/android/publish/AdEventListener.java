// Stand-in for the StartApp ad SDK's AdEventListener, an ad service that is not rebuilt here.
package com.startapp.android.publish;

public interface AdEventListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
