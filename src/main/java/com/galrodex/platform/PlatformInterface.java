/*
 * Bridges a Unity game and a pluggable third-party platform SDK through static state and static
 * methods. init keeps the Unity listener and the game activity, loads a JSON config from assets
 * and builds the platform object through the factory. If the config has an ad app key, init also
 * starts the tracking SDK. Calls from the game (login, pay, lifecycle events, DealMessage) update
 * the shared statistics record and flags, then go on to the platform object if one exists.
 * Platform callbacks turn their data into JSON and post it to the named Unity listener, so init
 * must run before anything else.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.solsario.tracking.sdk.Tracking;
import com.galrodex.thirdPlatform.ThirdPlatformFactory;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utilities.IUnityPlayer;
import com.galrodex.utils.DodLog;
import com.galrodex.utils.DodSdkEngine;
import com.galrodex.utils.XXPermissionHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInterface {
	/**
	 * Holds the string values the game pushes through DealMessage; the getters below read from it
	 * and ClearData resets it.
	 */
	private static PlatformStatisticsData         sStatisticsData = new PlatformStatisticsData(); // 游戏相关的数据
	/**
	 * Makes sure the asset config is read at most once per process, even if init runs again.
	 */
	private static boolean m_haveInitCfg = false;
	/**
	 * Name of the Unity object that receives every sendU3dMessage call; SetListener can replace it
	 * after init.
	 */
	private static String mListenerName;
	/**
	 * Package-private; stays null when the factory creates no platform, and then the forwarding
	 * methods do nothing.
	 */
	static IThirdPlatform  sPlatform;
	private static Activity mActivity;
	/**
	 * Stays null if the asset is missing or cannot be parsed, so GetDodSdkCfg returns "" for every
	 * key.
	 */
	private static JSONObject mSdkCfgJson;

	/**
	 * Set only by init when DodAdAppKey is non-empty; every Tracking call in this class checks it
	 * first.
	 */
	private static boolean mHaveAdTracking = false;
	/**
	 * Set by PDTEnterGame and cleared by ClearData; level-up events are reported only while it is
	 * true.
	 */
	private static boolean mEnteredGame = false;

	/**
	 * Order matters: the activity must be stored before the config load and platform creation,
	 * which both use it. InitSdkCfg must also run before the GetDodSdkCfg lookups further down.
	 */
	public static void init(IUnityPlayer unityPlayer, String listenerName, Bundle savedInstanceState){
		Log.e("Unity", "init ");
		mListenerName = listenerName;
		DodBaseContext.SetUnityPlayer(unityPlayer);
		mActivity = unityPlayer.GetGameActivity();
		DodLog.enableLog(false);
		DodSdkEngine.getInstance().start();
		PlatformConfig.Init(mActivity);
		ClearData(); // 清除超前登录的数据
		InitSdkCfg(mActivity);
		sPlatform = ThirdPlatformFactory.create();
		if (sPlatform != null)
		{
			// The saved bundle goes to the platform so it can restore its own state after the
			// activity is recreated.
			sPlatform.initWithInstance(mActivity, savedInstanceState);
		}

		// An empty key, whether the config or the key is missing, skips the whole tracking setup
		// and leaves mHaveAdTracking false.
		String adAppKey = GetDodSdkCfg("DodAdAppKey");
		if(!TextUtils.isEmpty(adAppKey)) {
			XXPermissionHelper.RequestPermission(mActivity, "android.permission.READ_PHONE_STATE");
			mHaveAdTracking = true;
			String channel = GetDodSdkCfg("DodAdChannel");
			String aid = GetDodSdkCfg("DodAID");
			String cid = GetDodSdkCfg("DodCID");
			String subChannel = GetDodSdkCfg("DodSubChannel");
			// Any of these four keys that is absent reaches Tracking.init as "", because
			// GetDodSdkCfg never returns null.
			Tracking.init(mActivity,adAppKey,aid, cid,channel,subChannel,false);
		}
	}

	public static Activity getCurActivity(){
		return mActivity;
	}
	/**
	 * Copies the whole asset into memory one byte at a time, turns it into a string with the
	 * platform default charset, then parses it as a JSON object. Any failure is printed and
	 * swallowed, which leaves mSdkCfgJson null.
	 */
	private static void InitSdkCfg(Context context)
	{
		if(m_haveInitCfg)
			return;
		// The flag is set before the try, so a failed load is not tried again on a later call.
		m_haveInitCfg = true;
		try {
			String strJsonPath = "SdkCfg.bytes";
			InputStream inputstream = context.getResources().getAssets().open(strJsonPath);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			int ch;
			while((ch = inputstream.read()) != -1)
			{
				byteStream.write(ch);
			}
			inputstream.close();
			String strResult = byteStream.toString();
			mSdkCfgJson = new JSONObject(strResult);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void initThirdSdk(){
		DodLog.Log("on init thrid sdk");
		if(sPlatform != null){
			sPlatform.initThirdSdk();
		}
		
	}

	public static void SetListener(String listenerName)
	{
		mListenerName = listenerName;
		
	}
	
	/**
	 * A null payload is sent as an empty string, so the Unity handler always gets a string
	 * argument.
	 */
	public static void sendU3dMessage(String method, JSONObject jdata)
	{
		if(jdata != null) {
			DodBaseContext.UnitySendMessage(mListenerName, method, jdata.toString());
		}
		else {
			DodBaseContext.UnitySendMessage(mListenerName, method, "");
		}
	}

	/**
	 * Returns 1 when quickLogin succeeds; otherwise returns the platform's login() result, or 0
	 * when there is no platform.
	 */
	public static int doSdkLogin(){
		int ret = 0;
		DodLog.Log("on call sdk login");
		if(sPlatform != null){
			if(sPlatform.quickLogin()){
				ret = 1;
			}else{
				ret = sPlatform.login();
			}
		}else{
			Log.e("Unity", "splatform is null");
		}

		return ret;
	}
	/**
	 * Called from init and from PlatformToGameLogout, so stale role data never outlives a session.
	 */
	private static void ClearData()
	{
		DodLog.Log("on clear data");
		sStatisticsData.ClearData();
		mEnteredGame = false; // 从第一次创建角色开始 即可认为已登录 只是不会填View
	}

	public static void onLoginSuccess(JSONObject jdata){
		sendU3dMessage("LoginSuccess", jdata);
	}
	public static void onLoginCancel(JSONObject jdata) {
		sendU3dMessage("LoginCancel", jdata);
	};

	public static void onPaySuccess(JSONObject jdata){
		sendU3dMessage("onPaySuccess", jdata);
	}
	/**
	 * Wraps the code in {"type": n}; if building the JSON fails, the error is printed and no
	 * message is sent.
	 */
	public static void onPayCancel(int type){
		try{
		JSONObject jdata = new JSONObject();
		jdata.put("type", type);
		sendU3dMessage("onPayCancel", jdata);
		}catch(Throwable t){
			t.printStackTrace();
		}
	}
	
	public static void OnPlatformExit(boolean bGameShow){
		try{
		JSONObject jdata = new JSONObject();
		// The boolean is sent as 1 or 0, e.g. true gives {"showGameExit":1}.
		jdata.put("showGameExit", bGameShow ? 1: 0);
		sendU3dMessage("OnPlatformExit", jdata);
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	public static void GameToPlatformLogout(){
		DodLog.i(DodLog.TAG, "GameToPlatformLogout");
		if(sPlatform != null) {
			sPlatform.GameToPlatformLogout();
		}
	}

	public static void PlatformToGameLogout(){
		DodLog.i(DodLog.TAG, "PlatformToGameLogout");
		if(mHaveAdTracking){
			try{
				int accountID = Integer.parseInt(getAccountID());
				long roleID = Long.parseLong(getRoleID());
				int areaID = Integer.parseInt(getAreaID());
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		// ClearData runs before Unity is told, so the account, role and area getters are already
		// reset by then.
		ClearData();
		try {
			JSONObject jsonObject = new JSONObject();
			// A fixed one-field object is sent instead of null, so Unity gets a JSON string and
			// not an empty one.
			jsonObject.put("test", "test");
			sendU3dMessage("PlatformToGameLogout", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void RequestPermission(String permission){
		DodLog.Log("sdk RequestPermission");
		XXPermissionHelper.RequestPermission(mActivity, permission);
	}
	
	/**
	 * Expects a JSON array of permission names; for example ["android.permission.CAMERA"] becomes
	 * a one-element String array. With malformed JSON the error is printed and no permission is
	 * requested.
	 */
	public static void RequestPermissionList(String jsonArray){
		DodLog.Log("sdk RequestPermission array");
		try {
			JSONArray ja = new JSONArray(jsonArray);
			List<String> dataList = new ArrayList<>();
			for (int i = 0; i < ja.length(); i++)
			{
				dataList.add(ja.getString(i));
			}
			String[] array=dataList.toArray(new String[dataList.size()]);
			XXPermissionHelper.RequestPermission(mActivity, array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Message codes for DealMessage; the numbers must match the integers the game sends, since the
	 * switch compares them directly.
	 */
	public class PlatformDealType{
		public  static  final  int PDTSetAreaID = 1; 			// 区服ID
		public  static  final  int PDTSetAreaName = 2;			// 区服名称
		public  static  final  int PDTSetRoleID = 3;			// 角色ID
		public  static  final  int PDTSetRoleName = 4;			// 角色名称
		public  static  final  int PDTSetRoleLevel = 5;			// 角色等级
		public  static  final  int PDTSetRoleJob = 6;			// 角色职业
		public  static  final  int PDTSetGold = 7;				// 金币数 游戏法币数
		public  static  final  int PDTSetYuan = 8;				// 元宝数 游戏真实货币数
		public  static  final  int PDTSetCorpName = 9;			// 帮派名称
		public  static  final  int PDTSetFightVal = 10;			// 战力值
		public  static  final  int PDTCreateRole = 11;			// 创建角色
		public  static  final  int PDTEnterGame = 12;			// 进入游戏
		public  static  final  int PDTUserCenter = 13;			// 进入游戏的用户中心
		public  static  final  int PDTSetVipLevel = 14;			// 角色VIP 等级
		public  static  final  int PDTSetRoleCreateTime = 15;	// 角色创建时间
		public  static  final  int PDTExitGame = 16; 			// 角色退出
		public  static  final  int PDTSetPayUrl = 17;			// 设置充值回调URL
		public  static  final  int PDTChargeSuccess = 18;		// 充值成功
		public  static  final  int PDTSetGender = 19;			// 设置性别
		public  static  final  int PDTAuthInfo = 20;			// 鉴权信息
		public  static  final  int PDTSelectRole = 21;			// 用作会话防劫持
		public  static  final  int PDTUpgrade = 22;			// 角色账号升级
		public  static  final  int PDTAuthFailed = 23;			// 鉴权失败
		public  static  final  int PDTTurorialCompletion = 24;	// 新手任务完成成
		public  static  final  int PDTAchievementUnlocked = 25;	// 成就达成
		public  static  final  int PDTSubscribeMonthCard = 26;	// 订阅月卡
		public  static  final  int PDTFirstPay = 27;			// 首次充值
		public  static  final  int PDTDailycheck = 28;			// 每日签到
		public  static  final  int PDTShowCustomerService = 29;	// 显示客服
		public  static  final  int PDTShowFullBanner = 30;		// 显示全屏banner
		public  static  final  int PDTFinishLoading = 31; // 加载完成
		public  static  final  int PDTNaver = 32; // Naver 静默登录
	}

	public static String getAccountID()
	{
		return sStatisticsData.m_accountID;
	}

	public static String getGender(){
		return sStatisticsData.m_gender;
	}

	public static String getRoleID()
	{
		return sStatisticsData.m_roleID;
	}

	public static String getAreaID()
	{
		return sStatisticsData.m_areaID;
	}

	public static String getAreaName()
	{
		return sStatisticsData.m_areaName;
	}

	public static String getRoleName()
	{
		return sStatisticsData.m_roleName;
	}

	public static String getLevel()
	{
		return sStatisticsData.m_roleLevel;
	}

	public static String getRoleJob()
	{
		return sStatisticsData.m_roleJob;
	}

	public static String getGameGoldBalance(){
		return sStatisticsData.m_gameGoldBalance;
	}

	public static String getFightVal(){
		return sStatisticsData.m_fightVal;
	}
	public static String getRMBVal(){
		return sStatisticsData.m_rmbVal;
	}
	public static String getGameUnionName(){
		return sStatisticsData.m_gameUnionName;
	}

	public static String getVipLv(){
		return sStatisticsData.m_vipLv;
	}

	public static  String getRoleCreateTime(){
		return sStatisticsData.m_roleCreateTime;
	}

	/**
	 * Finds the app_name string resource by name at run time; returns "" when init has not set an
	 * activity.
	 */
	public static String getAppName(){
		String app_name = "";
		if(mActivity != null){
			Resources appR = mActivity.getResources();

			int appName = appR.getIdentifier("app_name", "string", mActivity.getPackageName());
			app_name = mActivity.getString(appName);
		}
		return app_name;
	}

	/**
	 * Returns "" when no platform object exists.
	 */
	public static String getChannelName()
	{
		if (null != sPlatform)
			return sPlatform.getChannelName();
		return "";
	}

	/**
	 * Returns 0 when there is no platform; otherwise returns whatever the platform's exitGame
	 * reports.
	 */
	public static int ExitGame(){
		int ret = 0;
		if(sPlatform != null){
			ret = sPlatform.exitGame();
		}
		return ret;
	}

	/**
	 * Reports the recharge start and the order to tracking before passing the payment to the
	 * platform. The currency is always "CNY" and the unit price is used as the amount. A tracking
	 * failure is caught, so the payment still goes ahead.
	 */
	public static void doSdkPay(String itemId, String itemName, String itemParams,int itemCount,float itemUnitPrice,String orderNum ){
		if(mHaveAdTracking) {
			try {
				Tracking.setRechargeStart(getAccountID(), getRoleID(), orderNum,"", "CNY", itemUnitPrice);// 发起充值
				Tracking.setOrder(getAccountID(),getRoleID(),orderNum, "CNY",itemUnitPrice);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(sPlatform != null){
			sPlatform.doSdkPay(itemId, itemName, itemParams, itemCount, itemUnitPrice, orderNum);
		}
	}

	/**
	 * Returns false without a platform, which is also what makes doSdkLogin fall through to
	 * login().
	 */
	public static boolean quickLogin(){
		boolean ret = false;
		if(sPlatform != null){
			ret = sPlatform.quickLogin();
		}
		return ret;
	}

	/**
	 * This and the lifecycle methods after it do nothing but forward to the platform when it
	 * exists; the host activity must call each one from its matching callback.
	 */
	public static void onStart()
	{
		if(sPlatform != null){
			sPlatform.onStart();
		}
		
	}

	public static void onStop() {
		if(sPlatform != null){
			sPlatform.onStop();
		}
	}

	public static void onDestroy()
	{
		if(sPlatform != null){
			sPlatform.onDestroy();
		}
		
	}

	public static void onResume()
	{
		if (sPlatform != null)
		{
			sPlatform.onResume();
		}
		
	}

	public static void onPause()
	{
		if (sPlatform != null)
		{
			sPlatform.onPause();
		}
	}
	
	public static void onConfigurationChanged(Configuration newConfig)
	{
		if(sPlatform != null){
			sPlatform.onConfigurationChanged(newConfig);
		}
		
	}

	public static void onSaveInstanceState(Bundle outState)
	{
		if(sPlatform != null){
			sPlatform.onSaveInstanceState(outState);
		}
		
	}
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(sPlatform != null){
			sPlatform.onActivityResult(requestCode, resultCode, data);
		}

	}

	public static void onBackPressed()
	{
		if(sPlatform != null){
			sPlatform.onBackPressed();
		}

	}

	public static void onNewIntent(Intent data){
		if(sPlatform != null){
			sPlatform.onNewIntent(data);
		}
	}

	public static void onRestart()
	{
		if(sPlatform != null){
			sPlatform.onRestart();
		}

	}
	
	public static void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if(sPlatform != null){
			sPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/**
	 * First stores the value or sends a tracking event for the given code, then passes every code,
	 * including unknown ones, to the platform. For example, DealMessage(5, "30") sets the role
	 * level to "30" and, after entering the game with tracking on, reports level 30.
	 */
	public static void DealMessage(int type, String msg){
		DodLog.Log("type is " + type + " mess is "+msg);
		switch(type){
			case PlatformDealType.PDTSetAreaID:
				sStatisticsData.m_areaID = msg;
				break;
			case PlatformDealType.PDTSetAreaName:
				sStatisticsData.m_areaName = msg;
				break;
			case PlatformDealType.PDTSetRoleID:
				sStatisticsData.m_roleID = msg;
				break;
			case PlatformDealType.PDTSetRoleName:
				sStatisticsData.m_roleName = msg;
				break;
			case PlatformDealType.PDTSetRoleLevel:
				sStatisticsData.m_roleLevel = msg;
				if(mEnteredGame && mHaveAdTracking) {// 就算该事件晚于creatRole 调用 ，也可以先忽略在创建角色消息中的级别，一切以后续更新为准
					try {
						// A non-numeric level throws NumberFormatException, which is caught, so
						// only the tracking report is skipped and the stored string stays.
						int level = Integer.parseInt(getLevel());
						Tracking.setRoleUpLevel(getAccountID(), getRoleID(), level);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				break;
			case PlatformDealType.PDTSetRoleJob:
				sStatisticsData.m_roleJob = msg;
				break;
			case PlatformDealType.PDTSetGold:
				sStatisticsData.m_gameGoldBalance = msg;
				break;

			case PlatformDealType.PDTSetYuan:
				sStatisticsData.m_rmbVal = msg;
				break;

			case PlatformDealType.PDTSetCorpName:
				sStatisticsData.m_gameUnionName = msg;
				break;

			case PlatformDealType.PDTSetFightVal:
				sStatisticsData.m_fightVal = msg;
				break;
			case PlatformDealType.PDTCreateRole:
				if(mHaveAdTracking) {
					try {
						// Uses the account and role IDs already stored, so auth info and role ID
						// must arrive before code 11 for the event to carry them.
						Tracking.setCreateRole(getAccountID(), getRoleID());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case PlatformDealType.PDTEnterGame:
				// Set even without tracking, so later level messages see the game as entered.
				mEnteredGame = true;
				if(mHaveAdTracking){
					try{
						Tracking.setLogin(getAccountID(),getRoleID());
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				break;

			case PlatformDealType.PDTSetVipLevel:
				sStatisticsData.m_vipLv = msg;
				break;

			case PlatformDealType.PDTSetRoleCreateTime:
				sStatisticsData.m_roleCreateTime = msg;
				break;
			case PlatformDealType.PDTChargeSuccess:
				// 游戏OrderID
				if(mHaveAdTracking){

					try{
					// Expects string fields GoodID, Price and OrderID; for example
					// {"GoodID":"101","Price":"6.0","OrderID":"A1"} gives item 101 and price 6.0f.
					// Any parse error skips only the tracking call.
					JSONObject json = new JSONObject(msg);
					int itemID = Integer.parseInt(json.getString("GoodID"));
					float itemPrice = Float.parseFloat(json.getString("Price"));
					String orderID = json.getString("OrderID");
					Tracking.setRechargeEnd(getAccountID(),getRoleID(),orderID,itemID,"","CNY",itemPrice);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				break;
			case PlatformDealType.PDTSetGender:
				sStatisticsData.m_gender = msg;
				break;

			case PlatformDealType.PDTAuthInfo:
				try {
					// 防止超前登入，此时并未进入游戏。
					JSONObject jObject = new JSONObject(msg);
					// The account ID is kept as the decimal string of uin, e.g. 42 becomes "42".
					int uin = jObject.getInt("uin");
					sStatisticsData.m_accountID = String.valueOf(uin);

					if(mHaveAdTracking) {
						int authTime = jObject.getInt("authtime");
						int createTime = Integer.parseInt(jObject.getString("createtime"));
						// A register event is sent only when the auth time equals the creation
						// time. For example, authtime 12345 and createtime "12345" send it, while
						// 12346 does not.
						if(authTime == createTime){
							Tracking.setRegister(getAccountID());
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			// With no break above, auth info falls into here; this code and the ones below store
			// nothing and reach only the platform forward.
			case PlatformDealType.PDTSelectRole:
				break;
			case PlatformDealType.PDTUpgrade:
				break;
			case PlatformDealType.PDTAuthFailed:
				break;
			case PlatformDealType.PDTTurorialCompletion:
				break;
			case PlatformDealType.PDTAchievementUnlocked:
				break;
			case PlatformDealType.PDTSubscribeMonthCard:
				break;
			case PlatformDealType.PDTFirstPay:
				break;
			case PlatformDealType.PDTDailycheck:
				break;
			case PlatformDealType.PDTShowCustomerService:
				break;
			case PlatformDealType.PDTShowFullBanner:
				break;
			case PlatformDealType.PDTFinishLoading:
				break;
			case  PlatformDealType.PDTNaver:
				break;
			default:
				break;
		}

		// Runs after the local handling, so the platform sees the statistics record already
		// updated for this message.
		if (sPlatform != null)
		{
			sPlatform.DealMessage(type, msg);
		}
	}

	public static void PreventIndulge(){
		if (sPlatform != null)
		{
			sPlatform.preventIndulge();
		}
	}


	public static boolean supportSwitchAccount() {
		if(sPlatform != null) {
			return sPlatform.supportSwitchAccount();
		}
		return false;
	}

	/**
	 * Returns "" when the config failed to load, when the key is absent, or when reading the value
	 * throws.
	 */
	public static String GetDodSdkCfg(String metaName)
	{
		if(mSdkCfgJson != null && mSdkCfgJson.has(metaName))
		{
			try {
				return mSdkCfgJson.getString(metaName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	/**
	 * Treats a null API handler from DodSdkEngine as not initialised and throws
	 * IllegalStateException.
	 */
	static void checkInit(){
		if(DodSdkEngine.getDodApiHandler() == null){
			throw new IllegalStateException("please invoke PlatformInterface.init() first");
		}
	}

	/**
	 * Returns the parsed object itself, or null if loading failed or init has not run.
	 */
	public static JSONObject GetDodSdkCfgJson() {
		return mSdkCfgJson;
	}

	public static IThirdPlatform GetPlatformObj(){
		return sPlatform;
	}

	/**
	 * Returns "" without a platform; otherwise returns the platform's country string as given.
	 */
	public static String GetSdkCountryInfo(){
		String retStr = "";
		if(sPlatform != null) {
			retStr = sPlatform.getSdkCountryInfo();
		}

		return retStr;
	}

	public static void ReqSpringGameFBAct(int ntype, boolean bgetAwardBtn){
		if(sPlatform != null) {
			sPlatform.reqSpringGameFBAct(ntype, bgetAwardBtn);
		}
	}
}
