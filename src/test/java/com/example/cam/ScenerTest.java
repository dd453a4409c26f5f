/*
 * Tests the launcher screen under Robolectric. Each test gets the activity from Start.launch and
 * looks up the instruction text, the ray view and the thumb view. It then feeds touch events,
 * clicks or main-looper time, and checks the text, the ray's animation, the vibrator, toasts and
 * the intents the screen started. The scan runs on real time, so the helpers sleep and idle the
 * main looper in a loop until the text reaches an expected prefix, failing after ten seconds.
 */
package com.example.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenor.bloodscanner.R;
import com.pridenor.crosspromation.Crosspromation;
import com.startapp.android.publish.banner.Banner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScenerTest {
	/**
	 * Must match the layout's text character for character; the early-release tests also expect
	 * the screen to fall back to it.
	 */
	private static final String INSTRUCTION = "Touch and hold your thumb on finger paid scanner to detect your blod group!";
	/**
	 * The eight results a random scan may give; a stored custom response replaces them.
	 */
	private static final List<String> GROUPS = Arrays.asList("O+", "O-", "A+", "A-", "B+", "B-", "AB+", "AB-");

	private Scener scener;
	private TextView text;
	private View ray, thumb;

	@Before
	public void start() throws ClassNotFoundException {
		// The flag is static, so it outlives each activity; without this reset, one test's
		// cross-promotion launch would keep the next test's launch from starting it.
		Menuclass.adshow = true;
		scener = (Scener) Start.launch();
		text = scener.findViewById(R.id.textthumb);
		ray = scener.findViewById(R.id.ray);
		thumb = scener.findViewById(R.id.imageView2);
	}

	@Test
	public void startShowsInstructionWithRayHiddenAndBannersAtTopAndBottom() {
		assertEquals(INSTRUCTION, text.getText().toString());
		assertEquals(View.INVISIBLE, ray.getVisibility());
		assertFalse(scener.getActionBar().isShowing());
		RelativeLayout layout = scener.findViewById(R.id.thumbscener);
		// The banners must be the last two children, bottom first and then top, or these indexes
		// pick the wrong views.
		View bottom = layout.getChildAt(layout.getChildCount() - 2);
		View top = layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(bottom instanceof Banner && top instanceof Banner);
		assertEquals(RelativeLayout.TRUE,
				((RelativeLayout.LayoutParams) bottom.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(RelativeLayout.TRUE,
				((RelativeLayout.LayoutParams) top.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP));
	}

	@Test
	public void holdingTheThumbScansVibratesRotatesAndGivesABloodGroup() throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN);
		assertEquals("Dected your blood group", text.getText().toString());
		assertTrue(shadowOf(vibrator()).isVibrating());
		assertNotNull(ray.getAnimation());
		waitFor("Calculating");
		// The ray stops before the result is shown: once the text says "Calculating", the
		// animation is already cleared.
		assertNull(ray.getAnimation());
		assertTrue(GROUPS.contains(scan()));
	}

	@Test
	public void earlyReleaseStopsTheScanWithNoResult() throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		assertEquals(INSTRUCTION, text.getText().toString());
		assertNull(ray.getAnimation());
		assertFalse(shadowOf(vibrator()).isVibrating());
		// Idles for 4000 ms, longer than five 700 ms ticks (3500 ms), so a timer left running
		// after the release would have posted a result by now.
		long end = System.currentTimeMillis() + 4000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(INSTRUCTION, text.getText().toString());
	}

	@Test
	public void pressingAgainRightAfterAnEarlyReleaseScansForAllFiveTicks() throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN);
		// Holding for 100 ms lets the tick timer start before the release, so the second press
		// must restart the count rather than carry on from it.
		Thread.sleep(100);
		touch(MotionEvent.ACTION_UP);
		touch(MotionEvent.ACTION_DOWN);
		long start = System.currentTimeMillis();
		assertTrue(GROUPS.contains(scan()));
		// Five ticks of 700 ms give at least 3500 ms; a shorter scan would mean ticks from the
		// first press were counted.
		assertTrue(System.currentTimeMillis() - start >= 3500);
	}

	@Test
	public void moreAppsOpensTheMarketPageOfOneOfTheFiveApps() {
		scener.findViewById(R.id.moreapps).performClick();
		Intent intent = shadowOf(scener).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		String uri = intent.getDataString();
		// Passing uri as the message shows the actual value if the check fails; the part after the
		// prefix must be one of scener.moreappsURL.
		assertTrue(uri, uri.startsWith("market://details?id=")
				&& Arrays.asList(scener.moreappsURL).contains(uri.substring("market://details?id=".length())));
	}

	@Test
	public void crossPromotionOpensOnceAfter200ms() throws ClassNotFoundException {
		// 200 ms of looper time runs the delayed start of the cross-promotion screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Crosspromation.class.getName(),
				shadowOf(scener).getNextStartedActivity().getComponent().getClassName());
		assertFalse(Menuclass.adshow);
		// A second launch, with the flag now false, must start no activity at all.
		Scener again = (Scener) Start.launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void customSettingStoresTheTextThatTheNextScanShows() throws InterruptedException {
		AlertDialog dialog = setting(0);
		((EditText) dialog.findViewById(R.id.commetedittext)).setText("Golden");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());

		dialog = setting(0);
		((EditText) dialog.findViewById(R.id.commetedittext)).setText("");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals("Golden", Scener.getCustomResponse(scener));

		dialog = setting(0);
		((EditText) dialog.findViewById(R.id.commetedittext)).setText("Other");
		// Cancel closes the dialog and drops the typed "Other".
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Golden", Scener.getCustomResponse(scener));

		touch(MotionEvent.ACTION_DOWN);
		assertEquals("Golden", scan());
	}

	@Test
	public void randomSettingResetsTheResponseSoScansAreRandomAgain() throws InterruptedException {
		scener.setCustomResponse("Golden");
		setting(1);
		// The toast text includes a trailing space, so the comparison needs it too.
		assertEquals("Response Reset ", ShadowToast.getTextOfLatestToast());
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(GROUPS.contains(scan()));
	}

	/** Opens the settings menu and picks the item; returns the dialog shown last. */
	private AlertDialog setting(int item) {
		// The settings menu lists the custom response first (item 0) and the random reset second
		// (item 1).
		scener.findViewById(R.id.setting).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void touch(int action) {
		// The event has time 0 and is at 0,0; it is dispatched to the thumb view so that its touch
		// listener sees it.
		thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private Vibrator vibrator() {
		return (Vibrator) scener.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/** Waits, idling the main looper, while the thumb is held, and returns what follows "Your Blood Group ". */
	private String scan() throws InterruptedException {
		waitFor("Your Blood Group ");
		// Returns only the group, the part after the prefix.
		return text.getText().toString().substring("Your Blood Group ".length());
	}

	/** The scan takes real time, five 700 ms ticks: idles the main looper while it runs. */
	private void waitFor(String prefix) throws InterruptedException {
		// A deadline of ten seconds stays well above the 3500 ms a scan takes.
		long end = System.currentTimeMillis() + 10000;
		while (!text.getText().toString().startsWith(prefix)) {
			assertTrue("still " + text.getText(), System.currentTimeMillis() < end);
			// The sleep lets real time pass for the timer; idle then runs whatever it posted to
			// the main looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
