/*
 * Checks PlatformZhangyou against the stubbed AnFeng SDK and Lua bridge by comparing the strings
 * those stubs record, the latest toast or dialog, and whether an activity is finishing. Each test
 * starts from a new AppActivity with both recorders emptied and the listener cleared, and some
 * tests call listener callbacks directly.
 */
package com.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.anfeng.pay.AnFengSDK;
import com.game.platform.PlatformZhangyou;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformZhangyouTest {
	private final List<String> lua = Cocos2dxLuaJavaBridge.calls;
	private final List<String> sdk = AnFengSDK.calls;
	private Activity activity;

	@Before
	public void start() {
		lua.clear();
		sdk.clear();
		// Cleared before building, so a listener present afterwards can only come from this
		// activity's setup.
		AnFengSDK.listener = null;
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * Returns the code passed to System.exit inside the run, or -1 if there is none; the manager
	 * turns the exit into a SecurityException.
	 */
	private static int exitStatus(Runnable run) {
		final int[] status = {-1};
		System.setSecurityManager(new SecurityManager() {
			// Allows every other check, including removing this manager afterwards.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int code) {
				// Stored before throwing, because the throw stops the exit.
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			run.run();
		} catch (SecurityException e) {
			// destroyGame lets the exit through; exitGame catches it itself
		} finally {
			System.setSecurityManager(null);
		}
		return status[0];
	}

	@Test
	public void startInitialisesTheSdkAndToastsAFailure() {
		assertNotNull(AnFengSDK.listener);
		assertSame(activity, PlatformZhangyou.getGameActivity());
		AnFengSDK.listener.onInitFailure("no network");
		assertEquals("初始化失败:no network", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginAnswersTheHandleAndReleasesIt() {
		PlatformZhangyou.login(7);
		assertEquals(2, lua.size());
		// The SDK stub's user counter is never reset between tests, so the id is matched as user
		// plus digits; 36 characters fits a random UUID.
		assertTrue(lua.get(0), lua.get(0).matches("call 7 success\\|user\\d+\\|[-0-9a-f]{36}"));
		assertEquals("release 7", lua.get(1));
	}

	@Test
	public void switchAccountToastsAndTellsLua() {
		PlatformZhangyou.switchAccount("");
		assertEquals("切换账号", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("global floatSwitchAccount()"), lua);
	}

	@Test
	public void logoutTakesTheSwitchAccountPath() {
		PlatformZhangyou.logout("3");
		assertEquals("切换账号", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("global floatSwitchAccount()"), lua);
	}

	@Test
	public void paySendsTheOrderAndAnswersUnpaid() {
		// The SDK stub always answers onPayFailure, so Lua gets faild on handle 9, then its
		// release.
		PlatformZhangyou.pay(9, "order1", "60", "sign", "gold60", "extra");
		assertEquals(Arrays.asList("pay order1 gold60"), sdk);
		assertEquals(Arrays.asList("call 9 faild", "release 9"), lua);
	}

	@Test
	public void exitGameFinishesAndExits() {
		assertEquals(0, exitStatus(() -> PlatformZhangyou.exitGame(4)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void destroyGameFinishesAndExits() {
		assertEquals(0, exitStatus(PlatformZhangyou::destroyGame));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void submitLoginInfoSendsRoleDataEventsAndCodes() {
		PlatformZhangyou.submitLoginInfo("createRole", "r1", "Hero", "s1", "Server", 1, "0");
		PlatformZhangyou.submitLoginInfo("levelUp", "r1", "Hero", "s1", "Server", 12, "2");
		PlatformZhangyou.submitLoginInfo("ADJUST_CPEVENT_TASK4", "r1", "Hero", "s1", "Server", 12, "2");
		// Keys come out sorted because the SDK stub copies each map into a TreeMap; levelUp adds
		// roleUpgrade with the new level, and ADJUST_CPEVENT_TASK4 sends only code c1.
		assertEquals(Arrays.asList("setRoleData r1 Hero 1 s1 Server",
				"onEvent CreateRole {lv=1, roleId=r1, roleName=Hero, serverId=s1, serverName=Server, vip=0}",
				"roleUpgrade 12 升级",
				"onEvent LevelUp {lv=12, roleId=r1, roleName=Hero, serverId=s1, serverName=Server, vip=2}",
				"CPEvent c1"), sdk);
	}

	@Test
	public void submitLoginInfoBranches() {
		PlatformZhangyou.submitLoginInfo("loginSuccess", "r1", "", "s1", "Server", 5, "1");
		PlatformZhangyou.submitLoginInfo("createRole", "r2", "", "s1", "Server", 1, "0");
		PlatformZhangyou.submitLoginInfo("ADJUST_CPEVENT_VIP_FIVE", "r1", "Hero", "s1", "Server", 5, "1");
		PlatformZhangyou.submitLoginInfo("unknown", "r1", "Hero", "s1", "Server", 5, "1");
		// An empty role name becomes default in the loginSuccess role data and in both events, but
		// createRole sends it to setRoleData unchanged, hence the double space; unknown records
		// nothing.
		assertEquals(Arrays.asList("setRoleData r1 default 5 s1 Server",
				"onEvent EnterGame {lv=5, roleId=r1, roleName=default, serverId=s1, serverName=Server, vip=1}",
				"setRoleData r2  1 s1 Server",
				"onEvent CreateRole {lv=1, roleId=r2, roleName=default, serverId=s1, serverName=Server, vip=0}",
				"CPEvent c20"), sdk);
	}

	@Test
	public void sendGoogleInfoSendsTheEvent() {
		PlatformZhangyou.sendGoogleInfo("NoviceGuide", "r1", "", "s1", "Server", "3", "g7");
		PlatformZhangyou.sendGoogleInfo("other", "r1", "Hero", "s1", "Server", "3", "x");
		// NoviceGuide takes lv from the sixth argument and guideId from the last; other event
		// names record nothing.
		assertEquals(Arrays.asList(
				"onEvent NoviceGuide {guideId=g7, lv=3, roleId=r1, roleName=default, serverId=s1, serverName=Server}"), sdk);
	}

	@Test
	public void battleLevelKeepsLvAndCarriesItsFields() {
		PlatformZhangyou.sendGoogleInfo("BattleLevel", "r1", "Hero", "t1", "b1", "m1", "s1");
		// Traced: the fourth to seventh arguments become taskid t1, bmap b1, mmap m1 and smap s1,
		// and m1 is also sent as lv.
		assertEquals(Arrays.asList(
				"onEvent BattleLevel {bmap=b1, lv=m1, mmap=m1, roleId=r1, roleName=Hero, smap=s1, taskid=t1}"), sdk);
	}

	@Test
	public void changeAccountTipAsksForANewLogin() {
		PlatformZhangyou.changeAccountTip();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请重新登录游戏！", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		// Lua hears nothing until the positive button is clicked and the main looper is idled.
		assertTrue(lua.isEmpty());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("global floatSwitchAccount()"), lua);
	}

	@Test
	public void setCurrentActivityIsUsedLater() {
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		PlatformZhangyou.setCurrentActivity(other);
		assertSame(other, PlatformZhangyou.getGameActivity());
		// destroyGame finishes the activity set last, not the game's own.
		exitStatus(PlatformZhangyou::destroyGame);
		assertTrue(other.isFinishing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void sdkAnswersTheStandInNeverGives() {
		// Sets the handle without signing in; login failure and cancel answer faild, and pay
		// success answers success without user data, each followed by a release.
		PlatformZhangyou.setLuaFunc(5);
		AnFengSDK.listener.onLoginFailure("denied");
		AnFengSDK.listener.onLoginCancel();
		AnFengSDK.listener.onPaySuccess("paid");
		assertEquals(Arrays.asList("call 5 faild", "release 5", "call 5 faild", "release 5",
				"call 5 success", "release 5"), lua);
		AnFengSDK.listener.onPayUnderway("wait");
		assertEquals("支付进行中", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changeUserWhileSignedInOnlyTellsLua() {
		// Once signed in, onChangeUser sends the Lua call without any toast, unlike switchAccount.
		PlatformZhangyou.login(1);
		lua.clear();
		AnFengSDK.listener.onChangeUser();
		assertNull(ShadowToast.getLatestToast());
		assertEquals(Arrays.asList("global floatSwitchAccount()"), lua);
	}

	@Test
	public void aSecondLoginReplacesTheHandle() {
		PlatformZhangyou.login(1);
		PlatformZhangyou.login(2);
		lua.clear();
		// Only the newest handle answers; handle 1 gets no reply after being replaced.
		AnFengSDK.listener.onLoginCancel();
		assertEquals(Arrays.asList("call 2 faild", "release 2"), lua);
	}
}
