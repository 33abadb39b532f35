/*
 * Serves as the single entry point a game calls for SDK services: init sets up Facebook and Google
 * Plus login, the MBI log service, an AdWords conversion report and Google Play billing, and the
 * other methods delegate to AccountManager, PayManager, MBILogManager, GcmManager, BannerManager
 * and a few utility classes. Most account and payment methods wrap the game's ISDKCallback in an
 * inner callback. That inner callback first writes an MBI log record or updates the token and uid
 * in shared preferences, then forwards success or error unchanged. The token and uid saved by
 * getAccountToken and the switch methods are read back by the parameterless bind, unbind, invite,
 * purchase and patch methods, so a token should be obtained before those run. The Activity
 * lifecycle forwards act only after init has set isInit, apart from the two permission forwards.
 */
package com.ixraro.isdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.isdk.account.constant.AccountConstants;
import com.ixraro.isdk.account.constant.PlatformConstants;
import com.ixraro.isdk.account.entity.FacebookInviteEntity;
import com.ixraro.isdk.account.manager.AccountManager;
import com.ixraro.isdk.account.manager.ServerListManager;
import com.ixraro.isdk.banner.manager.BannerManager;
import com.ixraro.isdk.core.callback.ISDKCallback;
import com.ixraro.isdk.core.callback.ISDKMsgCallback;
import com.ixraro.isdk.core.callback.ISDKStringCallback;
import com.ixraro.isdk.core.callback.PermissionCallback;
import com.ixraro.isdk.core.exception.ISDKException;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.CheckUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.core.utils.ResourcesUtil;
import com.ixraro.isdk.core.utils.SPUtils;
import com.ixraro.isdk.core.utils.SystemUtils;
import com.ixraro.isdk.gcm.manager.GcmManager;
import com.ixraro.isdk.mbi.callback.MBICallBack;
import com.ixraro.isdk.mbi.manager.MBILogManager;
import com.ixraro.isdk.mbi.manager.MBIServiceManager;
import com.ixraro.isdk.pay.entiy.PayEntity;
import com.ixraro.isdk.pay.manager.PayManager;
import com.ixraro.isdk.permission.manager.ISDKPermissionManager;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <ul>
 * 为游戏提供以下服务的入口类：
 * <li>★ 游戏初始化
 * <li>★ 获取 MBI 设备号
 * <li>★ 注册登陆（Token 机制）
 * <li>★ 切换账号
 * <li>★ 邀请
 * <li>★ 分享 Feed
 * <li>★ 绑定/解绑定账号
 * <li>★ 获取游戏好友列表
 * <li>★ 打印游戏事件日志
 * <li>★ 打印 Banner 打开日志
 * <li>★ 获取渠道编号
 * <li>★ 调用 Banner
 * <li>★ 充值
 * <li>★ 补单
 * <li>★ 注册 GCM
 * <li>★ RunTime Permission</li>
 * <li>★ Rate</li>
 * <li>★ 获取服务器列表</li>
 * <ul>
 * <p>
 * 所有 ISDK 的 Action 需使用到 Android Framework 的功能。
 * ISDK 要求在相应 Activity 中添加如下方法。
 * <ul>
 * <li>onResume（）
 * <li>onPause（）
 * <li>onStop（）
 * <li>onDestroy（）
 * <li>onActivityResult（）
 * <ul>
 */
public class ISDKPlatform {
    /**
     * Bundle渠道String类型
     */
    public static final String PROTOCOL_CHANNEL = "channel";      //Bundle渠道String类型
    /**
     * Bundle渠道Google类型
     */
    public static final String PROTOCOL_CHANNEL_GOOGLE = "google";  //Bundle渠道Google类型
    /**
     * Bundle渠道Amazon类型
     */
    public static final String PROTOCOL_CHANNEL_AMAZONE = "amazone";//Bundle渠道Amazon类型

    //-------------------------------   singleton     -----------------------------------

    /**
     * 获取单例
     *
     * @return 单例的 ISDKPlatform 实例
     */
    public static ISDKPlatform getInstance() {
        // instance is already assigned when the class loads, so this synchronized double check
        // creates an object only if the field is null; locking on the class keeps two threads from
        // each constructing one.
        if (instance == null) {
            synchronized (ISDKPlatform.class) {
                if (instance == null)
                    instance = new ISDKPlatform();
            }
        }
        // Every caller gets this one shared object, which also holds isInit, so init and the
        // lifecycle calls must reach the same instance through this method.
        return instance;
    }

    /**
     * Created eagerly at class initialization, so getInstance normally returns this object without
     * taking the lock.
     */
    private static ISDKPlatform instance = new ISDKPlatform();

    /**
     * Private, so getInstance is the only way to reach the shared object.
     */
    private ISDKPlatform() {
    }

    //-------------------------------   static 参数     -----------------------------------

    public static final String PROTOCOL_USER_ID = AccountConstants.ACCOUNT_UID;
    /**
     * Carries the open id that unbindAccount logs on success; the parameterless unbind methods
     * fill it from getOpenId instead of taking it from the game.
     */
    public static final String PROTOCOL_OPEN_ID = AccountConstants.ACCOUNT_OID;
    /**
     * These invite and share keys are not read in this class; invite and share pass the caller's
     * Bundle to AccountManager as it is.
     */
    public static final String PROTOCOL_INVITE_MESSAGE = "facebook_invite_message";
    public static final String PROTOCOL_SHARE_CONTENT_TITLE = "facebook_share_content_title";
    public static final String PROTOCOL_SHARE_CONTENT_DESCRIPTION = "facebook_share_content_description";
    public static final String PROTOCOL_SHARE_IMAGE_URL = "facebook_share_image_url";
    public static final String PROTOCOL_SHARE_CONTENT_URL = "facebook_share_content_url";

    /**
     * Account type key and its two values; bindAccount, unbindAccount and switchAccount compare
     * the Bundle's type against these, and a type matching neither makes bind and switch do
     * nothing, while unbind only skips its logout step.
     */
    public static final String PROTOCOL_ACCOUNT_TYPE = PlatformConstants.PLATFORM;
    public static final String PROTOCOL_ACCOUNT_TYPE_FACEBOOK = PlatformConstants.PLATFORM_FACEBOOK;
    public static final String PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS = PlatformConstants.PLATFORM_GOOGLE_PLUS;

