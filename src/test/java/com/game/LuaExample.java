/*
 * Prints rather than asserts, so its output shows the order of SDK and Lua calls across a whole
 * session.
 */
package com.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.game.platform.PlatformZhangyou;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the game's activity, then calls PlatformZhangyou as the game's Lua scripts do. */
@RunWith(RobolectricTestRunner.class)
public class LuaExample {
	@Test
	public void play() {
		// setup() runs onCreate through onResume, so PlatformZhangyou is initialised before the
		// first call.
		Robolectric.buildActivity(AppActivity.class).setup();
		PlatformZhangyou.login(1);
		PlatformZhangyou.submitLoginInfo("createRole", "r1", "Hero", "s1", "Server", 1, "0");
		PlatformZhangyou.submitLoginInfo("loginSuccess", "r1", "Hero", "s1", "Server", 1, "0");
		PlatformZhangyou.submitLoginInfo("levelUp", "r1", "Hero", "s1", "Server", 2, "0");
		// The SDK stub answers every payment unpaid.
		PlatformZhangyou.pay(2, "order1", "60", "sign", "gold60", "");
		PlatformZhangyou.switchAccount("");
		// The latest toast here comes from switchAccount.
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		PlatformZhangyou.changeAccountTip();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Dialog: " + shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Clicking the positive button posts work to the main looper; idling runs it, so its Lua
		// call prints before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
