/*
 * Contract between the game's platform layer and one publisher SDK: setup calls, account and
 * payment requests, game messages by type code, and Activity lifecycle events. In ThirdPlatform,
 * initWithInstance must come before initThirdSdk, since initThirdSdk uses the stored activity.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * What PlatformInterface asks of the publisher platform. ThirdPlatformFactory loads the one
 * implementation by name.
 */
public interface IThirdPlatform {
	void initWithInstance(Activity activity, Bundle savedInstanceState);
	void initThirdSdk();

	/**
	 * In ThirdPlatform the return value is a readiness code, while the actual login answer arrives
	 * later through PlatformInterface.
	 */
	int login();
	boolean quickLogin();
	void GameToPlatformLogout();
	boolean supportSwitchAccount();

	void doSdkPay(String itemId, String itemName, String itemParams, int itemCount, float itemUnitPrice, String orderNum);
	int exitGame();

	String getChannelName();
	String getSdkCountryInfo();
	void DealMessage(int type, String msg);
	void preventIndulge();
	void reqSpringGameFBAct(int ntype, boolean bgetAwardBtn);

	void onStart();
	void onStop();
	void onRestart();
	void onResume();
	void onPause();
	void onDestroy();
	void onNewIntent(Intent data);
	void onBackPressed();
	void onConfigurationChanged(Configuration newConfig);
	void onSaveInstanceState(Bundle outState);
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
