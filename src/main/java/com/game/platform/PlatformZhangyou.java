/*
 * Bridges a Cocos2d-x Lua game to the AnFengSDK for init, login, account switching, payment, exit
 * and role or event reporting. Lua calls the static methods, which mostly hop onto the UI thread
 * before calling the SDK. SDK results come back through the single listener registered in
 * initPlatform. recallLua then queues them onto the GL thread for the Lua function stored in
 * _luaFunc. _gameActivity and _luaFunc are shared static state, so initPlatform must run before
 * any other method that touches the activity.
 */
package com.game.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.anfeng.pay.AnFengSDK;
import com.anfeng.pay.entity.OrderInfo;
import com.anfeng.pay.inter.AnFengSDKListener;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class PlatformZhangyou {
	private static final String TAG = "JNI_GameSdk";
	// 游戏当前activity
	private static Activity _gameActivity;

	// 当前脚本function id
	private static int _luaFunc = 0;
	/**
	 * Only login and pay set this handle, and every later recallLua reports to whichever handle
	 * was stored last, so one pending login or pay callback is served at a time.
	 */
	public static void setLuaFunc(int luaFunc) {
		Log.e(TAG, "setLuaFunc calling...luaFunc=" + luaFunc);
		_luaFunc = luaFunc;
	}

	/**
	 * Lua runs on the GL thread, so the call is queued there rather than made from the SDK's
	 * callback thread.
	 */
	public static void recallLua(final String data) {
		// The handle is copied into the runnable when it is queued, so a setLuaFunc call made
		// before it runs does not change its target.
		class LuaRunnable implements Runnable {
			public int luaFunc;
			public String data;

			public LuaRunnable(int luaFunc, String data) {
				this.luaFunc = luaFunc;
				this.data = data;
			}

			@Override
			public void run() {
				try {
					// data 可能包含登录 token，不写入日志
					Log.e(TAG, "recallLua calling...luaFunc=" + luaFunc);
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, data);
					// The handle is released right after its one call, so Lua must pass a fresh
					// function to each login or pay.
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}

		}
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new LuaRunnable(_luaFunc, data));
	}

	/**
	 * Calls a Lua global by name and releases nothing, so it can be repeated freely, unlike
	 * recallLua.
	 */
	public static void javaCallLuaFunc(final String luaFunctionName, final String value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				try {
					Log.e(TAG, "javaCallLuaFunc calling...;luaFunctionName=" + luaFunctionName + ";value=" + value);
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, value);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}
	public static void changeAccountTip(){
		AlertDialog.Builder builder = new AlertDialog.Builder(_gameActivity);
		builder.setMessage("请重新登录游戏！");
        builder.setPositiveButton("确定", 
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	javaCallLuaFunc("floatSwitchAccount", "");
                }
            });
        // With cancel disabled, the OK button is the only way out, so floatSwitchAccount always
        // runs once the user dismisses the prompt.
        builder.setCancelable(false);
        builder.show();
	}
	public static void destroyGame(){
		_gameActivity.finish();
		// Ends the whole process right after finishing the activity, so no later code in the app
		// runs.
		System.exit(0);
	}
	public static Activity getGameActivity() {
		return _gameActivity;
	}
	/**
	 * Stores the activity first because every listener callback and SDK call below reads
	 * _gameActivity.
	 */
	public static void initPlatform(Activity activity) {
		_gameActivity = activity;
		try {
			// 初始化
			AnFengSDK.sdkInit(_gameActivity, new AnFengSDKListener() {
				@Override
				public void onInitSuccess() {
					// 暂不处理
				}
				@Override
				public void onInitFailure(String msg) {
					// 初始化失败
					Toast.makeText(_gameActivity, "初始化失败:" + msg, Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onLoginSuccess(String userid, String token) {
					// Only the user id is logged here; the token travels solely inside the
					// recallLua string.
					Log.e(TAG, "openId:"+userid);
					// 登陆成功
					recallLua("success|" + userid + "|" +token);
				}
                // Failure and cancel both send the same "faild" string, so Lua cannot tell them
                // apart.
                @Override
                public void onLoginFailure(String msg) {
                	recallLua("faild");
                }

                @Override
                public void onLoginCancel() {
                	recallLua("faild");
                }
                
                @Override
                public void onChangeUser() {
                	// The toast shows only when the SDK reports no login, but the Lua switch
                	// handler is called either way.
                	if (AnFengSDK.isLogin()) {
                		
                	} else {
                		Toast.makeText(_gameActivity, "切换账号", Toast.LENGTH_LONG).show();
					}
                	javaCallLuaFunc("floatSwitchAccount", "");
                }
                
                // An SDK logout ends the process, so exitGame's SDK Logout call leads here rather
                // than back to Lua.
                @Override
                public void onLogout() {
                	_gameActivity.finish();
        			System.exit(0);
                }

                @Override
                public void onPaySuccess(String msg) {
                	recallLua("success");
                }

                @Override
                public void onPayFailure(String msg) {
                	recallLua("faild");
                }

                @Override
                public void onPayCancel() {
                	recallLua("faild");
                }
                
                // This only shows a toast and makes no recallLua call, so the stored pay callback
                // stays pending until a success, failure or cancel arrives.
                @Override
                public void onPayUnderway(String msg) {
                	Toast.makeText(_gameActivity, "支付进行中", Toast.LENGTH_SHORT).show();
                }
                
                @Override
                public void onRealNameRegister(String msg) {
                
                }
                @Override
                public void onPreventWallowQuery(String msg) {
                }
			});
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}		
	}

	/**
	 * These lifecycle hooks are empty and forward nothing to the SDK.
	 */
	public static void onResume() {
		
	}
	public static void onPause() {
		
	}
	public static void onDestroy() {
		
	}

	/**
	 * Replaces the activity used by all later SDK calls and dialogs, so it must be the one
	 * currently in front.
	 */
	public static void setCurrentActivity(Activity activity) {
		Log.e(TAG, "setCurrentActivity calling...");
		_gameActivity = activity;
	}
	// 登录
	public static void login(final int luaFunc) {
		Log.e(TAG, "login calling...");
		// SDK UI calls are made on the UI thread; the handle is stored inside the runnable, so it
		// is set only when the login actually starts.
		_gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Log.e(TAG, "login run calling...");
					setLuaFunc(luaFunc);
					AnFengSDK.Login(_gameActivity);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
				
			}
		});
	}
	/**
	 * data is not used; the switch result arrives through the listener's onChangeUser.
	 */
	public static void switchAccount(final String data) {
		Log.e(TAG, "switchAccount calling...");
		_gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Log.e(TAG, "switchAccount run calling...");
					AnFengSDK.changeAccount(_gameActivity);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
				
			}
		});
		
	}
	// 登出
	public static void logout(final String luaFunc) {
		// luaFunc here is a String that is only logged; this method calls the same changeAccount
		// as switchAccount.
		Log.e(TAG, "logout calling...luaFunc=" + luaFunc);
		_gameActivity.runOnUiThread(new Runnable() { 
			public void run() {
				try {
					Log.e(TAG, "logout run calling...");
					AnFengSDK.changeAccount(_gameActivity);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
				
			}
		});
	}
	// 支付
	public static void pay(final int luaFunc, final String orderId, final String gameMoney, final String sign, final String productId, final String userdata) {
		Log.e(TAG, "pay calling...");
		Log.e(TAG, "luaFunc=" + luaFunc);
		
		_gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Log.e(TAG, "pay run calling..."+productId);
					// The result reaches Lua through onPaySuccess, onPayFailure or onPayCancel as
					// "success" or "faild".
					setLuaFunc(luaFunc);
					// Only the order id and product id are put on the order; the other pay
					// arguments are not passed to the SDK.
					OrderInfo orderInfo = new OrderInfo();
					orderInfo.setOrderId(orderId);
					orderInfo.setProductId(productId);
					AnFengSDK.pay(_gameActivity, orderInfo);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}										
			}
		});
	}
	public static void exitGame(final int luaFunc) {
		Log.e(TAG, "exit calling...");
		// luaFunc is only logged and never stored, so no Lua callback follows exit.
		Log.e(TAG, "luaFunc=" + luaFunc);
		_gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Log.e(TAG, "exitGame run calling...");
					AnFengSDK.Logout(_gameActivity);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}										
			}
		});
	}
	/**
	 * data1 selects the action, and data6 is the role level as an int. For "levelUp" that level
	 * goes to roleUpgrade. For "createRole" and "loginSuccess", the role fields go to setRoleData
	 * in order data2, data3, data6, data4, data5.
	 */
	public static void submitLoginInfo(String data1, String data2, String data3, String data4, String data5, int data6, String data7){
		if (data1.equals("levelUp")) {
			Log.e(TAG, "=====levelUp==="+data1+data6);
			AnFengSDK.roleUpgrade(_gameActivity, data6, "升级");
		}else if (data1.equals("createRole")) {
			AnFengSDK.setRoleData(_gameActivity, data2, data3, data6, data4, data5);
		}else if (data1.equals("loginSuccess")) {
			// An empty role name becomes "default" before both setRoleData and sendGoogleInfo,
			// which receives data3 as its role name.
			if(data3.equals("")){
				data3 = "default";
			}
			AnFengSDK.setRoleData(_gameActivity, data2, data3, data6, data4, data5);
		}
		// Arguments shift by one. For example, ("levelUp","r1","name","s1","S1",30,"2") arrives as
		// roleId r1, roleName name, serverId s1, serverName S1, lv "30", vip "2".
		sendGoogleInfo(data1,data2,data3,data4,data5,""+data6,data7);
		// These names differ from the three above, so a given data1 yields at most one CPEvent. A
		// name outside the list sends only the sendGoogleInfo report.
		if(data1.equals("ADJUST_CPEVENT_TASK4"))
		{
			AnFengSDK.CPEvent("c1");
		}
		else if(data1.equals("ADJUST_CPEVENT_LEVEL_UPDATE9"))
		{
			AnFengSDK.CPEvent("c2");
		}
		else if(data1.equals("ADJUST_CPEVENT_TASK1"))
		{
			AnFengSDK.CPEvent("c3");
		}
		else if(data1.equals("ADJUST_CPEVENT_TASK5"))
		{
			AnFengSDK.CPEvent("c4");
		}
		else if(data1.equals("ADJUST_CPEVENT_CREATE_ROLE"))
		{
			AnFengSDK.CPEvent("c5");
		}
		else if(data1.equals("ADJUST_CPEVENT_FIRST_TALK"))
		{
			AnFengSDK.CPEvent("c6");
		}
		else if(data1.equals("ADJUST_CPEVENT_MAIN_TASK15"))
		{
			AnFengSDK.CPEvent("c7");
		}
		else if(data1.equals("ADJUST_CPEVENT_GET_DIRENJIE"))
		{
			AnFengSDK.CPEvent("c8");
		}
		else if(data1.equals("ADJUST_CPEVENT_CHLICK_PAY"))
		{
			AnFengSDK.CPEvent("c9");
		}
		else if(data1.equals("ADJUST_CPEVENT_GET_ROBIN"))
		{
			AnFengSDK.CPEvent("c10");
		}
		else if(data1.equals("ADJUST_CPEVENT_TEACHING_GUIDANCE"))
		{
			AnFengSDK.CPEvent("c11");
		}
		else if(data1.equals("ADJUST_CPEVENT_TEACHING_GUIDANCE_UPDATE"))
		{
			AnFengSDK.CPEvent("c12");
		}
		else if(data1.equals("ADJUST_CPEVENT_TEACHING_GUIDANCE_FIGHT"))
		{
			AnFengSDK.CPEvent("c13");
		}
		else if(data1.equals("ADJUST_CPEVENT_FIRST_MARRIAGE"))
		{
			AnFengSDK.CPEvent("c14");
		}
		else if(data1.equals("ADJUST_CPEVENT_FIRSTJOIN_GANG"))
		{
			AnFengSDK.CPEvent("c15");
		}
		else if(data1.equals("ADJUST_CPEVENT_BUY_MONTH"))
		{
			AnFengSDK.CPEvent("c16");
		}
		else if(data1.equals("ADJUST_CPEVENT_VIP_ONE"))
		{
			AnFengSDK.CPEvent("c17");
		}
		else if(data1.equals("ADJUST_CPEVENT_BUY_YEAR"))
		{
			AnFengSDK.CPEvent("c18");
		}
		else if(data1.equals("ADJUST_CPEVENT_VIP_THREE"))
		{
			AnFengSDK.CPEvent("c19");
		}
		else if(data1.equals("ADJUST_CPEVENT_VIP_FIVE"))
		{
			AnFengSDK.CPEvent("c20");
		}
	}

	/**
	 * data1 to data6 hold the role and server fields listed below only for the role events;
	 * NoviceGuide and BattleLevel give some of them other meanings.
	 */
	public static void sendGoogleInfo(String event, String data1, String data2, String data3, String data4, String data5, String data6){
		// data1:角色id
		// data2:角色名
		// data3:服务器id
		// data4:服务器名
		// data5:级别
		// data6:vip等级
		if (data2.equals("")) {
			data2 = "default";
		}

		// Every event sends roleId, roleName and lv; each branch below adds its own keys to this
		// same map.
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("roleId", data1);
		info.put("roleName", data2);
		info.put("lv", data5);

		
		
		// Only these six events are sent; any other event name builds the map but sends nothing.
		if (event.equals("levelUp")) {
			info.put("lv", data5);
			info.put("serverId", data3);
			info.put("serverName", data4);
			info.put("vip", data6);
			AnFengSDK.onEvent(_gameActivity, "LevelUp", info);
		}else if (event.equals("createRole")) {
			info.put("lv", data5);
			info.put("serverId", data3);
			info.put("serverName", data4);
			info.put("vip", data6);
			AnFengSDK.onEvent(_gameActivity, "CreateRole", info);
		}else if (event.equals("loginSuccess")) {
			info.put("lv", data5);
			info.put("serverId", data3);
			info.put("serverName", data4);
			info.put("vip", data6);
			AnFengSDK.onEvent(_gameActivity, "EnterGame", info);
		}else if (event.equals("NoviceGuide")) {
			info.put("lv", data5);
			info.put("serverId", data3);
			info.put("serverName", data4);
			info.put("guideId", data6);
			AnFengSDK.onEvent(_gameActivity, "NoviceGuide", info);
		}else if (event.equals("BattleLevel")) {
			// BattleLevel reuses the same slots as task and map fields. It leaves lv from data5,
			// which is also sent as mmap, so both keys carry the same value.
			info.put("taskid", data3);
			info.put("bmap", data4);
			info.put("mmap", data5);
			info.put("smap", data6);
			AnFengSDK.onEvent(_gameActivity, "BattleLevel", info);
		}else if (event.equals("PayOk")) {
			info.put("lv", data5);
			info.put("serverId", data3);
			info.put("serverName", data4);
			info.put("payMoney", data6);
			AnFengSDK.onEvent(_gameActivity, "PayOk", info);
		}
	}
}
