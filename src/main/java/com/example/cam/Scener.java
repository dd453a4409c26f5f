/*
 * Shows a thumb-scanner screen: while the user holds a thumb on an image, a ray animates and the
 * phone buzzes every 700 ms, and after about 3.5 s the screen shows either a blood group picked at
 * random from a fixed list or a custom text saved in shared preferences. The touch listener drives
 * the scan through the static flags scanning and cancelOnRelease and the tick counter. Each press
 * or release calls runScan, which sets the instruction text and starts a background worker that
 * posts UI changes with runOnUiThread. A settings menu stores a custom response or resets it to
 * "0", which getCustomResponse treats as random mode.
 */
package com.example.cam;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenor.bloodscanner.R;
import com.pridenor.crosspromation.Crosspromation;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;

import java.util.Random;

public class Scener extends Activity {
	/**
	 * Of these, only rays is loaded, in onCreate, and the layout's tag chooses its resource; it
	 * starts on press and is cleared on release or at the fourth tick.
	 */
	Animation rotate, resultleft, resultright, rays;
	ImageView ray;
	String layoutTag;
	Activity activity;
	/**
	 * Caches the last value read by getCustomResponse; "0" means no custom text is set.
	 */
	public static String customResponse;
	/**
	 * Static so the worker thread and UI callbacks share them: scanning keeps the worker loop
	 * alive and selects the text runScan shows, while cancelOnRelease decides whether lifting the
	 * thumb still stops the scan.
	 */
	public static boolean scanning = true, cancelOnRelease = true;
	Vibrator vibrator;
	// The worker that the latest press or release started; an older one stops at its next tick.
	volatile Thread worker;
	private static final int DIALOG_SETTING = 1;
	private Scener scener;
	/**
	 * tick counts 700 ms worker passes since the last press: 4 commits the scan, 5 posts the
	 * result, and 1000 is written after a result; a press resets it to 0.
	 */
	int tick = 0, fullAdsCount = 0;
	static final String DIGITS = "123456789";
	static Random rnd = new Random();
	/**
	 * Eight entries, so randomInt(0, bloodGroups.length) covers indices 0 to 7.
	 */
	String[] bloodGroups = { "O+", "O-", "A+", "A-", "B+", "B-", "AB+",
			"AB-", };
	/**
	 * Package ids opened in the market app by the more-apps button, one picked at random per
	 * click.
	 */
	String[] moreappsURL = new String[] { "com.funhome.ultrasoundscanner",
			"com.funhome.xrayscannerprank", "com.funhome.photocutpaste",
			"com.pridenor.wifihackermaster", "com.pridenor.fakecallgirlsms" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or the platform throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.scener);
		RelativeLayout relativeLayout = findViewById(R.id.thumbscener);
		scener = Scener.this;
		{ // ad for banner bottom
			// Both banners go into the same RelativeLayout; their rules pin this one to bottom
			// centre and the next to top centre.
			RelativeLayout mainLayout = findViewById(R.id.thumbscener);
			Banner startAppBanner = new Banner(Scener.this);
			RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mainLayout.addView(startAppBanner, bannerParameters);
		}

