// Stand-in for the maker's cross-promotion screen, outside code that can't be had here.
package com.pridenor.crosspromation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Crosspromation extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Cross-promotion screen (stand-in)");
		setContentView(text);
	}
}