    /**
     * Key for the app version in the Bundle handed to getServerList; nothing in this class reads
     * it.
     */
    public static final String PROTOCOL_GETSERVERLIST_APPVERSION = "app_version";
    /**
     * Boolean switch mode: when true, the switch methods log out of the platform first; a missing
     * key reads as false, so no logout happens.
     */
    public static final String PROTOCOL_ACCOUNT_SWITCH_MODE_WITH_LOGIN = "switchMode";
    /**
     * Log name passed into MBIServiceManager.init during init.
     */
    public static final String PROTOCOL_MBI_LOG_NAME = "mbiLog";
    /**
     * Role and goods keys copied one by one into a PayEntity by purchase and purchaseGoogle; each
     * is read with getString, so price and count must be put as strings, since a value stored with
     * putInt reads back as null.
     */
    public static final String PROTOCOL_GROUP_ID = "groupId";
    public static final String PROTOCOL_ROLE_ID = "roleId";
    public static final String PROTOCOL_ROLE_NAME = "roleName";
    public static final String PROTOCOL_PUSH_INFO = "pushInfo";
    public static final String PROTOCOL_GOODS_ID = "goodsId";
    public static final String PROTOCOL_GOODS_REGIST_ID = "goodsRegistId";
    public static final String PROTOCOL_GOODS_NAME = "goodsName";
    public static final String PROTOCOL_GOODS_DESC = "goodsDesc";
    public static final String PROTOCOL_GOODS_PRICE = "goodsPrice";
    public static final String PROTOCOL_GOODS_NUM = "goodsNum";
    /**
     * Release type key whose three int values follow; nothing in this class reads it.
     */
    public static final String PROTOCOL_RELEASE_TYPE = "releaseType";
    /**
     * Leaderboard and achievement keys: id and score are read as strings and the score is then
     * parsed with Long.valueOf, while the step is read with getInt, which gives 0 when absent.
     */
    public static final String PROTOCOL_ACHIEVEMENT_ID = "achievementID";
    public static final String PROTOCOL_ACHIEVEMENT_SCORE = "achievementScore";
    public static final String PROTOCOL_ACHIEVEMENT_STEP = "achievementStep";
    /**
     * Boolean flag read by init and both purchase methods: when true, a payment failure may show a
     * system dialog; an absent key reads as false and no dialog appears.
     */
    public static final String PROTOCOL_SHOW_DIALOG = "showDialog";

    public static final int PROTOCOL_RELEASE_TYPE_PRODUCTION = 0;
    public static final int PROTOCOL_RELEASE_TYPE_ALPHA = 1;
    public static final int PROTOCOL_RELEASE_TYPE_BETA = 2;

    /**
     * Passed by the game as the rateTimeName argument of getRateTimes, which hands the int on to
     * SystemUtils.
     */
    public static int PROTOCOL_KEY_RATEOK = 1;
    public static int PROTOCOL_KEY_RATECANCEL = 0;

    /**
     * Shared preferences file and key for the payment-init failure counter kept by init; the count
     * is written as a String, not an int.
     */
    public static final String FILE_SP_ISDK = "isdkSp";
    public static final String FILE_SP_ISDK_DIALOG_COUNTER = "isdkSpDialogCounter";

    /**
     * Returned as is by getSDKVersion.
     */
    private static String ISDK_VERSION = "2.5.5";
    /**
     * Gate for the lifecycle forwards: false until init reaches its last line, so onResume,
     * onPause, onStop, onDestroy and most of onActivityResult do nothing before that. It lives on
     * the shared singleton and nothing in this class sets it back to false.
     */
    private boolean isInit = false;

    //-------------------------------   ISDK 流程     -----------------------------------

    /**
     * ISDK 初始化。
     * <br>主要功能：
     * <li>★ 初始化账号组件。
     * <li>★ 初始化 MBI。
     * <li>★ 初始化支付流程。
     * <br>非主要功能：
     * <li>☆ 如果游戏有需求，则建议在 onCreate（）中使用。
     * <li>☆ bundle 参数通过 {@link ISDKPlatform ISDKPlatform}静态成员来设置。
     *
     * @param activity 初始化的 Activity，一般为游戏的 MainActivity
     * @param bundle   初始化参数
     * @param callback 支付初始化结果的回调
     */

