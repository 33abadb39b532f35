/*
 * Signs users in through a GoogleApiClient that carries the Plus and Games APIs, then fetches an
 * ID token off the main thread and returns the profile plus token as JSON. login stores the
 * listener and reconnects. onConnected builds the profile entity, while onConnectionFailed either
 * launches a resolution activity with request code 11001 or reports a failure.
 * handleActivityResult must receive the activity results, so that a finished resolution triggers a
 * new connect. It also signs the user out when the achievements or leaderboard screens return
 * result code 10001. mIsResolving and mShouldResolve together keep at most one resolution open per
 * login attempt.
 */
package com.ixraro.isdk.account.helper;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ixraro.isdk.account.constant.PlatformConstants;
import com.ixraro.isdk.account.entity.BindEntity;
import com.ixraro.isdk.account.entity.GooglePlusAccountEntity;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.core.utils.NetWorkUtil;
import com.ixraro.isdk.core.utils.ResourcesUtil;
import com.ixraro.isdk.core.utils.SystemUtils;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * google登录
 */
public class GooglePlusHelper extends BaseHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private static GooglePlusHelper instance = new GooglePlusHelper();
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Replaced on every init and login. Resolution and later string lookups use the last stored
	 * context, which must be an Activity for startResolutionForResult.
	 */
	private Context mContext;
	/**
	 * Set by login and cleared by logout. While it is null, onConnected and onConnectionFailed
	 * answer nobody, so the connect started by init stays silent.
	 */
	private RequestListener<String> mRequestListener;
	/**
	 * True while a resolution activity is open, so a repeated failure does not launch a second
	 * one.
	 */
	private boolean mIsResolving = false;
	/**
	 * Set by login and cleared on connect or on a failed resolution; only while it is true are
	 * connection failures resolved instead of reported.
	 */
	private boolean mShouldResolve = false;
	private boolean mIsBind;

	private GooglePlusHelper() {
	}

	public static GooglePlusHelper getInstance() {
		if (instance == null) {
			synchronized (GooglePlusHelper.class) {
				if (instance == null) {
					instance = new GooglePlusHelper();
				}
			}
		}
		return instance;
	}

	@Override
	public void init(Context context) {
		mContext = context;
		// connect is asynchronous and ends in either onConnected or onConnectionFailed.
		mGoogleApiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API).addScope(new Scope("profile"))
				.addApi(Games.API).addScope(Games.SCOPE_GAMES)
				.addScope(new Scope("https://www.googleapis.com/auth/plus.login")).build();

		mGoogleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle bundle) {
		LogUtil.d("onConnected:" + bundle);
		// Clearing the flag ends this login's resolution attempts, so a later failure is reported
		// rather than resolved.
		mShouldResolve = false;
		if (mRequestListener != null) {
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
			if (currentPerson == null) {
				mRequestListener.onFailed(99999,
						mContext.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
			} else {
				String personId = currentPerson.getId();
				String personName = currentPerson.getDisplayName();
				String personPhoto = currentPerson.getImage().getUrl();
				String personGooglePlusProfile = currentPerson.getUrl();
				GooglePlusAccountEntity entity = new GooglePlusAccountEntity();
				entity.setId(personId);
				entity.setName(personName);
				entity.setPhoto(personPhoto);
				entity.setProfile(personGooglePlusProfile);
				// GetIdTokenTask fills in the ID token and answers the listener.
				new GetIdTokenTask().execute(entity);
			}
		}
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		LogUtil.d("onConnectionFailed:" + connectionResult);
		// Resolution is tried only during a login and when no resolution is already open. A
		// failure that has no resolution is reported as 99999.
		if (!mIsResolving && mShouldResolve) {
			if (connectionResult.hasResolution()) {
				try {
					// 想要调用Google API的话，首先要调用ConnectionResult对象的startResolutionForResult(
					// Activity activity, int requestCode)方法来解决错误。
					connectionResult.startResolutionForResult((Activity) mContext, 11001);
					// Set only after the activity has launched; if launching throws, the flag
					// stays false and the client simply reconnects.
					mIsResolving = true;
				} catch (IntentSender.SendIntentException e) {
					LogUtil.e(e);
					mIsResolving = false;
					mGoogleApiClient.connect();
				}
			} else {
				if (mRequestListener != null) {
					mRequestListener.onFailed(99999,
							mContext.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
				}
			}
		} else if (ConnectionResult.SIGN_IN_REQUIRED == connectionResult.getErrorCode()) {
			// 用户取消登录
			if (mRequestListener != null) {
				mRequestListener.onFailed(90002,
						mContext.getString(ResourcesUtil.getString("isdk_core_cancel")));
			}
		} else {
			// Any other failure outside an active resolution is reported as a generic error.
			if (mRequestListener != null) {
				mRequestListener.onFailed(99999,
						mContext.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
			}
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("handleActivityResult:" + requestCode + ":" + resultCode + ":" + data);
		// google+登录。重启检测流程开始
		if (requestCode == 11001) {
			// If the error resolution was not successful we should not resolve
			// further.
			if (resultCode != Activity.RESULT_OK) {
				// A declined or failed resolution clears mShouldResolve, so the next failure goes
				// to the reporting branches instead of prompting again.
				mShouldResolve = false;
			}
			mIsResolving = false;
			mGoogleApiClient.connect();
		}
		// 游戏成就 注销
		if ((requestCode == 11002 || requestCode == 11003)
				&& resultCode == 10001) {
			// 11002 and 11003 are the request codes used by showAchievements and showLeaderboard.
			// A 10001 result from either screen logs out without sending unbind info.
			logout(false);
		}
	}

	@Override
	public void onStop() {

	}

	@Override
	public void login(Context context, boolean isBind, final RequestListener<String> listener) {
		if (!NetWorkUtil.isNetworkConnected(context)) {
			listener.onFailed(90001,
					context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
		} else {
			mContext = context;
			mShouldResolve = true;
			mIsBind = isBind;
			// The listener is stored before reconnecting. Disconnecting first makes this login
			// wait on a fresh onConnected or onConnectionFailed rather than on an earlier
			// connection.
			mRequestListener = listener;
			// google+登录
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void logout(boolean isUnBind) {
		// Unbinding, clearing and revoking all need a connected client; when disconnected only the
		// listener is dropped. Unbind info also needs the current person's id.
		if (mGoogleApiClient.isConnected()) {
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
			if (isUnBind && currentPerson != null) {
				sendUnBindInfo(mContext, AppInfoUtil.getChannelID(),
						new BindEntity(SystemUtils.getDeviceId(mContext), currentPerson.getId(),
								PlatformConstants.PLATFORM_GOOGLE_PLUS));
			}
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}
		// Once the listener is dropped, connection callbacks that arrive later answer nobody.
		mRequestListener = null;
	}

	@Override
	public boolean isConnected() {
		// False before init has built the client.
		return mGoogleApiClient != null ? mGoogleApiClient.isConnected() : false;
	}

	public void getFriends(final RequestListener<String> listener) {
		// Status code 0 counts as success. Each visible person is mapped to an object with oid,
		// name and photo.
		Plus.PeopleApi.loadVisible(mGoogleApiClient, null).setResultCallback(
				new ResultCallback<People.LoadPeopleResult>() {

					@Override
					public void onResult(People.LoadPeopleResult peopleData) {
						if (peopleData.getStatus().getStatusCode() == 0) {
							PersonBuffer personBuffer = peopleData.getPersonBuffer();
							try {
								JSONArray jsonArray = new JSONArray();
								int count = personBuffer.getCount();
								for (int i = 0; i < count; i++) {
									LogUtil.d("Display name: " + personBuffer.get(i).getDisplayName());
									JSONObject jsonObject = new JSONObject();
									jsonObject.put("oid", personBuffer.get(i).getId());
									jsonObject.put("name", personBuffer.get(i).getDisplayName());
									jsonObject.put("photo", personBuffer.get(i).getImage().getUrl());
									jsonArray.put(jsonObject);
								}
								listener.onSuccess(0, jsonArray.toString());
							} catch (JSONException e) {
								listener.onFailed(99999, e.getMessage());
							} finally {
								// Released in finally, so the buffer is freed whether or not
								// building the JSON succeeded.
								personBuffer.release();
							}
						} else {
							LogUtil.d("Error requesting visible circles: " + peopleData.getStatus());
							// Reads mContext, so init or login must have stored a context first.
							listener.onFailed(99999,
									mContext.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
						}
					}
				});
	}

	/**
	 * The achievement and score calls go straight through the shared client, so they depend on an
	 * earlier successful connection.
	 */
	public void unlockAchievement(Context context, String achievementID) {
		Games.Achievements.unlock(mGoogleApiClient, achievementID);
	}

	public void incrementAchievement(Context context, String achievementID, int numSteps) {
		Games.Achievements.increment(mGoogleApiClient, achievementID, numSteps);
	}

	public void submitScore(Context context, String appLeaderboardID, Long score) {
		Games.Leaderboards.submitScore(mGoogleApiClient, appLeaderboardID, score);
	}

	/**
	 * Request code 11002 is matched in handleActivityResult.
	 */
	public void showAchievements(Context context) {
		((Activity) context).startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
				11002);
	}

	/**
	 * Request code 11003 is matched in handleActivityResult.
	 */
	public void showLeaderboard(Context context) {
		((Activity) context).startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient),
				11003);
	}

	/**
	 * Runs the blocking token request on a background thread and answers mRequestListener on the
	 * main thread, with either the entity plus its token or 99999.
	 */
	private class GetIdTokenTask extends AsyncTask<GooglePlusAccountEntity, Void, String> {

		private GooglePlusAccountEntity mEntity;

		@Override
		protected String doInBackground(GooglePlusAccountEntity... params) {
			String token = null;
			// Kept in a field so onPostExecute can attach the token to the same entity.
			mEntity = params[0];
			String accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);
			Account account = new Account(accountName, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);

			// 声明想要访问的scopes
			String scopes = "audience:server:client_id:" + AppInfoUtil.getMetaData("google.plus.server_client_id");
			try {
				// 调用GoogleAuthUtil.getToken()方法来获取ID token
				token = GoogleAuthUtil.getToken(mContext.getApplicationContext(), account, scopes);
			} catch (IOException transientEx) {
				// Network or server error
				LogUtil.e(transientEx);
			} catch (GoogleAuthException authEx) {
				// Both network and auth errors leave the token null, which onPostExecute reports
				// as a generic failure.
				LogUtil.e(authEx);
			}

			return token;
		}

		@Override
		protected void onPostExecute(String idToken) {

			// Exceptions thrown while serializing the entity or inside the listener's success call
			// are caught and reported through onFailed with their message.
			try {
				if (idToken != null) {
					LogUtil.i("ID token received");
					mEntity.setToken(idToken);
					mRequestListener.onSuccess(0, mEntity.toJson());
				} else {
					mRequestListener.onFailed(99999,
							mContext.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
				}
			} catch (Exception e) {
				LogUtil.e(e);
				mRequestListener.onFailed(99999, e.getMessage());
			}
		}

	}

}
