/*
 * Robolectric tests for the Plane activity, each starting from a freshly set-up activity, that
 * check its window and GL view, the back-key exit dialog, billing results logged per order index,
 * the IMEI and network helpers, and the sign-in counter. Billing goes through the stub Purchase,
 * which reports an unpaid code, so a paid result is made by swapping Plane's private static
 * purchase field by reflection. Handler work runs only when the main looper is idled, so tests
 * idle it before asserting.
 */
package mobi.zendanix.lianxuxjld;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTelephonyManager;

import wzzj.kaixinuc.mm.R;

@RunWith(RobolectricTestRunner.class)
public class PlaneTest {
	private Plane plane;

	@Before
	public void launch() {
		// setupActivity runs create, start and resume, so the content view and the static context
		// set in onCreate exist before each test.
		plane = Robolectric.setupActivity(Plane.class);
	}

	@Test
	public void launchShowsGameView() {
		assertTrue((plane.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(AudioManager.STREAM_MUSIC, plane.getVolumeControlStream());
		assertTrue(((ViewGroup) plane.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// The message is only delivered once the main looper is idled, so plane.msg is read after
		// idle().
		Plane.sendHandler.sendEmptyMessage(7);
		shadowOf(getMainLooper()).idle();
		assertEquals(7, plane.msg);
		assertEquals(GamePlatform.GAME_PLATFORM_SELF, GamePlatform.getPlatform());
	}

	@Test
	public void backKeyAsksBeforeExit() {
		AlertDialog dialog = pressBack(DialogInterface.BUTTON_NEGATIVE, R.string.cancel);
		assertEquals(plane.getString(R.string.is_exit), shadowOf(dialog).getMessage());
		assertFalse(dialog.isShowing() || plane.isFinishing());
		// A key-down with repeat count 1 must not open a second dialog, so the latest dialog is
		// still the cancelled one.
		plane.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), 0, 1));
		assertSame(dialog, ShadowAlertDialog.getLatestDialog());
		pressBack(DialogInterface.BUTTON_POSITIVE, R.string.confirm);
		assertTrue(plane.isFinishing());
	}

	/**
	 * Requires that back is consumed and that the given button shows the given label; it clicks
	 * that button and drains the main looper so dismissal or finishing has happened before the
	 * caller checks it.
	 */
	private AlertDialog pressBack(int button, int text) {
		assertTrue(plane.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(plane.getString(text), dialog.getButton(button).getText());
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void orderReportsResultForItsIndex() throws Exception {
		// With the stock stub, every order reports the unpaid code, so index 3 is logged as a
		// failure.
		Plane.sendMessage(3);
		assertTrue(logs().contains("onBillingFinish index=3") && logs().contains("充值失败"));
		Field purchase = Plane.class.getDeclaredField("purchase");
		purchase.setAccessible(true);
		// Replaces the static purchase with one that reports code 1001, which Plane must log as a
		// success for index 5.
		purchase.set(null, new Purchase() {
			@Override
			public void order(Context context, String paycode, OnPurchaseListener listener) {
				HashMap<String, String> result = new HashMap<String, String>();
				result.put("Paycode", paycode);
				listener.onBillingFinish(1001, result);
			}
		});
		Plane.sendMessage(5);
		assertTrue(logs().contains("onBillingFinish index=5") && logs().contains("充值成功"));
		// The log is cleared so that the entries for indexes 3 and 5 cannot satisfy the check that
		// index 9 triggers no billing callback.
		ShadowLog.clear();
		Plane.sendMessage(9);
		assertFalse(logs().contains("onBillingFinish"));
	}

	private static String logs() {
		return ShadowLog.getLogsForTag("Plane").toString();
	}

	@Test
	public void imeiOnlyWhenReadable() {
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) plane.getSystemService(Context.TELEPHONY_SERVICE));
		// No device id is set yet, and getImei must give an empty string rather than null.
		assertEquals("", Plane.getImei());
		telephony.setDeviceId("86001");
		assertEquals("86001", Plane.getImei());
		// Once the phone-state permission is revoked, the id that is set must no longer be
		// returned.
		telephony.setReadPhoneStatePermission(false);
		assertEquals("", Plane.getImei());
	}

	@Test
	public void networkAvailableOnlyWithActiveNetwork() {
		assertTrue(Plane.IsNetworkAvailable());
		// Robolectric starts with an active network; clearing it must make the check fail.
		shadowOf((ConnectivityManager) plane.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(Plane.IsNetworkAvailable());
	}

	@Test
	public void signInDaysCountConsecutiveDays() {
		assertEquals(1, Plane.getSignInDays());
		assertEquals(1, Plane.getSignInDays());
		// Robolectric drives System.currentTimeMillis from its shadow clock, so advancing by one
		// day moves to the next day number, and advancing two more skips a day and resets the
		// count.
		ShadowSystemClock.advanceBy(Duration.ofDays(1));
		assertEquals(2, Plane.getSignInDays());
		ShadowSystemClock.advanceBy(Duration.ofDays(2));
		assertEquals(1, Plane.getSignInDays());
	}
}