    public void init(final Context activity, final Bundle bundle, final ISDKCallback<String> callback) {
        // Runs the check on the context and bundle first, before any SDK component is touched.
        CheckUtil.checkInit(activity, bundle);
        // Both social login clients are set up on the same context that the game passed in.
        AccountManager.getInstance().initFacebook(activity);
        AccountManager.getInstance().initGooglePlus(activity);
        //MBI 进行初始化
        String mbiKey = AppInfoUtil.getMetaData("mbi.app_key");
        // The MBI key and upload URL come from manifest meta-data through AppInfoUtil, not from
        // the Bundle.
        String mbiUrl = AppInfoUtil.getMetaData("mbi.upload_url");
        // The context is cast to Activity here, so init must be given an Activity: an application
        // context throws ClassCastException. Debug mode is on only when the debug-mode value
        // equals the string 1.
        MBIServiceManager.getInstance().init((Activity) activity,
                bundle.getString(PROTOCOL_MBI_LOG_NAME), "1".equals(AppInfoUtil.getDebugMode()),
                mbiKey, mbiUrl, new MBICallBack() {
                    @Override
                    public void onFinished() {
                        // Completion is only logged; nothing later in init depends on this
                        // callback.
                        LogUtil.d("MBI init finish.");
                    }
                });
        // AdWords id and label also come from meta-data; the conversion is reported on the
        // application context with the value 0.00 and the repeatable flag set to false.
        String googleConversionID = AppInfoUtil.getMetaData("mbi.adwords_id");
        String googleConversionLable = AppInfoUtil.getMetaData("mbi.adwords_lable");
        AdWordsConversionReporter.reportWithConversionId(activity.getApplicationContext(),
                googleConversionID, googleConversionLable, "0.00", false);
        // The billing setup result drives the game's callback: success passes the string through,
        // while an error may show a dialog before the exception is forwarded.
        PayManager.getInstance().initGooglePlay(activity, bundle, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Success leaves the failure counter as it is, so the count carries over between
                // failures separated by successes.
                callback.onSuccess(s);
            }

            @Override
            public void onError(ISDKException e) {
                // 支付初始化失败时，每 10 次提示一次对话框
                if (bundle.getBoolean(PROTOCOL_SHOW_DIALOG)) {
                    // Trace with showDialog true: the first failure finds no counter, saves 1 and
                    // shows the dialog. Failures two to ten read 1 to 9, skip the dialog and save
                    // 2 to 10. Failure eleven reads 10, 10 % 10 is 0 so the dialog shows, and 10 %
                    // 10 + 1 saves 1 again.
                    Map<String, Object> map = SPUtils.getSP(activity, FILE_SP_ISDK);
                    // A missing map or key takes the outer else branch and restarts the count at 1
                    // with a dialog.
                    if (map != null && map.get(FILE_SP_ISDK_DIALOG_COUNTER) != null) {
                        // Cast to String because this method only ever writes the counter in
                        // string form.
                        String counter = (String) map.get(FILE_SP_ISDK_DIALOG_COUNTER);
                        if (!TextUtils.isEmpty(counter)) {
                            // Integer.parseInt throws NumberFormatException if the stored text is
                            // not an integer.
                            if (Integer.parseInt(counter) % 10 == 0) {
                                // The dialog text is the string resource that ResourcesUtil looks
                                // up by name; the null third argument is passed as is.
                                SystemUtils.showSystemDialog(activity, activity.
                                        getString(ResourcesUtil.getString("isdk_pay_int_dialog")), null);
                            }
                            Map<String, Object> saveMap = new HashMap<String, Object>();
                            // Adding 1 after the modulo wraps 10 back to 1, so the stored counter
                            // stays between 1 and 10.
                            saveMap.put(FILE_SP_ISDK_DIALOG_COUNTER, "" + (Integer.parseInt(counter) % 10 + 1));
                            SPUtils.saveSP(activity, FILE_SP_ISDK, saveMap);
                        } else {
                            // An empty stored counter is handled like a missing one: save 1 and
                            // show the dialog.
                            Map<String, Object> saveMap = new HashMap<String, Object>();
                            saveMap.put(FILE_SP_ISDK_DIALOG_COUNTER, "1");
                            SPUtils.saveSP(activity, FILE_SP_ISDK, saveMap);
                            SystemUtils.showSystemDialog(activity, activity.
                                    getString(ResourcesUtil.getString("isdk_pay_int_dialog")), null);
                        }
                    } else {
                        // First recorded failure: the count starts at 1 and the dialog shows at
                        // once.
                        Map<String, Object> saveMap = new HashMap<String, Object>();
                        saveMap.put(FILE_SP_ISDK_DIALOG_COUNTER, "1");
                        SPUtils.saveSP(activity, FILE_SP_ISDK, saveMap);
                        SystemUtils.showSystemDialog(activity, activity.
                                getString(ResourcesUtil.getString("isdk_pay_int_dialog")), null);
                    }
                }
                // After the dialog handling, the original exception goes to the game unchanged.
                callback.onError(e);
            }
        });
        // Assigned after the setup calls return; the payment callback does not change it, so a
        // billing error still leaves the lifecycle forwards active.
        isInit = true;
    }

    /**
     * 获取 Token，比如游戏自己要做验证。会先从 sharedPreference 中获取，如果没有，则从 SDK 注册一个
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void getAccountToken(final Context context, final ISDKCallback<String> callback) {
        //如果 sp 中之前存过，则取出之前的
        String token = SPUtils.getTokenSP(context);
        // Cached path: a stored token is returned together with the stored uid as a JSON object
        // with token and uid keys, and the method returns before any registration.
        if (!TextUtils.isEmpty(token)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("token", token);
                obj.put("uid", SPUtils.getUidSP(context));
                // The get-token MBI log is written on both the cached path and the registration
                // path.
                MBILogManager.printGetTokenLog(context);
                callback.onSuccess(obj.toString());
                return;
            } catch (JSONException ex) {
                LogUtil.e(ex.getCause());
                // 99999 is the code this class reports for JSON failures here and in the switch
                // methods; the message comes from the JSONException.
                ISDKException exception = new ISDKException(99999, ex.getMessage());
                callback.onError(exception);
            }
        }
        //如果获取不到，则从 sdk 注册一个
        AccountManager.getInstance().regist(context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String token) {
                try {
                    JSONObject obj = new JSONObject(token);
                    // Token and uid are saved before the game is told, so a getUidSP call made
                    // inside the game's callback already sees the new uid.
                    SPUtils.setTokenSP(context, obj.getString("token"));
                    SPUtils.setUidSP(context, obj.getString("uid"));
                    MBILogManager.printGetTokenLog(context);
                    // The raw registration response is passed on, not a rebuilt object as on the
                    // cached path.
                    callback.onSuccess(token);
                } catch (JSONException ex) {
                    LogUtil.e(ex.getCause());
                    ISDKException exception = new ISDKException(99999, ex.getMessage());
                    callback.onError(exception);
                }
            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 游戏事件日志
     *
     * @param context   上下文
     * @param eventCode 事件编号
     */
    public void printGameEventLog(Context context, String eventCode) {
        // Forwards straight to MBILogManager; this method checks neither the uid nor the init
        // state.
        MBILogManager.printGameEventLog(context, eventCode);
    }

    /**
     * Banner 打开事件
     *
     * @param context
     * @param platform 平台
     * @param uid      用户id
     * @param bannerId bannerId
     * @param isForced 是否强制
     * @param canClick 是否可点击
     */
    public void printBannerOpenLog(Context context, String platform, String uid, String bannerId, String isForced, String canClick) {
        // All six values are passed as given; the forced and clickable flags are strings, not
        // booleans.
        MBILogManager.printBannerOpenLog(context, platform, uid, bannerId, isForced, canClick);
    }

    /**
     * 绑定账号。
     * <br>主要功能：
     * <li>绑定账号。
     * <br>非主要功能：
     * <li>☆ bundle 参数通过 {@link ISDKPlatform ISDKPlatform}静态成员来设置。
     *
     * @param context  上下文
     * @param bundle   绑定用的 Bundle 参数
     * @param callback 绑定后的回调
     */
    public void bindAccount(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        // The type is read from the Bundle; a type that is neither Facebook nor Google Plus falls
        // through both branches and the callback is never called.
        if (PROTOCOL_ACCOUNT_TYPE_FACEBOOK.equals(bundle.getString(PROTOCOL_ACCOUNT_TYPE))) {
            // Ends any current Facebook session before binding; the false argument is passed to
            // AccountManager as is.
            AccountManager.getInstance().logoutWithFacebook(context, false);
            AccountManager.getInstance().bindWithFacebook(context, bundle, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        // The bind response is parsed only for the log: oid and name come from it,
                        // while type and uid come from the caller's Bundle.
                        JSONObject jsonObject = new JSONObject(s);
                        MBILogManager.printBindLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE), bundle.getString(PROTOCOL_USER_ID),
                                "1", jsonObject.getString("oid"), jsonObject.getString("name"));
                    } catch (JSONException e) {
                        // A parse failure is only logged; the game still gets success with the raw
                        // string.
                        LogUtil.e(e.getMessage());
                    }
                    // Success is forwarded whether or not the bind log could be written.
                    callback.onSuccess(s);
                }

                @Override
                public void onError(ISDKException e) {
                    // Failure is logged with status 0 and -1 in place of both open id and name.
                    MBILogManager.printBindLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE), bundle.getString(PROTOCOL_USER_ID),
                            "0", "-1", "-1");
                    callback.onError(e);
                }
            });
        } else if (PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS.equals(bundle.getString(PROTOCOL_ACCOUNT_TYPE))) {
            // Same flow for Google Plus: log out, bind, then log status 1 with the parsed oid and
            // name or status 0 with -1 values, and forward the result.
            AccountManager.getInstance().logoutWithGooglePlus(context, false);
            AccountManager.getInstance().bindWithGooglePlus(context, bundle, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        MBILogManager.printBindLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE), bundle.getString(PROTOCOL_USER_ID),
                                "1", jsonObject.getString("oid"), jsonObject.getString("name"));
                    } catch (JSONException e) {
                        LogUtil.e(e.getMessage());
                    }
                    callback.onSuccess(s);
                }

                @Override
                public void onError(ISDKException e) {
                    MBILogManager.printBindLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE), bundle.getString(PROTOCOL_USER_ID),
                            "0", "-1", "-1");
                    callback.onError(e);
                }
            });

        }
    }

    /**
     * Builds its own Bundle holding only the stored uid, so getAccountToken or a switch must have
     * saved a uid first; no account type is put into this Bundle.
     */
    public void bindFacebookAccount(final Context context, final ISDKCallback<String> callback) {
        final Bundle bundle = new Bundle();
        bundle.putString(PROTOCOL_USER_ID, SPUtils.getUidSP(context));
        AccountManager.getInstance().logoutWithFacebook(context, false);
        AccountManager.getInstance().bindWithFacebook(context, bundle, new ISDKCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Type and uid for the log come from the constant and shared preferences, not
                    // from a Bundle.
                    MBILogManager.printBindLog(context, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_FACEBOOK, SPUtils.getUidSP(context),
                            "1", jsonObject.getString("oid"), jsonObject.getString("name"));
                } catch (JSONException e) {
                    LogUtil.e(e.getMessage());
                }
                callback.onSuccess(s);
            }

            @Override
            public void onError(ISDKException e) {
                MBILogManager.printBindLog(context, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_FACEBOOK, SPUtils.getUidSP(context),
                        "0", "-1", "-1");
                callback.onError(e);
            }
        });
    }

    /**
     * Google Plus form of bindFacebookAccount, again with a Bundle holding only the stored uid.
     */
    public void bindGoogleAccount(final Context context, final ISDKCallback<String> callback) {
        final Bundle bundle = new Bundle();
        bundle.putString(PROTOCOL_USER_ID, SPUtils.getUidSP(context));
        AccountManager.getInstance().logoutWithGooglePlus(context, false);
        AccountManager.getInstance().bindWithGooglePlus(context, bundle, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    MBILogManager.printBindLog(context, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS, SPUtils.getUidSP(context),
                            "1", jsonObject.getString("oid"), jsonObject.getString("name"));
                } catch (JSONException e) {
                    LogUtil.e(e.getMessage());
                }
                callback.onSuccess(s);
            }

            @Override
            public void onError(ISDKException e) {
                MBILogManager.printBindLog(context, ISDKPlatform.PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS, SPUtils.getUidSP(context),
                        "0", "-1", "-1");
                callback.onError(e);
            }
        });

    }

    /**
     * 解绑定账号。
     * <br>主要功能：
     * <li>解绑定账号。
     * <br>非主要功能：
     * <li>☆ bundle 参数通过 {@link ISDKPlatform ISDKPlatform}静态成员来设置。
     *
     * @param context  上下文
     * @param bundle   解绑定账号参数
     * @param callback 回调
     */
    public void unbindAccount(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        // The logout depends on the type, but the unbind request below is sent for any type,
        // including one that matches neither platform.
        if (PROTOCOL_ACCOUNT_TYPE_FACEBOOK.equals(bundle.getString(PROTOCOL_ACCOUNT_TYPE))) {
            AccountManager.getInstance().logoutWithFacebook(context, false);
        } else if (PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS.equals(bundle.getString(PROTOCOL_ACCOUNT_TYPE))) {
            AccountManager.getInstance().logoutWithGooglePlus(context, false);
        }
        // Success logs the open id from the caller's Bundle, so the caller must put
        // PROTOCOL_OPEN_ID; failure logs -1 in its place.
        AccountManager.getInstance().unbindAccount(context, bundle, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                MBILogManager.printUnBindLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE), bundle.getString(PROTOCOL_USER_ID),
                        "1", bundle.getString(PROTOCOL_OPEN_ID));
                callback.onSuccess(s);
            }

            @Override
            public void onError(ISDKException e) {
                MBILogManager.printUnBindLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE), bundle.getString(PROTOCOL_USER_ID),
                        "0", "-1");
                callback.onError(e);
            }
        });
    }

    /**
     * Unbinds from stored state: logs out of Facebook, reads the stored uid, asks AccountManager
     * for the Facebook open id using the stored token, then unbinds with a Bundle of type, uid and
     * open id.
     */
    public void unbindFacebookAccount(final Context context, final ISDKCallback<String> callback) {
        AccountManager.getInstance().logoutWithFacebook(context, false);
        final String uid = SPUtils.getUidSP(context);
        // An empty stored uid fails at once with a status 0 log and no request to AccountManager.
        if (uid.isEmpty()) {
            MBILogManager.printUnBindLog(context, PROTOCOL_ACCOUNT_TYPE_FACEBOOK, uid,
                    "0", "-1");
            // Code 0 with this fixed message tells the game that no uid was stored.
            ISDKException exception = new ISDKException(0, "the sp uid is null");
            callback.onError(exception);
        } else {
            final Bundle bundle = new Bundle();
            bundle.putString(PROTOCOL_ACCOUNT_TYPE, PROTOCOL_ACCOUNT_TYPE_FACEBOOK);
            bundle.putString(PROTOCOL_USER_ID, uid);
            // The open id lookup needs the stored token as well as the uid.
            AccountManager.getInstance().getOpenId(context, uid, SPUtils.getTokenSP(context), PROTOCOL_ACCOUNT_TYPE_FACEBOOK, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // Type and uid are put again with the same values set before the lookup; only
                    // the open id is new.
                    bundle.putString(PROTOCOL_USER_ID, uid);
                    bundle.putString(PROTOCOL_ACCOUNT_TYPE, PROTOCOL_ACCOUNT_TYPE_FACEBOOK);
                    bundle.putString(PROTOCOL_OPEN_ID, s);
                    AccountManager.getInstance().unbindAccount(context, bundle, new ISDKCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // The logged open id is the one that getOpenId just returned.
                            MBILogManager.printUnBindLog(context, PROTOCOL_ACCOUNT_TYPE_FACEBOOK, uid,
                                    "1", bundle.getString(PROTOCOL_OPEN_ID));
                            callback.onSuccess(s);
                        }

                        @Override
                        public void onError(ISDKException e) {
                            MBILogManager.printUnBindLog(context, PROTOCOL_ACCOUNT_TYPE_FACEBOOK, uid,
                                    "0", "-1");
                            callback.onError(e);
                        }
                    });
                }

                @Override
                public void onError(ISDKException e) {
                    // A failed open id lookup writes no unbind log and goes straight to the game.
                    callback.onError(e);
                }
            });
        }
    }

    /**
     * Google Plus form of unbindFacebookAccount, in the same order: logout, stored uid check, open
     * id lookup, unbind.
     */
    public void unbindGoogleAccount(final Context context, final ISDKCallback<String> callback) {
        AccountManager.getInstance().logoutWithGooglePlus(context, false);
        final String uid = SPUtils.getUidSP(context);
        if (uid.isEmpty()) {
            MBILogManager.printUnBindLog(context, PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS, uid,
                    "0", "-1");
            ISDKException exception = new ISDKException(0, "the sp uid is null");
            callback.onError(exception);
        } else {
            final Bundle bundle = new Bundle();
            bundle.putString(PROTOCOL_ACCOUNT_TYPE, PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS);
            bundle.putString(PROTOCOL_USER_ID, uid);
            // The uid is read back from the Bundle, which holds the same stored uid.
            AccountManager.getInstance().getOpenId(context, bundle.getString(PROTOCOL_USER_ID),
                    SPUtils.getTokenSP(context), PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS,
                    new ISDKCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // Only the open id is added here; type and uid were put before the
                            // lookup.
                            bundle.putString(PROTOCOL_OPEN_ID, s);
                            AccountManager.getInstance().unbindAccount(context, bundle, new ISDKCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    MBILogManager.printUnBindLog(context, PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS, uid,
                                            "1", bundle.getString(PROTOCOL_OPEN_ID));
                                    callback.onSuccess(s);
                                }

                                @Override
                                public void onError(ISDKException e) {
                                    MBILogManager.printUnBindLog(context, PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS, uid,
                                            "0", "-1");
                                    callback.onError(e);
                                }
                            });
                        }

                        @Override
                        public void onError(ISDKException e) {
                            callback.onError(e);
                        }
                    });
        }
    }

    /**
     * 切换账号。
     * <br>主要功能：
     * <li>切换账号。
     * <br>非主要功能：
     * <li>☆ 当使用 bundle 中的 switchMode 参数为 true 时，先登出当前平台再切换。
     * <li>☆ 当使用 bundle 中的 switchMode 参数为 false 时，不登出直接切换。
     *
     * @param context  上下文
     * @param bundle   切换账号参数
     * @param callback 回调
     */
    public void switchAccount(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        // For Facebook the switch mode also sets facebook_bind_flag: a relogin switch logs out and
        // sets the flag false, while a switch without relogin skips the logout and sets it true.
        if (PROTOCOL_ACCOUNT_TYPE_FACEBOOK.equals(bundle.getString(PROTOCOL_ACCOUNT_TYPE))) {
            if (bundle.getBoolean(PROTOCOL_ACCOUNT_SWITCH_MODE_WITH_LOGIN)) {
                AccountManager.getInstance().logoutWithFacebook(context, false);
                bundle.putBoolean("facebook_bind_flag", false);
            } else {
                bundle.putBoolean("facebook_bind_flag", true);
            }
            // On success the new token and uid are parsed and saved, replacing what
            // getAccountToken stored, before the game callback runs.
            AccountManager.getInstance().switchAccountWithFacebook(context, bundle, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    try {
                        JSONObject obj = new JSONObject(token);
                        // The switch log is written before the new uid is saved, so it records the
                        // uid that was stored before the switch.
                        MBILogManager.printSwitchLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE),
                                SPUtils.getUidSP(context), "1");
                        SPUtils.setTokenSP(context, obj.getString("token"));
                        SPUtils.setUidSP(context, obj.getString("uid"));
                        callback.onSuccess(token);
                    } catch (JSONException ex) {
                        LogUtil.e(ex.getCause());
                        ISDKException exception = new ISDKException(99999, ex.getMessage());
                        callback.onError(exception);
                    }
                }

                @Override
                public void onError(ISDKException e) {
                    // On failure the stored uid is unchanged, so the log shows the current account
                    // with status 0.
                    MBILogManager.printSwitchLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE),
                            SPUtils.getUidSP(context), "0");
                    callback.onError(e);
                }
            });
        } else if (PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS.equals(bundle.getString(PROTOCOL_ACCOUNT_TYPE))) {
            // For Google Plus the switch mode only decides the logout; no bind flag is put into
            // the Bundle.
            if (bundle.getBoolean(PROTOCOL_ACCOUNT_SWITCH_MODE_WITH_LOGIN)) {
                AccountManager.getInstance().logoutWithGooglePlus(context, false);
            }
            AccountManager.getInstance().switchAccountWithGooglePlus(context, bundle, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    try {
                        JSONObject obj = new JSONObject(token);
                        MBILogManager.printSwitchLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE),
                                SPUtils.getUidSP(context), "1");
                        SPUtils.setTokenSP(context, obj.getString("token"));
                        SPUtils.setUidSP(context, obj.getString("uid"));
                        callback.onSuccess(token);
                    } catch (JSONException ex) {
                        LogUtil.e(ex.getCause());
                        ISDKException exception = new ISDKException(99999, ex.getMessage());
                        callback.onError(exception);
                    }
                }

                @Override
                public void onError(ISDKException e) {
                    MBILogManager.printSwitchLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE),
                            SPUtils.getUidSP(context), "0");
                    callback.onError(e);
                }
            });
        }

    }

    /**
     * Builds the Bundle that switchAccount would get for Facebook, with reLogin as the switch
     * mode, then runs the same steps.
     */
    public void switchFacebookAccount(final Context context, boolean reLogin, final ISDKCallback<String> callback) {
        final Bundle bundle = new Bundle();
        bundle.putString(PROTOCOL_ACCOUNT_TYPE, PROTOCOL_ACCOUNT_TYPE_FACEBOOK);
        bundle.putBoolean(ISDKPlatform.PROTOCOL_ACCOUNT_SWITCH_MODE_WITH_LOGIN, reLogin);
        // Reads back the value just stored, so this test equals reLogin.
        if (bundle.getBoolean(PROTOCOL_ACCOUNT_SWITCH_MODE_WITH_LOGIN)) {
            AccountManager.getInstance().logoutWithFacebook(context, false);
            bundle.putBoolean("facebook_bind_flag", false);
        } else {
            bundle.putBoolean("facebook_bind_flag", true);
        }
        AccountManager.getInstance().switchAccountWithFacebook(context, bundle, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String token) {
                try {
                    JSONObject obj = new JSONObject(token);
                    MBILogManager.printSwitchLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE),
                            SPUtils.getUidSP(context), "1");
                    SPUtils.setTokenSP(context, obj.getString("token"));
                    SPUtils.setUidSP(context, obj.getString("uid"));
                    callback.onSuccess(token);
                } catch (JSONException ex) {
                    LogUtil.e(ex.getCause());
                    ISDKException exception = new ISDKException(99999, ex.getMessage());
                    callback.onError(exception);
                }
            }

            @Override
            public void onError(ISDKException e) {
                MBILogManager.printSwitchLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE),
                        SPUtils.getUidSP(context), "0");
                callback.onError(e);
            }
        });
    }

    /**
     * Google Plus form of switchFacebookAccount; reLogin only decides whether to log out first.
     */
    public void switchGoogleAccount(final Context context, boolean reLogin, final ISDKCallback<String> callback) {
        final Bundle bundle = new Bundle();
        bundle.putString(PROTOCOL_ACCOUNT_TYPE, PROTOCOL_ACCOUNT_TYPE_GOOGLE_PLUS);
        bundle.putBoolean(ISDKPlatform.PROTOCOL_ACCOUNT_SWITCH_MODE_WITH_LOGIN, reLogin);
        if (bundle.getBoolean(PROTOCOL_ACCOUNT_SWITCH_MODE_WITH_LOGIN)) {
            AccountManager.getInstance().logoutWithGooglePlus(context, false);
        }
        AccountManager.getInstance().switchAccountWithGooglePlus(context, bundle, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String token) {
                try {
                    JSONObject obj = new JSONObject(token);
                    MBILogManager.printSwitchLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE),
                            SPUtils.getUidSP(context), "1");
                    SPUtils.setTokenSP(context, obj.getString("token"));
                    SPUtils.setUidSP(context, obj.getString("uid"));
                    callback.onSuccess(token);
                } catch (JSONException ex) {
                    LogUtil.e(ex.getCause());
                    ISDKException exception = new ISDKException(99999, ex.getMessage());
                    callback.onError(exception);
                }
            }

            @Override
            public void onError(ISDKException e) {
                MBILogManager.printSwitchLog(context, bundle.getString(PROTOCOL_ACCOUNT_TYPE),
                        SPUtils.getUidSP(context), "0");
                callback.onError(e);
            }
        });
    }

    /**
     * 分享
     *
     * @param context  上下文
     * @param bundle   分享参数
     * @param callback 回调
     */
    public void share(Context context, Bundle bundle, ISDKCallback<String> callback) {
        // Only Facebook is used; the Bundle and callback go to AccountManager unchanged.
        AccountManager.getInstance().shareWithFacebook(context, bundle, callback);
    }

    /**
     * 邀请
     *
     * @param context 上下文
     * @param bundle  调用参数
     */
    public void invite(final Context context, Bundle bundle, final ISDKCallback<String> callback) {
        // The button log is written before the invite starts, so it is recorded even when the
        // invite fails.
        MBILogManager.printInvitationButLog(context, SPUtils.getUidSP(context));
        AccountManager.getInstance().inviteWithFacebook(context, bundle, new ISDKCallback<FacebookInviteEntity>() {
            @Override
            public void onSuccess(FacebookInviteEntity entity) {
                // An empty request id is logged as -1; the log also records how many friend ids
                // came back.
                String requestId = TextUtils.isEmpty(entity.getRequestId()) ? "-1" : entity.getRequestId();
                MBILogManager.printInvitationLog(context, requestId,
                        entity.getFriendsIdList().size(), SPUtils.getUidSP(context));
                // The game gets the entity in the form that toJson returns.
                callback.onSuccess(entity.toJson());
            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 在线支付商品列表
     *
     * @param context
     * @param bundle   包含参数
     * @param callback 回调
     */
    public void items(Context context, Bundle bundle, ISDKCallback<String> callback) {
        //Google Play Store
        if ("google".equals(bundle.getString(PROTOCOL_CHANNEL))) {
            // Only the google channel requests a goods list, with the fixed argument 4001; the
            // amazone branch and any other channel do nothing and never call back.
            PayManager.getInstance().getGoodsListData(context, "4001", callback);
        }
        //Amazon
        else if ("amazone".equals(bundle.getString(PROTOCOL_CHANNEL))) {
        }
    }

    /**
     * 在线支付
     *
     * @param context
     * @param bundle   包含支付参数
     * @param callback 回调
     */
    public void purchase(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        // Copies the stored uid, the media channel id and the caller's role and goods values into
        // one PayEntity; the braces form a plain block that only groups these setters.
        final PayEntity payEntity = new PayEntity();
        {
            payEntity.setUId(SPUtils.getUidSP(context));
            payEntity.setGroupId(bundle.getString(PROTOCOL_GROUP_ID));
            payEntity.setRoleId(bundle.getString(PROTOCOL_ROLE_ID));
            payEntity.setRoleName(bundle.getString(PROTOCOL_ROLE_NAME));
            payEntity.setPushInfo(bundle.getString(PROTOCOL_PUSH_INFO));
            payEntity.setMediaChannelId(AppInfoUtil.getMediaChannelID());
            payEntity.setGoodsId(bundle.getString(PROTOCOL_GOODS_ID));
            payEntity.setGoodsRegistId(bundle.getString(PROTOCOL_GOODS_REGIST_ID));
            payEntity.setGoodsName(bundle.getString(PROTOCOL_GOODS_NAME));
            payEntity.setGoodsDesc(bundle.getString(PROTOCOL_GOODS_DESC));
            payEntity.setGoodsPrice(bundle.getString(PROTOCOL_GOODS_PRICE));
            payEntity.setGoodsNum(bundle.getString(PROTOCOL_GOODS_NUM));
        }
        //Google Play Store
        if ("google".equals(bundle.getString(PROTOCOL_CHANNEL))) {
            // Only the google channel pays; with amazone or any other channel the callback is
            // never called.
            PayManager.getInstance().payWithGooglePlay(context, payEntity, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // On success the price is parsed as a float for the log; a missing or
                    // non-numeric price is logged as 0, and the game callback runs either way.
                    MBILogManager.printRechargeButLog(context, 1,
                            loggedPrice(payEntity), SPUtils.getUidSP(context));
                    callback.onSuccess(s);
                }

                @Override
                public void onError(ISDKException e) {
                    // The error code chooses the logged status: 90002 logs 2, 7 logs 0, and any
                    // other code logs 0 and shows the dialog when showDialog is true. The amount
                    // is 0 on every failure.
                    if (90002 == e.getErrCode()) {
                        MBILogManager.printRechargeButLog(context, 2,
                                0, SPUtils.getUidSP(context));
                    } else if (7 == e.getErrCode()) {
                        MBILogManager.printRechargeButLog(context, 0,
                                0, SPUtils.getUidSP(context));
                    } else {
                        MBILogManager.printRechargeButLog(context, 0,
                                0, SPUtils.getUidSP(context));
                        if (bundle.getBoolean(PROTOCOL_SHOW_DIALOG)) {
                            SystemUtils.showSystemDialog(context, context.
                                    getString(ResourcesUtil.getString("isdk_pay_int_dialog")), null);
                        }
                    }
                    // The game gets the original exception after the log and any dialog.
                    callback.onError(e);
                }
            });

        }
        //Amazon
        else if ("amazone".equals(bundle.getString(PROTOCOL_CHANNEL))) {
        }
    }

    /**
     * The goods price for the recharge log: 0 when it is missing or not a number.
     */
    private static float loggedPrice(PayEntity payEntity) {
        // For the price "4.99" this returns 4.99f; NullPointerException is caught as well because
        // Float.parseFloat throws it when the price is null.
        try {
            return Float.parseFloat(payEntity.getGoodsPrice());
        } catch (NumberFormatException | NullPointerException e) {
            LogUtil.e(e);
            return 0;
        }
    }

    /**
     * Builds the same PayEntity and makes the same billing call as purchase, without the channel
     * check. On errors, code 7 is not handled on its own: it logs 0 and shows the dialog like any
     * other code.
     */
    public void purchaseGoogle(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        final PayEntity payEntity = new PayEntity();
        {
            payEntity.setUId(SPUtils.getUidSP(context));
            payEntity.setGroupId(bundle.getString(PROTOCOL_GROUP_ID));
            payEntity.setRoleId(bundle.getString(PROTOCOL_ROLE_ID));
            payEntity.setRoleName(bundle.getString(PROTOCOL_ROLE_NAME));
            payEntity.setPushInfo(bundle.getString(PROTOCOL_PUSH_INFO));
            payEntity.setMediaChannelId(AppInfoUtil.getMediaChannelID());
            payEntity.setGoodsId(bundle.getString(PROTOCOL_GOODS_ID));
            payEntity.setGoodsRegistId(bundle.getString(PROTOCOL_GOODS_REGIST_ID));
            payEntity.setGoodsName(bundle.getString(PROTOCOL_GOODS_NAME));
            payEntity.setGoodsDesc(bundle.getString(PROTOCOL_GOODS_DESC));
            payEntity.setGoodsPrice(bundle.getString(PROTOCOL_GOODS_PRICE));
            payEntity.setGoodsNum(bundle.getString(PROTOCOL_GOODS_NUM));
        }
        //Google Play Store
        PayManager.getInstance().payWithGooglePlay(context, payEntity, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                MBILogManager.printRechargeButLog(context, 1,
                        loggedPrice(payEntity), SPUtils.getUidSP(context));
                callback.onSuccess(s);
            }

            @Override
            public void onError(ISDKException e) {
                // Only 90002 logs status 2; every other code logs 0 and shows the dialog when
                // showDialog is true.
                if (90002 == e.getErrCode()) {
                    MBILogManager.printRechargeButLog(context, 2,
                            0, SPUtils.getUidSP(context));
                } else {
                    MBILogManager.printRechargeButLog(context, 0,
                            0, SPUtils.getUidSP(context));
                    if (bundle.getBoolean(PROTOCOL_SHOW_DIALOG)) {
                        SystemUtils.showSystemDialog(context, context.
                                getString(ResourcesUtil.getString("isdk_pay_int_dialog")), null);
                    }
                }
                callback.onError(e);
            }
        });
    }

    /**
     * 停滞的补单操作
     *
     * @param context  上下文
     * @param bundle   补单参数
     * @param callback 回调
     */
    public void patch(Context context, Bundle bundle, ISDKCallback<String> callback) {
        // For the google channel the stored uid is written into the caller's Bundle, replacing any
        // uid already there, before the Google Play patch call; other channels do nothing.
        if ("google".equals(bundle.getString(PROTOCOL_CHANNEL))) {
            bundle.putString(PROTOCOL_USER_ID, SPUtils.getUidSP(context));
            PayManager.getInstance().patchWithGooglePlay(context, bundle, callback);
        } else if ("amazone".equals(bundle.getString(PROTOCOL_CHANNEL))) {
        }
    }

    /**
     * Builds a fresh Bundle with the stored uid and the google channel, then makes the same call
     * as patch.
     */
    public void patchGoogle(Context context, ISDKCallback<String> callback) {
        Bundle bundle = new Bundle();
        bundle.putString(PROTOCOL_USER_ID, SPUtils.getUidSP(context));
        bundle.putString(PROTOCOL_CHANNEL, "google");
        PayManager.getInstance().patchWithGooglePlay(context, bundle, callback);
    }

    /**
     * 注册 GCM
     *
     * @param context  <br/>
     * @param callback <br/>
     */
    public void callGCM(Context context, final ISDKStringCallback<String> callback) {
        // The wrapper only passes the token on, so the game receives GcmManager's token string as
        // given.
        GcmManager.getInstance().init(context, new ISDKStringCallback<String>() {
            @Override
            public void finish(String token) {
                callback.finish(token);
            }
        });
    }

    /**
     * 显示 Banner
     *
     * @param context
     */
    public void showBanner(Context context, ISDKMsgCallback callback) {
        // Banner display and its callback are left entirely to BannerManager.
        BannerManager.getInstance().show(context, callback);
    }

    /**
     * 显示 Google 排行榜
     *
     * @param context
     */
    public void showLeaderBoards(final Context context, final ISDKCallback callback) {
        // When Google Plus is connected the board opens and success gets an empty string;
        // otherwise it logs in first and, on success, opens the board and passes on the login
        // result string.
        if (AccountManager.getInstance().isGooglePlusConnected()) {
            AccountManager.getInstance().showLeaderboard(context);
            // An empty string is what the game receives when no login was needed.
            callback.onSuccess("");
        } else {
            AccountManager.getInstance().loginWithGooglePlus(context, false, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    AccountManager.getInstance().showLeaderboard(context);
                    callback.onSuccess(s);
                }

                @Override
                public void onError(ISDKException e) {
                    callback.onError(e);
                }
            });
        }

    }

    /**
     * 显示 Google Achievements
     *
     * @param context
     */
    public void showAchievements(final Context context, final ISDKCallback callback) {
        // Same connect-or-login pattern as showLeaderBoards.
        if (AccountManager.getInstance().isGooglePlusConnected()) {
            AccountManager.getInstance().showAchievements(context);
            callback.onSuccess("");
        } else {
            AccountManager.getInstance().loginWithGooglePlus(context, false, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    AccountManager.getInstance().showAchievements(context);
                    callback.onSuccess(s);
                }

                @Override
                public void onError(ISDKException e) {
                    callback.onError(e);
                }
            });
        }

    }

    /**
     * 提交 Google 排行榜分数
     *
     * @param context
     */
    public void submitScore(final Context context, final Bundle bundle, final ISDKCallback callback) {
        // The score text is parsed with Long.valueOf, so a missing or non-numeric score throws
        // NumberFormatException before the callback; on the login path the throw happens inside
        // the login success callback.
        if (AccountManager.getInstance().isGooglePlusConnected()) {
            AccountManager.getInstance().submitScore(context, bundle.getString(PROTOCOL_ACHIEVEMENT_ID),
                    Long.valueOf(bundle.getString(PROTOCOL_ACHIEVEMENT_SCORE)));
            // Success is reported right after submitScore is called, without waiting for any
            // result.
            callback.onSuccess("");
        } else {
            AccountManager.getInstance().loginWithGooglePlus(context, false, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    AccountManager.getInstance().submitScore(context, bundle.getString(PROTOCOL_ACHIEVEMENT_ID),
                            Long.valueOf(bundle.getString(PROTOCOL_ACHIEVEMENT_SCORE)));
                    callback.onSuccess(s);
                }

                @Override
                public void onError(ISDKException e) {
                    callback.onError(e);
                }
            });
        }
    }

    /**
     * 达成 Google Achievements
     *
     * @param context
     * @param bundle
     */
    public void unlockAchievement(final Context context, final Bundle bundle, final ISDKCallback callback) {
        // Same pattern; only the achievement id is read from the Bundle.
        if (AccountManager.getInstance().isGooglePlusConnected()) {
            AccountManager.getInstance().unlockAchievement(context, bundle.getString(PROTOCOL_ACHIEVEMENT_ID));
            callback.onSuccess("");
        } else {
            AccountManager.getInstance().loginWithGooglePlus(context, false, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    AccountManager.getInstance().unlockAchievement(context, bundle.getString(PROTOCOL_ACHIEVEMENT_ID));
                    callback.onSuccess(s);
                }

                @Override
                public void onError(ISDKException e) {
                    callback.onError(e);
                }
            });
        }
    }

    /**
     * 达成 Google Achievements Increment
     *
     * @param context
     * @param bundle
     */
    public void incrementAchievement(final Context context, final Bundle bundle, final ISDKCallback callback) {
        // The step is read with getInt, so it must be put as an int; a missing step gives 0.
        if (AccountManager.getInstance().isGooglePlusConnected()) {
            AccountManager.getInstance().incrementAchievement(context, bundle.getString(PROTOCOL_ACHIEVEMENT_ID),
                    bundle.getInt(PROTOCOL_ACHIEVEMENT_STEP));
            callback.onSuccess("");
        } else {
            AccountManager.getInstance().loginWithGooglePlus(context, false, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    AccountManager.getInstance().incrementAchievement(context, bundle.getString(PROTOCOL_ACHIEVEMENT_ID),
                            bundle.getInt(PROTOCOL_ACHIEVEMENT_STEP));
                    callback.onSuccess(s);
                }

                @Override
                public void onError(ISDKException e) {
                    callback.onError(e);
                }
            });
        }
    }

    /**
     * 是否可调用 Facebook 接口
     *
     * @return 是否已连接
     */
    public boolean isFacebookConnected() {
        // Returns AccountManager's Facebook connection state as is.
        return AccountManager.getInstance().isFacebookConnected();
    }

    /**
     * 获取 Facebook 好友，用户需手动登录 Facebook
     *
     * @param context
     * @param callback
     */
    public void getFacebookFriends(Context context, ISDKCallback<String> callback) {
        // Passes straight through to AccountManager; getFriendsWithFacebookLogin below uses a
        // different AccountManager method.
        AccountManager.getInstance().getFacebookFriends(context, callback);
    }

    /**
     * 获取 Facebook 好友，未登录会自动登录
     *
     * @param context
     * @param callback
     */
    public void getFriendsWithFacebookLogin(Context context, ISDKCallback<String> callback) {
        AccountManager.getInstance().getFriendsWithFacebookLogin(context, callback);
    }

    /**
     * 是否可调用 GooglePlus 接口
     *
     * @return 是否登录
     */
    public boolean isGooglePlusConnected() {
        return AccountManager.getInstance().isGooglePlusConnected();
    }

    /**
     * Takes no context, unlike getFriendsWithGoogleLogin below.
     */
    public void getGooglePlusFriends(ISDKCallback<String> callback) {
        AccountManager.getInstance().getGooglePlusFriends(callback);
    }

    /**
     * Google counterpart of getFriendsWithFacebookLogin, delegated to AccountManager.
     */
    public void getFriendsWithGoogleLogin(Context context, ISDKCallback<String> callback) {
        AccountManager.getInstance().getFriendsWithGoogleLogin(context, callback);
    }

    /**
     * 获取 MBI Log 设备编号
     *
     * @param context 上下文
     * @return MBI 设备号
     */
    public String getMbiDeviceID(Context context) {
        // A static call on MBIServiceManager, not a call on the instance that init sets up.
        return MBIServiceManager.getDeviceId(context);
    }


    public void goToRateWithDialog(Context context) {
        // Delegates to SystemUtils; goToRate below calls the variant without a dialog.
        SystemUtils.showGooglePlayStoreWithDialog(context);
    }

    public void goToRate(Context context) {
        SystemUtils.showGooglePlayStoreWithoutDialog(context);
    }

    /**
     * 获得Rate框调用的次数
     *
     * @param context      上下文
     * @param rateTimeName PROTOCOL_KEY_RATEOK or PROTOCOL_KEY_RATECANCEL
     * @return 返回次数
     */
    public int getRateTimes(Context context, int rateTimeName) {
        // The int is handed to SystemUtils, which keeps the counts.
        return SystemUtils.getRateTimes(context, rateTimeName);
    }

    /**
     * RUNTIME PERMISSION
     */
    public void initPermissionManager(Context context, final String title, String msg, String leftButton, String rightButton) {
        // All four texts go to ISDKPermissionManager.init; this method adds nothing of its own.
        ISDKPermissionManager.getInstance().init(context, title, msg, leftButton, rightButton);
    }

    public void requestPermission(final String[] permissions, final PermissionCallback callback) {
        // The results come back through onRequestPermissionsResult and onActivityResult below,
        // which forward to the same manager.
        ISDKPermissionManager.getInstance().setPermissions(permissions, callback);
    }

    //-------------------------------   其他对外公开接口     -----------------------------------

    public String getSDKVersion() {
        // Fixed version string held by this class.
        return ISDK_VERSION;
    }

    public String getMediaChannelId() {
        // The same channel id that both purchase methods put into each PayEntity.
        return AppInfoUtil.getMediaChannelID();
    }

    public void getServerList(Context context, Bundle bundle, ISDKCallback callback) {
        // Bundle and callback go to ServerListManager unchanged; PROTOCOL_GETSERVERLIST_APPVERSION
        // is the only key in this class named for this call.
        ServerListManager.getInstance().getServerList(context, bundle, callback);
    }

    public void getNewVersion(Context context) {
        // Delegates entirely to SystemUtils.
        SystemUtils.getNewVersion(context);
    }

    //-------------------------------   Android  -----------------------------------

    /**
     * 添加在 Android 主 Activity
     *
     * @param activity
     */
    public void onResume(Context activity) {
        // Skipped before init, since until then this class has not set up the Facebook and GCM
        // parts.
        if (isInit) {
            AccountManager.getInstance().handleFacebookOnResume(activity);
            GcmManager.getInstance().onResume(activity);
        }
    }

    /**
     * 添加在 Android 主 Activity
     *
     * @param activity
     */
    public void onPause(Context activity) {
        // Same gate as onResume, forwarding to the same two components.
        if (isInit) {
            AccountManager.getInstance().handleFacebookOnPause(activity);
            GcmManager.getInstance().onPause(activity);
        }
    }

    /**
     * 添加在 Android 主 Activity
     *
     * @param activity
     */
    public void onStop(Context activity) {
        // Only Google Plus is told about onStop.
        if (isInit) {
            AccountManager.getInstance().handleGooglePlusOnStop(activity);
        }
    }

    /**
     * 添加在 Android 主 Activity
     *
     * @param activity
     */
    public void onDestroy(Context activity) {
        // Stops MBI as well as Facebook and GCM; isInit stays true afterwards, so a later onResume
        // still forwards.
        if (isInit) {
            MBIServiceManager.getInstance().onDestroy();
            AccountManager.getInstance().handleFacebookOnDestroy(activity);
            GcmManager.getInstance().onDestroy(activity);
        }
    }

    /**
     * 添加在 Android 主 Activity
     *
     * @param activity
     */
    public void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
        // Each result goes to the Facebook, Google Plus and Google Play handlers in turn, and each
        // handler receives every request code, not only its own.
        if (isInit) {
            AccountManager.getInstance().handleFacebookOnActivityResult(activity, requestCode, resultCode, data);
            AccountManager.getInstance().handleGooglePlusOnActivityResult(activity, requestCode, resultCode, data);
            PayManager.getInstance().handleGooglePlayActivityResult(activity, requestCode, resultCode, data);
        }
        // Outside the isInit check, so permission results are forwarded even if init never ran.
        ISDKPermissionManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 添加在 Android 主 Activity
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Also outside any isInit check; call it from the Activity's own
        // onRequestPermissionsResult.
        ISDKPermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
