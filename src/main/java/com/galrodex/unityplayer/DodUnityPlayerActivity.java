/*
 * Hosts the Unity player as an Android activity and relays lifecycle callbacks to three parties:
 * the UnityPlayer view, the DodLib instance and the static PlatformInterface. onCreate builds
 * mUnityPlayer, and most later callbacks use it without a null check, so onCreate must run first.
 * Input is injected into Unity, except the volume keys, which are handled here. On destroy the
 * whole process is killed.
 */
package com.galrodex.unityplayer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.galrodex.dodlib.DodLib;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utilities.IUnityPlayer;
import com.unity3d.player.UnityPlayer;

public class DodUnityPlayerActivity extends Activity implements IUnityPlayer {
	protected UnityPlayer mUnityPlayer;
	/**
	 * Created together with the activity object, before onCreate runs; DodLib's Create and Destroy
	 * calls bracket its use.
	 */
	protected DodLib mDodLib = new DodLib();

	@Override
	public Activity GetGameActivity()
	{
		return this;
	}

	@Override
	public void UnitySendMessage(String gameObject, String messageName, String param)
	{
		// This bridge method is the only one that checks for null, so a message sent before
		// onCreate sets the player is dropped rather than throwing.
		if (mUnityPlayer != null)
			mUnityPlayer.UnitySendMessage(gameObject, messageName, param);
	}

	public DodLib GetDodLib()
	{
		return mDodLib;
	}

	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Must come before setContentView, because Android requires window features to be
		// requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 第三方平台onCreate
		PlatformInterface.init(this,"", savedInstanceState);

		// GetDataDir returns null when DodBaseContext holds no game activity or external storage
		// is unavailable, so DodLib may receive a null path here.
		mDodLib.Create(this, DodBaseContext.GetDataDir());

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		setIntent(newIntent);
		PlatformInterface.onNewIntent(newIntent);
	}

	// Quit Unity
	@Override protected void onDestroy ()
	{
		// Teardown runs in this order: the platform, then DodLib, then the framework and the Unity
		// player. killProcess comes last and ends the process, so no static state carries over to
		// a relaunch.
		Log.e("Unity", "activity on destroy "+DodLib.isFinish);
		PlatformInterface.onDestroy();
		mDodLib.Destroy();
		super.onDestroy();
		mUnityPlayer.destroy();
		Process.killProcess(Process.myPid());
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		Log.e("Unity","on pause is finish "+DodLib.isFinish);
		// When DodLib.isFinish is set, the player is left unpaused; the platform is told about the
		// pause in both cases.
		if(!DodLib.isFinish){
			mUnityPlayer.pause();
		}
		PlatformInterface.onPause();
	}

	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
		PlatformInterface.onResume();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
		PlatformInterface.onConfigurationChanged(newConfig);
	}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
		if (hasFocus) {
			// The bars are hidden again each time focus returns, which restores the immersive
			// layout after the system has shown them.
			this.HideNaviBar();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void HideNaviBar() {
		// KITKAT is the first level with SYSTEM_UI_FLAG_IMMERSIVE_STICKY. Older devices keep the
		// navigation bar.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mUnityPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	// Force event injection of multiple key events by overriding dispatchKeyEvent().
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events go straight to Unity; all other key events take the usual path to
		// onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)      { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)           { return mUnityPlayer.injectEvent(event); }
	/*API12*/ public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }
	// 音量键自行处理，其余按键交给 UnityPlayer
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
	{
		// The volume keys return true, which consumes them so Unity never sees them; for every
		// other key, the result is whatever injectEvent reports.
		boolean ret = true;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
				// Both the voice-call and music streams move one step. Flag 0 keeps the voice-call
				// change silent, while the music change shows the volume panel and plays a
				// feedback sound.
				am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,0);
				am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				AudioManager amup = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
				amup.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,0);
				amup.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				break;
			default:
				ret = mUnityPlayer.injectEvent(event);
		}
		return ret;
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// for dodlib
		mDodLib.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Each permission result goes to DodLib first and then to the platform layer.
		PlatformInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PlatformInterface.onActivityResult(requestCode, resultCode, data);
	}

	@Override protected void onStart()
	{
		super.onStart();
		mUnityPlayer.start();
		PlatformInterface.onStart();
	}

	@Override protected void onStop()
	{
		super.onStop();
		mUnityPlayer.stop();
		PlatformInterface.onStop();
	}

	@Override protected void onRestart() {
		super.onRestart();
		PlatformInterface.onRestart();
	};

	public void onBackPressed() {
		super.onBackPressed();
		PlatformInterface.onBackPressed();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the running-critical level is passed on to Unity as low memory; other trim levels
		// get only the framework's default handling.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}
}
