// Stand-in for the AnFeng SDK's listener, which cannot be had here: the callbacks PlatformZhangyou overrides.
package com.anfeng.pay.inter;

public interface AnFengSDKListener {
	void onInitSuccess();
	void onInitFailure(String msg);
	void onLoginSuccess(String userid, String token);
	void onLoginFailure(String msg);
	void onLoginCancel();
	void onChangeUser();
	void onLogout();
	void onPaySuccess(String msg);
	void onPayFailure(String msg);
	void onPayCancel();
	void onPayUnderway(String msg);
	void onRealNameRegister(String msg);
	void onPreventWallowQuery(String msg);
}
