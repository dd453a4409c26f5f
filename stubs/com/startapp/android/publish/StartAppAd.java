// Stand-in for the StartApp ad SDK's interstitial, an ad service that is not rebuilt here:
// the ad "loads" at once and showing it only logs.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd extends Ad {
	public StartAppAd(Context context) {
	}

	public void loadAd(AdEventListener listener) {
		listener.onReceiveAd(this);
	}

	public void showAd() {
		Log.i("StartAppAd", "an interstitial ad would show here");
	}
}
