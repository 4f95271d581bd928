/*
 * Forwards the activity's create, resume, pause and destroy to PlatformZhangyou, handing it this
 * activity at creation, and on destroy tells the platform before the activity itself is torn down.
 */
package com.game;

import android.app.Activity;
import android.os.Bundle;

import com.game.platform.PlatformZhangyou;

public class AppActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlatformZhangyou.initPlatform(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlatformZhangyou.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlatformZhangyou.onPause();
	}

	@Override
	protected void onDestroy() {
		PlatformZhangyou.onDestroy();
		super.onDestroy();
	}
}
