// Stand-in for the AnFeng sign-in and billing SDK, which is not rebuilt here. Sign-in answers a
// signed-in user with a new id and a random token; billing answers unpaid. It prints each call it
// records and keeps it in calls.
package com.anfeng.pay;

import android.app.Activity;
import com.anfeng.pay.entity.OrderInfo;
import com.anfeng.pay.inter.AnFengSDKListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AnFengSDK {
	public static final List<String> calls = new ArrayList<String>();
	public static AnFengSDKListener listener;
	private static String user;
	private static int users = 0;

	private static void record(String call) {
		System.out.println("AnFengSDK." + call);
		calls.add(call);
	}

	public static void sdkInit(Activity activity, AnFengSDKListener sdkListener) {
		listener = sdkListener;
		listener.onInitSuccess();
	}

	public static void Login(Activity activity) {
		user = "user" + (++users);
		listener.onLoginSuccess(user, UUID.randomUUID().toString());
	}

	public static boolean isLogin() {
		return user != null;
	}

	public static void changeAccount(Activity activity) {
		user = null;
		listener.onChangeUser();
	}

	public static void Logout(Activity activity) {
		user = null;
		listener.onLogout();
	}

	public static void pay(Activity activity, OrderInfo order) {
		record("pay " + order.getOrderId() + " " + order.getProductId());
		listener.onPayFailure("unpaid");
	}

	public static void setRoleData(Activity activity, String roleId, String roleName, int level, String serverId, String serverName) {
		record("setRoleData " + roleId + " " + roleName + " " + level + " " + serverId + " " + serverName);
	}

	public static void roleUpgrade(Activity activity, int level, String text) {
		record("roleUpgrade " + level + " " + text);
	}

	public static void onEvent(Activity activity, String event, Map<String, String> info) {
		record("onEvent " + event + " " + new TreeMap<String, String>(info));
	}

	public static void CPEvent(String code) {
		record("CPEvent " + code);
	}
}
