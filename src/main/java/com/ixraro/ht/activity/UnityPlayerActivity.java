/*
 * Hosts the Unity player inside a native activity and bridges calls from game scripts to the
 * ISDKPlatform account, payment, social and achievement singleton. Most bridge methods pack their
 * arguments into a Bundle, start an asynchronous SDK call, and report the outcome back through
 * onLoginOK, onPayOK or onSendError. Those three helpers turn the outcome into a small JSON string
 * and send it to Unity's "SDKCallBack" object. Lifecycle callbacks are forwarded in a fixed order
 * to the Unity player, the SDK and the analytics agent, and input events are injected into the
 * player. Results from the scan screen come back through onActivityResult and go to Unity's
 * "Camera" object.
 */
package com.ixraro.ht.activity;

import android.app.NativeActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.baozi.Zxing.CaptureActivity;
import com.ixraro.ht.tool.NotificationSystem;
import com.ixraro.isdk.account.manager.AccountManager;
import com.ixraro.isdk.core.callback.ISDKCallback;
import com.ixraro.isdk.core.callback.ISDKMsgCallback;
import com.ixraro.isdk.core.exception.ISDKException;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.game.ISDKPlatform;
import com.ixraro.isdk.mbi.util.SystemUtils;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.json.JSONObject;

public class UnityPlayerActivity extends NativeActivity{

