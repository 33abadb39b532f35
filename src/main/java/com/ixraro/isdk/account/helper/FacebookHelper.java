/*
 * Wraps the Facebook SDK for login, game-request invites, link sharing and a friend list, and
 * reports each outcome to the caller through a RequestListener. init must run first with an
 * Activity context. It starts the SDK and creates the one CallbackManager that login, invite and
 * share all register their callbacks on. The host activity must pass its activity results to
 * handleActivityResult so that manager can deliver each dialog's outcome. Failures are reported as
 * 90001 when offline, 90002 on cancel, and 99999 for SDK errors or parsing errors.
 */
package com.ixraro.isdk.account.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import bolts.AppLinks;

import com.ixraro.isdk.account.constant.PlatformConstants;
import com.ixraro.isdk.account.entity.BindEntity;
import com.ixraro.isdk.account.entity.FacebookAccountEntity;
import com.ixraro.isdk.account.entity.FacebookInviteEntity;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.core.utils.NetWorkUtil;
import com.ixraro.isdk.core.utils.ResourcesUtil;
import com.ixraro.isdk.core.utils.SystemUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Facebook login, invite, share and friends helper.
 */
public class FacebookHelper extends BaseHelper {

	/**
	 * Created eagerly when the class loads, so getInstance's null checks only matter if this field
	 * is ever cleared.
	 */
	private static FacebookHelper instance = new FacebookHelper();

	/**
	 * Shared by login, invite and share, and null until init runs, so calling any of those or
	 * handleActivityResult earlier throws NullPointerException.
	 */
	private CallbackManager mCallbackManager;
	private GameRequestDialog mRequestDialog;
	private ShareDialog mShareDialog;
	/**
	 * Kept as a field so the anonymous tracker can stop itself and onDestroy can stop a tracker
	 * that is still waiting for a profile.
	 */
	private ProfileTracker mProfileTracker;

	private FacebookHelper() {
	}