		{ // ad for banner top
			RelativeLayout mainLayout = findViewById(R.id.thumbscener);
			Banner startAppBanner = new Banner(Scener.this);
			RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			mainLayout.addView(startAppBanner, bannerParameters);
		}
		{
			final ImageView settingbtn = findViewById(R.id.setting);
			settingbtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					popupMenu();

				}
			});
		}
		{
			final ImageView moreapps = findViewById(R.id.moreapps);
			moreapps.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// With five ids this is randomInt(0, 5), giving 0 to 4, so every index is in
					// range.
					int appIndex = randomInt(0, moreappsURL.length);
					Intent marketIntent = new Intent(Intent.ACTION_VIEW);
					marketIntent.setData(Uri
							.parse("market://details?id="
									+ moreappsURL[appIndex]));
					startActivity(marketIntent);
				}
			});
		}
		activity = this;
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/menu.ttf");
		TextView textThumb = findViewById(R.id.textthumb);
		textThumb
				.setText("Touch and hold your thumb on finger paid scanner to detect your blod group!");
		textThumb.setTypeface(custom_font);
		ray = findViewById(R.id.ray);
		ray.setVisibility(View.INVISIBLE);
		// The layout tag lets each screen-size layout variant pick its own rotation resource; any
		// unmatched tag falls back to rotate1.
		if (relativeLayout.getTag() != null) {
			layoutTag = (String) relativeLayout.getTag();

		}
		if (layoutTag.equalsIgnoreCase("simplelayout")) {

			rays = AnimationUtils.loadAnimation(this, R.anim.rotate1);
		} else if (layoutTag.equalsIgnoreCase("lareglayout")) {

			rays = AnimationUtils.loadAnimation(this, R.anim.rotate2);
		} else if (layoutTag.equalsIgnoreCase("smalllayout")) {

			rays = AnimationUtils.loadAnimation(this, R.anim.rotate3);
		} else if (layoutTag.equalsIgnoreCase("Xlareglayout")) {
			rays = AnimationUtils.loadAnimation(this, R.anim.rotate4);
		} else {
			rays = AnimationUtils.loadAnimation(this, R.anim.rotate1);
		}	
		// Fullscreen flag plus hiding the action bar; getActionBar exists only from API 11, hence
		// the version check.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar actionBar = getActionBar();
			actionBar.hide();
		}
		ImageView imageView = findViewById(R.id.imageView2);
		imageView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// A press restarts the scan: tick goes back to 0 and runScan, seeing scanning
				// true, starts a fresh worker.
				if (action == MotionEvent.ACTION_DOWN) {
					ray.startAnimation(rays);
					System.out.println("touch hua");
					scanning = true;
					cancelOnRelease = true;
					tick = 0;
					vibrator = (Vibrator) activity
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(500);
					runScan();
				} else if (action == MotionEvent.ACTION_UP) {
					// A release counts only before the fourth tick. It stops the ray and
					// vibration, and one second later restores the thumb image. After the fourth
					// tick has cleared cancelOnRelease, lifting the thumb does nothing and the
					// result still appears.
					if (cancelOnRelease) {
						ray.clearAnimation();
						vibrator.cancel();
						if (cancelOnRelease) {
							vibrator.cancel();
							Handler handler = new Handler();

							handler.postDelayed(new Runnable() {
								public void run() {

									final ImageView thumb = findViewById(R.id.imageView2);

									thumb.setImageResource(R.drawable.thumb);
									vibrator.cancel();
								}
							}, 1000);
							// Clearing scanning ends the worker loop. The following call then
							// restores the instruction text without starting a new scan.
							scanning = false;
							tick = 0;
							runScan();
						}
					}
				}
				return true;
			}
		});
		{
			// 200 ms after creation, if Menuclass.adshow is set, it is cleared and the
			// Crosspromation activity is opened once.
			Handler handler = new Handler();

			handler.postDelayed(new Runnable() {
				public void run() {

					if (Menuclass.adshow) {
						Menuclass.adshow=false;
						Intent i = new Intent(Scener.this, Crosspromation.class);
						startActivity(i);
					}

				}
			}, 200);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;

		// Only DIALOG_SETTING builds a dialog, from the setting layout; any other id yields null.
		// The created dialog is reused across showDialog calls, so the button listeners are
		// attached in onPrepareDialog, which runs on every show.
		switch (id) {
		case DIALOG_SETTING:
			View settingLayout = LayoutInflater.from(this).inflate(
					R.layout.setting, null);
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Blood Scanner");
			builder.setView(settingLayout);
			return builder.create();
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	/** Called when a dialog is about to be shown. */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_SETTING:
			// The buttons and edit text belong to the inflated setting layout, so they are looked
			// up through the dialog; each show replaces the previous listeners.
			final AlertDialog alertDialog = (AlertDialog) dialog;
			Button okButton = alertDialog.findViewById(R.id.btn_ok);
			Button cancelButton = alertDialog
					.findViewById(R.id.btn_cancel);
			final EditText responseEdit = alertDialog
					.findViewById(R.id.commetedittext);

			okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					{
						String response = responseEdit.getText().toString();
						// Empty input leaves the stored response unchanged and just closes the
						// dialog. Any other text is saved as typed, so entering "0" returns to
						// random mode.
						if (!response.equalsIgnoreCase("")) {
							setCustomResponse(response);
						}
						alertDialog.dismiss();
					}
				}
			});
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					alertDialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}

	String randomString(int len) {
		// Each of the len characters is drawn independently from DIGITS, so the result never
		// contains '0'; len 0 gives "".
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++)
			sb.append(DIGITS.charAt(rnd.nextInt(DIGITS.length())));
		return sb.toString();
	}

	/**
	 * Returns a value in [st, end), so end must exceed st. For example, randomInt(0, 8) yields 0 to
	 * 7, one index per entry of bloodGroups.
	 */
	public static int randomInt(int st, int end) {
		Random random = new Random();
		// Example: st 0, end 8 and nextInt returning -13 give abs 13, then 13 % 8 = 5, so the
		// result is 5, which is "B-" in bloodGroups.
		int no = Math.abs(random.nextInt());
		return st + (no % (end - st));
	}

	/**
	 * The text depends on scanning: "Dected" while scanning, the instructions otherwise.
	 */
	public void runScan() {
		// The font is loaded from assets on each call and applied in both branches.
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/menu.ttf");
		{
			if (scanning) {
				TextView textThumb = findViewById(R.id.textthumb);
				textThumb.setText("Dected your blood group");
				textThumb.setTypeface(custom_font);
			} else {
				TextView textThumb = findViewById(R.id.textthumb);
				textThumb
						.setText("Touch and hold your thumb on finger paid scanner to detect your blod group!");
				textThumb.setTypeface(custom_font);
			}

		}
		try {
			// Each call creates a new thread. Because worker then points to it, a thread from an
			// earlier press sees after its sleep that it is stale and returns, leaving only the
			// newest one to advance tick.
			final Thread thread = new Thread() {
				@Override
				public void run() {
					// Each pass sleeps 700 ms, so the thumb must be held for five passes (about
					// 3.5 s) before a result appears. Lifting the thumb earlier clears scanning and
					// ends the loop.
					while (scanning && tick <= 4) {
						try {

							sleep(700);
							if (worker != this) {
								return;
							}
							// The buzz is renewed only while the scan is running and can still be
							// cancelled, so each 700 ms pass restarts a 500 ms vibration, giving
							// short pulses.
							if ((cancelOnRelease) && scanning) {
								vibrator = (Vibrator) activity
										.getSystemService(Context.VIBRATOR_SERVICE);
								vibrator.vibrate(500);
							}
							tick++;
             // At the fourth tick the scan is committed: clearing cancelOnRelease makes a later
             // ACTION_UP ignored, so the result still arrives.
             if (tick == 4) {		
								runOnUiThread(new Runnable() {
									public void run() {
											vibrator.cancel();
											TextView textThumb = findViewById(R.id.textthumb);
											textThumb.setText("Calculating");
											ray.clearAnimation();
											cancelOnRelease = false;
									}
								});
							}
							// One tick later the result is posted. The loop then ends because tick
							// exceeds 4, and the UI runnable also sets tick to 1000.
							if ((tick == 5) && (scanning)) {

								runOnUiThread(new Runnable() {
									public void run() {

										// Checked again on the UI thread, and cleared first, so
										// the result is shown at most once per scan even if
										// another runnable was posted.
										if (scanning) {
											scanning = false;
											cancelOnRelease = false;
											tick = 1000;
											int groupIndex = randomInt(0, bloodGroups.length);
											String group = bloodGroups[groupIndex];
											TextView textThumb = findViewById(R.id.textthumb);
											// A stored "0" means random mode and shows a listed
											// group; otherwise the stored text replaces it, so a
											// saved "A+" yields "Your Blood Group A+".
											if (getCustomResponse(activity)
													.equalsIgnoreCase("0")) {
												String result = "Your Blood Group "
														+ group;
												textThumb.setText(result);
											} else {
												String result = "Your Blood Group "
														+ getCustomResponse(activity);
												textThumb.setText(result);
											}

											ray.clearAnimation();

											final ImageView thumb = findViewById(R.id.imageView2);
											thumb.setImageResource(R.drawable.thumb);
											// Any exception from the ad request is swallowed, so
											// the result text stays on screen.
											try {
												showFullAd();
											} catch (Exception e) {
											}

										}
									}
								});

							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			// worker is set before start so the new thread passes its own staleness check after
			// its first sleep.
			worker = thread;
			thread.start();
			if (!scanning) {
				
				thread.stop();
			}
		} catch (Exception e) {
		}
	}

	public static String getCustomResponse(Context context) {
		// The default "0" means the app starts in random mode until something is saved; the read
		// value also refreshes the static customResponse.
		SharedPreferences preferences = context.getSharedPreferences(
				"SplashScreen_sportGuru", Context.MODE_PRIVATE);
		customResponse = preferences.getString("custamresponse", "0");
		return customResponse;
	}

	/**
	 * Writes to the same preference file and key that getCustomResponse reads. Storing "0" switches back to
	 * random mode.
	 */
	public void setCustomResponse(String res) {

		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("SplashScreen_sportGuru", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("custamresponse", res);
		// commit writes before returning, so a later getCustomResponse sees the new value.
		editor.commit();
	}

	public void showFullAd() {
		// The ad loads asynchronously and is shown only when onReceiveAd fires; a failed load
		// shows nothing.
		final StartAppAd startAppAd = new StartAppAd(getApplicationContext());
		startAppAd.loadAd(new AdEventListener() {

			@Override
			public void onReceiveAd(Ad ad) {
				startAppAd.showAd();
			}

			@Override
			public void onFailedToReceiveAd(Ad ad) {

			}

		});
	}

	public void popupMenu() {
		final CharSequence[] items = { "Custom Setting", "Random Setting" };
		AlertDialog.Builder builder = new AlertDialog.Builder(scener);
		builder.setTitle("Blood Scanner");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 opens the custom-response dialog. Item 1 requests a full ad, shows a
				// toast and stores "0", returning to random results.
				switch (which) {
				case 0:
					showDialog(DIALOG_SETTING);
					break;
				case 1:

					showFullAd();
					{
						Toast toast = Toast.makeText(activity,
								"Response Reset ", Toast.LENGTH_LONG);
						toast.show();
						setCustomResponse("0");
					}
					break;
				}
			}
		});
		builder.show();
	}

}