    /**
     * Created in onCreate and used by every lifecycle and input override below, so none of them
     * may run before onCreate has set it.
     */
    protected UnityPlayer mUnityPlayer;
    private String TAG = "LOH.UnityPlayerActivity";
	/** 扫码界面的请求码 */
	private final static int SCANNING_REQUEST_CODE = 1;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// Window features must be requested before any content is added, which is why this comes
    	// before super.onCreate and setContentView; a later call throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The native activity's onCreate takes the window surface for native callbacks; passing
        // null here gives that back so the UnityPlayer view set below does the drawing.
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
        // getDeviceInfo may come before initSDK, so the manifest's settings are read here.
        AppInfoUtil.init(this);
    }

    /**
     * Used by most success paths, including init, token, bind, share and friends. For func
     * "getToken" and result "abc" it sends {"func":"onLogin","operate":"getToken","result":"abc"}
     * to SDKCallBack.OnCallbackResult, so Unity routes on "func" first and then on "operate".
     */
    public void onLoginOK(String func, String result){
        Log.i(TAG, func+" success result = "+result);
        JsonObject callBack = new JsonObject();
        callBack.addProperty("func", "onLogin");
        callBack.addProperty("operate", func);
        callBack.addProperty("result", result);
        UnityPlayer.UnitySendMessage("SDKCallBack", "OnCallbackResult", callBack.toString());
    }
    /**
     * Same shape as onLoginOK, but "func" is "onPay". Only the item list, patch and purchase flows
     * use it, so Unity can handle store results apart from account results.
     */
    public void onPayOK(String func, String result){
        Log.i(TAG, func+" success result = "+result);
        JsonObject callBack = new JsonObject();
        callBack.addProperty("func", "onPay");
        callBack.addProperty("operate", func);
        callBack.addProperty("result", result);
        UnityPlayer.UnitySendMessage("SDKCallBack", "OnCallbackResult", callBack.toString());
    }
    /**
     * Errors go to a separate Unity method, OnCallbackException, and the step name goes in "func".
     * For example, "purchase" with an exception gives
     * {"func":"purchase","exception":"<e.toString()>"}. No "operate" key is sent on this path.
     */
    public void onSendError(String funstep, ISDKException e){
        Log.i(TAG, funstep+" fail result = "+e.toString());
        JsonObject callBack = new JsonObject();
        callBack.addProperty("func", funstep);
        callBack.addProperty("exception", e.toString());
        UnityPlayer.UnitySendMessage("SDKCallBack", "OnCallbackException", callBack.toString());
    }
    /**
     * The init result comes back through the login channel with operate "onInitFinished", and a
     * failure comes back as "onInitError". releaseType is passed to the SDK unchanged.
     */
    public void initSDK(final int releaseType)
    {
        Log.i(TAG, "initSDK:"+releaseType);
        Bundle bdle = new Bundle();
        bdle.putString("mbiLog", "HeroesThroneLog");
        bdle.putInt("releaseType",releaseType); // 设置打包发布模式
        ISDKPlatform.getInstance().init(this, bdle, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "initSDK success result = "+result);
                onLoginOK("onInitFinished", result);
            }
            @Override
            public void onError(ISDKException e) {
                Log.i(TAG, "initSDK fail result = "+e.toString());
                onSendError("onInitError", e);
            }

        });
    }
    /**
     * getToken and getTokenOnBind make the same SDK call. They differ only in the operate label
     * they report, so Unity can tell which flow asked for the token.
     */
    public void getToken() {
        Log.i(TAG, "getToken");
    	ISDKPlatform.getInstance().getAccountToken(this, new ISDKCallback<String>() {

			@Override
			public void onSuccess(String result) {
                onLoginOK("getToken", result);
			}

			@Override
			public void onError(ISDKException e) {
                onSendError("getToken", e);
			}
    	});
    }
    
    public void getTokenOnBind() {
        Log.i(TAG, "getTokenOnBind");
    	ISDKPlatform.getInstance().getAccountToken(this, new ISDKCallback<String>() {

			@Override
			public void onSuccess(String result) {
                onLoginOK("getTokenOnBind", result);
			}

			@Override
			public void onError(ISDKException e) {
                onSendError("getTokenOnBind", e);
			}
    	});
    }
    
    /**
     * Each bind method sends the account type constant plus the platform user id. The result comes
     * back through onLoginOK under the method's own name.
     */
    public void bindGooglePlusAccount(String gpUserId) {
        Log.i(TAG, "bindGooglePlusAccount  uid = "+gpUserId);
    	Bundle bundle = new Bundle();
		bundle.putString(ISDKPlatform.PROTOCOL_ACCOUNT_TYPE, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS);
		bundle.putString(ISDKPlatform.PROTOCOL_USER_ID, gpUserId);
    	ISDKPlatform.getInstance().bindAccount(this,bundle, new ISDKCallback<String>() {

			@Override
			public void onSuccess(String result) {
                onLoginOK("bindGooglePlusAccount", result);
			}

			@Override
			public void onError(ISDKException e) {
                onSendError("bindGooglePlusAccount", e);
			}
    	});
    }
    
    
    public void bindFaceBookAccount(String fbUserId) {
        Log.i(TAG, "bindFaceBookAccount uid = "+fbUserId);
    	Bundle bundle = new Bundle();
		bundle.putString(ISDKPlatform.PROTOCOL_ACCOUNT_TYPE, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_FACEBOOK);
		bundle.putString(ISDKPlatform.PROTOCOL_USER_ID, fbUserId);
    	ISDKPlatform.getInstance().bindAccount(this,bundle, new ISDKCallback<String>() {

			@Override
			public void onSuccess(String result) {
                onLoginOK("bindFaceBookAccount", result);
			}

			@Override
			public void onError(ISDKException e) {
                onSendError("bindFaceBookAccount", e);
			}
    	});
    }
    
    /**
     * Unbinding also needs the platform open id, on top of the user id that binding uses.
     */
    public void unbindGooglePlusAccount(String gpUserId,String gpOpenId) {
        Log.i(TAG, "unbindGooglePlusAccount  uid = "+gpUserId+", oid = "+gpOpenId);
    	Bundle bundle = new Bundle();
		bundle.putString(ISDKPlatform.PROTOCOL_ACCOUNT_TYPE, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS);
		bundle.putString(ISDKPlatform.PROTOCOL_USER_ID, gpUserId);
		bundle.putString(ISDKPlatform.PROTOCOL_OPEN_ID, gpOpenId);
		
    	ISDKPlatform.getInstance().unbindAccount(this,bundle, new ISDKCallback<String>() {

			@Override
			public void onSuccess(String result) {
                onLoginOK("unbindGooglePlusAccount", result);
			}

			@Override
			public void onError(ISDKException e) {
                onSendError("unbindGooglePlusAccount", e);
			}
    	});
    }
    
    public void unbindFaceBookAccount(String fbUserId,String fbOpenId) {
        Log.i(TAG, "unbindFaceBookAccount uid = "+fbUserId+", oid = "+fbOpenId);
    	Bundle bundle = new Bundle();
		bundle.putString(ISDKPlatform.PROTOCOL_ACCOUNT_TYPE, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_FACEBOOK);
		bundle.putString(ISDKPlatform.PROTOCOL_USER_ID, fbUserId);
		bundle.putString(ISDKPlatform.PROTOCOL_OPEN_ID, fbOpenId);
    	ISDKPlatform.getInstance().unbindAccount(this,bundle, new ISDKCallback<String>() {

			@Override
			public void onSuccess(String result) {
                onLoginOK("unbindFaceBookAccount", result);
			}

			@Override
			public void onError(ISDKException e) {
                onSendError("unbindFaceBookAccount", e);
			}
    	});
    }
    
    
    
    /**
     * The flag goes to the SDK under the literal key "switchMode". The log labels the same value
     * needRelog.
     */
    public void switchGooglePlusAccount(boolean switchMode) {
        Log.i(TAG, "switchGooglePlusAccount needRelog = "+switchMode);
    	Bundle bundle = new Bundle();
		bundle.putString(ISDKPlatform.PROTOCOL_ACCOUNT_TYPE, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS);
		bundle.putBoolean("switchMode", switchMode);
    	ISDKPlatform.getInstance().switchAccount(this,bundle ,new ISDKCallback<String>() {

			@Override
			public void onSuccess(String result) {
                onLoginOK("switchGooglePlusAccount", result);
			}

			@Override
			public void onError(ISDKException e) {
                onSendError("switchGooglePlusAccount", e);
			}
    	});
    }
    
    public void switchFaceBookAccount(boolean switchMode) {
        Log.i(TAG, "switchFaceBookAccount switchMode = "+switchMode);
    	Bundle bundle = new Bundle();
		bundle.putString(ISDKPlatform.PROTOCOL_ACCOUNT_TYPE, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_FACEBOOK);
		bundle.putBoolean("switchMode", switchMode);
    	ISDKPlatform.getInstance().switchAccount(this,bundle ,new ISDKCallback<String>() {

			@Override
			public void onSuccess(String result) {
                onLoginOK("switchFaceBookAccount", result);
			}

			@Override
			public void onError(ISDKException e) {
                onSendError("switchFaceBookAccount", e);
			}
    	});
    }
    
    /**
     * Synchronous, unlike the other bridge methods: it returns a JSON string straight to the
     * caller. The channel ids depend on the AppInfoUtil.init call in onCreate, so this is valid
     * before initSDK has run.
     */
    public String getDeviceInfo() {
    	JsonObject ret = new JsonObject();
    	
    	ret.addProperty("ChannelId",AppInfoUtil.getChannelID());
    	ret.addProperty("MediaChannelId",AppInfoUtil.getMediaChannelID());
    	
    	ret.addProperty("BIDeviceId",ISDKPlatform.getInstance().getMbiDeviceID(this));
    	
    	ret.addProperty("SysVersion",SystemUtils.getSystemVersion());
    	ret.addProperty("ProductInfo",SystemUtils.getProduct());
    	ret.addProperty("ModelInfo",SystemUtils.getModel());
    	
    	Log.i(TAG, "getDeviceInfo ret = "+ret.toString());
    	return ret.toString();
    }
    
    public void printGameBILog( String gameBILog)
    {
        Log.i(TAG, "printGameLog result = "+gameBILog);
        ISDKPlatform.getInstance().printGameEventLog(this, gameBILog);
    }

    /**
     * The Unity player is shut down before the activity's own teardown, and the SDK is notified
     * last.
     */
    @Override protected void onDestroy ()
    {
        mUnityPlayer.quit();
        super.onDestroy();
        ISDKPlatform.getInstance().onDestroy(this);
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        
        // The SDK and analytics are paused only after the Unity player has paused. onResume below
        // resumes them in the same order: Unity first, then SDK, then analytics.
        ISDKPlatform.getInstance().onPause(this);
        MobclickAgent.onPause(this);
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        ISDKPlatform.getInstance().onResume(this);
        MobclickAgent.onResume(this);
    }

    /**
     * Only the SDK listens for stop; the Unity player is not told here.
     */
    @Override protected void onStop() {
		super.onStop();
		
		ISDKPlatform.getInstance().onStop(this);
	}
	
    // This ensures the layout will be correct.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Multiple-key events are injected straight into Unity.
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multi-character key events skip normal view dispatch and go straight to Unity. All other
        // key actions take the default path and may reach onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    /**
     * The return value is whatever the player reports, so events it does not consume fall back to
     * the default handling.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The SDK sees every result before the switch, so its own request codes (for example from
        // login or payment screens) are handled even though the switch ignores them.
        ISDKPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
        
        switch (requestCode) {
			case SCANNING_REQUEST_CODE: 
		        // Only result code 300 with a non-null intent forwards the "result" extra to
		        // Camera.GetString. A cancelled scan, any other code, or a missing intent sends
		        // nothing to Unity.
		        if (resultCode == 300 && data != null) {
		        	UnityPlayer.UnitySendMessage("Camera", "GetString", data.getStringExtra("result"));
		        }	
				
		  	    break;		
			default:
				break;
		}
    }
    
    /**
     * Code "4001" adds channel "google" and "4002" adds channel "amazone". Any other code sends an
     * empty bundle, and the SDK then chooses the channel.
     */
    public void getItems(String platType)
    {
        Log.i(TAG, "changeAccount platType = "+platType);
    	Bundle bundle = new Bundle();
    	
    	// A string switch on a null platType throws NullPointerException before the SDK is called.
    	switch (platType) {
		case "4001"://google play
			bundle.putString("channel", "google");
			break;
		case "4002"://amazone
			bundle.putString("channel", "amazone");
			break;
		default:
			break;
		}
    	ISDKPlatform.getInstance().items(this, bundle, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
            	onPayOK("getItems", result);
            }
            @Override
            public void onError(ISDKException e) {
                onSendError("getItems", e);
            }
        });
    }
    
    /**
     * Uses the same platform-code-to-channel mapping as getItems, plus the user id. Success is
     * reported through onPayOK with operate "patch".
     */
    public void patch(String uid,String platType)
    {
    	Bundle bundle = new Bundle();
    	bundle.putString(ISDKPlatform.PROTOCOL_USER_ID, uid);
    	switch (platType) {
		case "4001"://google play
			bundle.putString("channel", "google");
			break;
		case "4002"://amazone
			bundle.putString("channel", "amazone");
			break;
		default:
			break;
		}
    	ISDKPlatform.getInstance().patch(this, bundle, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
            	onPayOK("patch", result);
            	
            }
            @Override
            public void onError(ISDKException e) {

            }
        });
    }
    
    /**
     * PayInfo must be a JSON object with every upper-case key read below, such as
     * {"USER_ID":"1","GROUP_ID":"2",...,"GOODS_NUMBER":"1"}. A missing key makes getString throw
     * JSONException out of this method before the SDK is called.
     */
    public void purchase(String platType,String PayInfo) throws Exception
    {
    	
    	Log.i(TAG, "changeAccount platType = "+platType);
    	JSONObject jsObj = new JSONObject(PayInfo);
    	
    	Bundle bundle = new Bundle();
    	bundle.putString(ISDKPlatform.PROTOCOL_USER_ID, jsObj.getString("USER_ID"));
    	bundle.putString("groupId", jsObj.getString("GROUP_ID"));
    	bundle.putString("roleId", jsObj.getString("ROLE_ID"));
    	bundle.putString("roleName", jsObj.getString("ROLE_NAME"));
    	// pushInfo is always the fixed string "default"; no field of PayInfo sets it.
    	bundle.putString("pushInfo", "default");
    	bundle.putString("goodsId", jsObj.getString("GOODS_ID"));
    	bundle.putString("goodsRegistId", jsObj.getString("GOODS_REGISTER_ID"));
    	bundle.putString("goodsName", jsObj.getString("GOODS_NAME"));
    	bundle.putString("goodsDesc", jsObj.getString("GOODS_DESC"));
    	bundle.putString("goodsPrice", jsObj.getString("GOODS_PRICE"));
    	bundle.putString("goodsNum", jsObj.getString("GOODS_NUMBER"));
    	
    	switch (platType) {
		case "4001"://google play
			bundle.putString("channel", "google");
			break;
		case "4002"://amazone
			bundle.putString("channel", "amazone");
			break;
		default:
			break;
		}
    	// showDialog is always true here, whatever the caller passes.
    	bundle.putBoolean("showDialog",true);
    	ISDKPlatform.getInstance().purchase(this, bundle, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
            	onPayOK("purchase", result);
            }
            @Override
            public void onError(ISDKException e) {
                onSendError("purchase", e);
            }
        });
    }
    
    /**
     * msg goes to the SDK as the invite text unchanged. The result comes back on the login channel
     * as "inviteOnFaceBook".
     */
    public void InviteOnFaceBook(String msg) {
    	Bundle bundle = new Bundle();
		bundle.putString("facebook_invite_message", msg);
    	ISDKPlatform.getInstance().invite(this,bundle,new ISDKCallback<String>() {

				@Override
				public void onSuccess(String result) {
		            onLoginOK("inviteOnFaceBook", result);
				}

				@Override
				public void onError(ISDKException e) {
		            onSendError("inviteOnFaceBook", e);
				}
			});
    }
    
    /**
     * msg must be a JSON object with IMAGE_URL, CONTENT_TITLE, CONTENT_DES and CONTENT_URL. Any
     * missing key throws JSONException before the share starts.
     */
    public void ShareOnFaceBook(String msg) throws Exception {
    	JSONObject jsObj = new JSONObject(msg);
        Bundle bundle = new Bundle();
        bundle.putString("facebook_share_image_url", jsObj.getString("IMAGE_URL"));
        bundle.putString("facebook_share_content_title", jsObj.getString("CONTENT_TITLE"));
        bundle.putString("facebook_share_content_description", jsObj.getString("CONTENT_DES"));
        bundle.putString("facebook_share_content_url", jsObj.getString("CONTENT_URL"));
        ISDKPlatform.getInstance().share(this, bundle, new ISDKCallback<String>() 
    	{
			@Override
			public void onSuccess(String result) {
	            onLoginOK("shareOnFaceBook", result);
			}

			@Override
			public void onError(ISDKException e) {
	            onSendError("shareOnFaceBook", e);
			}
		});
    }
    
    
    
    public void unlockAchievement(String achievementID) 
    {
    	Log.i(TAG, "unlockAchievement isGooglePlusConnected()= "+isGooglePlusConnected());
    	// When the Google account is not connected, the call is skipped and Unity gets no callback
    	// at all.
    	if (isGooglePlusConnected()) 
    	{
    		Log.i(TAG, "unlockAchievement achievementId = "+achievementID);
    		Bundle bundle = new Bundle();
            bundle.putString("achievementID", achievementID);
            ISDKPlatform.getInstance().unlockAchievement(this, bundle, new ISDKCallback<String>() 
            {
    			@Override
    			public void onSuccess(String result) {
    				
    			}

    			@Override
    			public void onError(ISDKException e) {
    	            
    			}
    		});
            
		}
    	
    }
    
    /**
     * The long score is turned into a string for the bundle, so 1500 becomes "1500". Only failures
     * are reported to Unity.
     */
    public void submitAchievementScore(String achievementID, long score) 
    {
    	Bundle bundle = new Bundle();
        bundle.putString("achievementID", achievementID);
        bundle.putString(ISDKPlatform.PROTOCOL_ACHIEVEMENT_SCORE, String.valueOf(score));
        ISDKPlatform.getInstance().submitScore(this, bundle, new ISDKCallback<String>() 
        {
			@Override
			public void onSuccess(String result) 
			{
				
			}
			@Override
			public void onError(ISDKException e)
			{
				onSendError("submitAchievementScore", e);
			}
		});
    }
    
    
    
    public void showAchievements(int OnlyShow) 
    {
    	Log.i(TAG, "showAchievements isGooglePlusConnected()= "+isGooglePlusConnected());
		// A value of 1 opens the achievements screen directly. Any other value first signs in with
		// Google Plus and reports that sign-in through onLoginOK as "showAchievementsLogin".
		if(OnlyShow == 1)//只显示
    	{
    		ISDKPlatform.getInstance().showAchievements(this, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String result) 
                {
                }
                @Override
                public void onError(ISDKException e) 
                {
                    onSendError("showAchievements", e);
                }
            });
    	}
    	else//需要先登录
    	{
	        AccountManager.getInstance().loginWithGooglePlus(this, true, new ISDKCallback<String>() {
	            @Override
	            public void onSuccess(String result) 
	            {
	                onLoginOK("showAchievementsLogin", result);
	                LogUtil.d("xlym: showAchievements loginWithGooglePlus onSuccess  isGooglePlusConnected()= "+(isGooglePlusConnected()));
	                if (isGooglePlusConnected()) 
	                {
	                	
	                	
	                } 
	            }

	            @Override
	            public void onError(ISDKException e) 
	            {
	                onSendError("loginWithGooglePlus", e);
	            }
	        });
    	}
    }
    
    /**
     * step goes in as an int under "achievementStep". As with score submission, only errors reach
     * Unity.
     */
    public void incrementAchievement(String achievementID,int step) 
    {
    	Bundle bundle = new Bundle();
        bundle.putString("achievementID", achievementID);
        bundle.putInt("achievementStep", step);
        ISDKPlatform.getInstance().incrementAchievement(this, bundle, new ISDKCallback<String>() 
        {
			@Override
			public void onSuccess(String result) 
			{
				
			}
			@Override
			public void onError(ISDKException e)
			{
				onSendError("incrementAchievement", e);
			}
		});
    }
    
    /**
     * Both connection checks are synchronous queries on the SDK singleton, and the achievement
     * methods rely on them.
     */
    public boolean isGooglePlusConnected()
    {
    	return ISDKPlatform.getInstance().isGooglePlusConnected();
    }
    
    public boolean isFacebookConnected()
    {
    	return ISDKPlatform.getInstance().isFacebookConnected();
    }
    
    public void getFacebookFriends() 
    {
    	ISDKPlatform.getInstance().getFacebookFriends(this, new ISDKCallback<String>(){
    		
			@Override
			public void onSuccess(String result) 
			{
				onLoginOK("getFacebookFriends", result);
			}

			@Override
			public void onError(ISDKException e) 
			{
				onSendError("getFacebookFriends", e);
			}
		});
    	
    }
    
    public void getGooglePlusFriends() 
    {
    	// Unlike the other friend queries, this SDK call takes no activity.
    	ISDKPlatform.getInstance().getGooglePlusFriends(new ISDKCallback<String>(){

			@Override
			public void onSuccess(String result) 
			{
				onLoginOK("getGooglePlusFriends", result);
			}

			@Override
			public void onError(ISDKException e) 
			{
				onSendError("getGooglePlusFriends", e);
			}
		});
    }
    
    public void getFriendsWithFacebookLogin() 
    {
    	ISDKPlatform.getInstance().getFriendsWithFacebookLogin(this, new ISDKCallback<String>(){

			@Override
			public void onSuccess(String result) 
			{
				onLoginOK("getFriendsWithFacebookLogin", result);
			}

			@Override
			public void onError(ISDKException e) 
			{
				onSendError("getFriendsWithFacebookLogin", e);
				
			}
		});
    }
    
    public void getFriendsWithGoogleLogin() 
    {
    	ISDKPlatform.getInstance().getFriendsWithGoogleLogin(this, new ISDKCallback<String>(){

			@Override
			public void onSuccess(String result) 
			{
				onLoginOK("getFriendsWithGoogleLogin", result);
			}

			@Override
			public void onError(ISDKException e) 
			{
				onSendError("getFriendsWithGoogleLogin", e);
				
			}
		});
    }
    
    /**
     * The message callback has no error branch, so each message the SDK delivers reaches Unity as
     * a "showBanner" result.
     */
    public void showBanner() {
        ISDKPlatform.getInstance().showBanner(this, new ISDKMsgCallback() {
            @Override
            public void getMsg(String result) {
                onLoginOK("showBanner", result);
            }
        });
        
    }
    
    public void gotoRatewithDialog()
    {
    	ISDKPlatform.getInstance().goToRateWithDialog(this);
    }
    
    public void ReqGatewayInfo(String minVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("app_version", minVersion);
        // The callback is raw-typed, so the result arrives as an Object and is turned into a
        // string before it is sent. minVersion is sent under the key "app_version".
        ISDKPlatform.getInstance().getServerList(this, bundle, new ISDKCallback() {
            @Override
            public void onSuccess(Object result) {
                onLoginOK("ReqGatewayInfo", result.toString());
            }

            @Override
            public void onError(ISDKException e) {
                onSendError("ReqGatewayInfo", e);
            }
        });
    }

    
    public void startLocalPush(long timer, String message, int REPEATING_FLAG) {
    	// Uses notification id 0, so each call sets the same slot. REPEATING_FLAG equal to 1 turns
    	// repetition on, and any other value turns it off.
    	NotificationSystem.getInstance().setNotificationManager(this, 0, message, timer, REPEATING_FLAG == 1, false);
    }
    
	public void stopLocalPush() {
		// Every entry in the "LOH" preferences is wiped, not only timer data. commit writes
		// synchronously, so the store is empty before the notification is cancelled.
		SharedPreferences.Editor clearTimerData = getSharedPreferences("LOH", MODE_PRIVATE).edit();

		clearTimerData.clear();

		clearTimerData.commit();
		
		NotificationSystem.getInstance().cancelNotificationManager(this);
	}
	
	/**
	 * The scan screen's result comes back to onActivityResult under SCANNING_REQUEST_CODE;
	 * CLEAR_TOP drops any scan screen already on top of the stack so only one is open.
	 */
	public void TakePhoto(String type)
    {
  	  Intent intent = new Intent();
  	  intent.setClass(this, CaptureActivity.class);   
  	  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	  // The "type" string goes to the scan screen unchanged.
  	  intent.putExtra("type", type);
  	  startActivityForResult(intent, SCANNING_REQUEST_CODE);
    }

	public void RefreshPhotos(String filepath)
    {
  	    // Called from game scripts, so the broadcast is posted to the UI thread. It asks the media
  	    // scanner to index the one file at filepath so it shows up in galleries.
  	    runOnUiThread(new Runnable() {
  			@Override
  			public void run() {
  		         sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filepath))));
  			}
  	    });
      
    }
	
	
	public void CopyTextToClipboard(String text)
	{
		// The clipboard service is reached on the UI thread. The clip is stored as plain text
		// under the label "playerId" and replaces the current primary clip.
		runOnUiThread(new Runnable() {
  			@Override
  			public void run() {
  				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
  				ClipData clip = ClipData.newPlainText("playerId", text);  
  				cm.setPrimaryClip(clip);
  			}
  	    });
	}
    
}