	public static FacebookHelper getInstance() {
		if (instance == null) {
			synchronized (FacebookHelper.class) {
				if (instance == null) {
					instance = new FacebookHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * The context is cast to Activity for the app-link lookup and for both dialogs, so a
	 * non-Activity context throws ClassCastException here.
	 */
	@Override
	public void init(Context context) {
		FacebookSdk.sdkInitialize(context.getApplicationContext());
		// Set up the activity for AppLink navigation handling
		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(context, ((Activity) context).getIntent());
		if (targetUrl != null) {
			// The app-link target is only logged; no navigation happens here.
			LogUtil.i("App Link Target URL: " + targetUrl.toString());
		}

		mCallbackManager = CallbackManager.Factory.create();
		// handle invite
		mRequestDialog = new GameRequestDialog((Activity) context);

		// handle share
		mShareDialog = new ShareDialog((Activity) context);
	}

	@Override
	public void login(final Context context, boolean isBind, final RequestListener<String> listener) {
		// Checked before touching the SDK, so an offline device gets 90001 at once and no callback
		// is registered.
		if (!NetWorkUtil.isNetworkConnected(context)) {
			listener.onFailed(90001,
					context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
		} else {
			// Registering again replaces the callback set by an earlier login, so only the
			// listener of the latest call is answered.
			LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {

				@Override
				public void onSuccess(final LoginResult loginResult) {
					LogUtil.d("FacebookHelper login:onSuccess");
					// The profile may not be loaded yet right after login, in which case a
					// ProfileTracker waits for it. In both branches the current access token is
					// preferred, with the token from the login result as the fallback.
					if (Profile.getCurrentProfile() != null) {
						FacebookAccountEntity entity;
						if (AccessToken.getCurrentAccessToken() == null) {
							entity = makeFacebookEntity(Profile.getCurrentProfile(), loginResult.getAccessToken()
									.getToken());
						} else {
							entity = makeFacebookEntity(Profile.getCurrentProfile(), AccessToken.getCurrentAccessToken()
									.getToken());
						}
						listener.onSuccess(0, entity.toJson());
					} else {
						// The tracker stops itself on the first profile change, so each tracker
						// answers the listener once.
						mProfileTracker = new ProfileTracker() {
							@Override
							protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
								mProfileTracker.stopTracking();
								FacebookAccountEntity entity;
								if (AccessToken.getCurrentAccessToken() == null) {
									entity = makeFacebookEntity(newProfile, loginResult.getAccessToken().getToken());
								} else {
									entity = makeFacebookEntity(newProfile, AccessToken.getCurrentAccessToken().getToken());
								}
								listener.onSuccess(0, entity.toJson());
							}
						};
						mProfileTracker.startTracking();
					}
				}

				@Override
				public void onCancel() {
					LogUtil.d("FacebookHelper login:onCancel");
					listener.onFailed(90002,
							context.getString(ResourcesUtil.getString("isdk_core_cancel")));
				}

				@Override
				public void onError(FacebookException exception) {
					LogUtil.d("FacebookHelper login:onError");
					LogUtil.e(exception.getCause());
					listener.onFailed(99999, exception.getMessage());
				}
			});
			// Bind requests use native login with web fallback, while plain logins are forced
			// through the web dialog.
			if (!isBind) {
				LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
			} else {
				LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
			}

			// The result comes back through mCallbackManager only after the activity result
			// reaches handleActivityResult.
			LoginManager.getInstance().logInWithReadPermissions((Activity) context,
					Arrays.asList("public_profile", "user_friends", "email"));
		}

	}

	/**
	 * Copies id, name, profile link and token into the entity, and adds a picture URI sized by app
	 * meta-data.
	 */
	private FacebookAccountEntity makeFacebookEntity(Profile profile, String token) {
		FacebookAccountEntity entity = new FacebookAccountEntity();
		entity.setId(profile.getId());
		entity.setName(profile.getName());
		entity.setToken(token);
		entity.setLinkUri(profile.getLinkUri().toString());
		// meta-data format: "width|height"
		String size = AppInfoUtil.getMetaData("facebook.account_picture_size");
		// For a meta-data value of "200|100" the split gives width 200 and height 100. A value
		// without the separator, or with a non-numeric part, throws here.
		int width = Integer.valueOf(size.split("\\|")[0]);
		int height = Integer.valueOf(size.split("\\|")[1]);
		entity.setProfilePictureUri(profile.getProfilePictureUri(width, height).toString());
		return entity;
	}

	@Override
	public void logout(Context context, boolean isUnBind) {
		// Unbind info is sent only when both an access token and a profile exist, but the SDK
		// logout below runs in every case.
		if (isUnBind) {
			// 发送解绑信息和注销信息
			if (AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null) {
				sendUnBindInfo(
						context,
						AppInfoUtil.getChannelID(),
						new BindEntity(SystemUtils.getDeviceId(context), Profile.getCurrentProfile().getId(),
								PlatformConstants.PLATFORM_FACEBOOK));
			}
		}
		LoginManager.getInstance().logOut();

	}

	@Override
	public void onResume(Context context) {
		// Pairs with deactivateApp in onPause so Facebook app events can track app sessions.
		AppEventsLogger.activateApp(context);
	}

	@Override
	public void onDestroy() {
		// Stops a tracker that login left waiting, so it does not answer a listener after the
		// screen is gone.
		if (mProfileTracker != null && mProfileTracker.isTracking()) {
			mProfileTracker.stopTracking();
		}
	}

	@Override
	public void onPause(Context context) {
		AppEventsLogger.deactivateApp(context);
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Without this forwarding, the login, invite and share callbacks never fire.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void invite(Context context, Bundle bundle, final RequestListener<FacebookInviteEntity> listener) {
		if (!NetWorkUtil.isNetworkConnected(context)) {
			listener.onFailed(90001,
					context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
		} else {
			// Each invite registers again on the same dialog, so only the latest listener receives
			// the result.
			mRequestDialog.registerCallback(mCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
				public void onSuccess(GameRequestDialog.Result result) {
					LogUtil.d("FacebookHelper invite:onSuccess");
					String id = result.getRequestId();
					List<String> idLst = result.getRequestRecipients();
					// The request id and recipient ids reach the listener as an entity object, not
					// as a JSON string.
					FacebookInviteEntity entity = new FacebookInviteEntity(id, idLst);
					LogUtil.i(entity.toJson());
					listener.onSuccess(0, entity);
				}

				public void onCancel() {
					LogUtil.d("FacebookHelper invite:onCancel");
					listener.onFailed(90002,
							context.getString(ResourcesUtil.getString("isdk_core_cancel")));
				}

				public void onError(FacebookException error) {
					LogUtil.d("FacebookHelper invite:onError");
					LogUtil.e(error.getCause());
					listener.onFailed(99999, error.getMessage());
				}
			});

			// The invite text is read from the caller's bundle under "facebook_invite_message".
			GameRequestContent content = new GameRequestContent.Builder().setMessage(
					bundle.getString("facebook_invite_message")).build();
			mRequestDialog.show(content);
		}

	}

	public void share(Context context, Bundle bundle, final RequestListener<String> listener) {
		if (!NetWorkUtil.isNetworkConnected(context)) {
			listener.onFailed(90001,
					context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
		} else {
			mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {

				@Override
				public void onSuccess(Sharer.Result result) {
					LogUtil.d("FacebookHelper share:onSuccess");
					listener.onSuccess(0,
							context.getString(ResourcesUtil.getString("isdk_core_success")));
				}

				@Override
				public void onCancel() {
					LogUtil.d("FacebookHelper share:onCancel");
					listener.onFailed(90002,
							context.getString(ResourcesUtil.getString("isdk_core_cancel")));
				}

				@Override
				public void onError(FacebookException e) {
					LogUtil.d("FacebookHelper share:onError");
					LogUtil.e(e.getCause());
					listener.onFailed(99999, e.getMessage());
				}
			});

			// When the share dialog cannot show link content, nothing is shown and the listener is
			// never called.
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				// All four fields come from the bundle, and the image and content URLs are parsed
				// from strings.
				ShareLinkContent linkContent = new ShareLinkContent.Builder()
						.setImageUrl(Uri.parse(bundle.getString("facebook_share_image_url")))
						.setContentTitle(bundle.getString("facebook_share_content_title"))
						.setContentDescription(bundle.getString("facebook_share_content_description"))
						.setContentUrl(Uri.parse(bundle.getString("facebook_share_content_url"))).build();

				mShareDialog.show(linkContent);
			}
		}
	}

	public boolean isConnected() {
		// True only when the SDK holds both a current profile and an access token.
		return Profile.getCurrentProfile() != null && AccessToken.getCurrentAccessToken() != null;
	}

	public void getFriends(final Context context, final RequestListener<String> listener) {
		Bundle params = new Bundle();
		// Asks for up to 10000 friends in one page with id, name and picture fields; no further
		// pages are requested.
		params.putInt("limit", 10000);
		params.putString("fields", "id,name,picture");
		new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", params, HttpMethod.GET,
				new GraphRequest.Callback() {

					@Override
					public void onCompleted(GraphResponse response) {
						// Each entry of the Graph "data" array is remapped to oid, name and photo,
						// where photo is picture.data.url. A missing field or malformed JSON fails
						// the whole call with 99999.
						if (response != null && response.getRawResponse() != null) {
							LogUtil.d(response.getRawResponse());
							try {
								JSONArray dataArray = new JSONObject(response.getRawResponse()).getJSONArray("data");
								JSONArray friends = new JSONArray();
								for (int i = 0; i < dataArray.length(); i++) {
									JSONObject friend = new JSONObject();
									friend.put("oid", dataArray.getJSONObject(i).getString("id"));
									friend.put("name", dataArray.getJSONObject(i).getString("name"));
									friend.put("photo", dataArray.getJSONObject(i).getJSONObject("picture")
											.getJSONObject("data").getString("url"));
									friends.put(friend);
								}
								listener.onSuccess(0, friends.toString());
							} catch (Exception e) {
								listener.onFailed(99999, e.getMessage());
							}
						} else {
							listener.onFailed(99999,
									context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
						}

					}
				}).executeAsync();
	}

}
