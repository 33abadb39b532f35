/*
 * Runs Facebook invites, shares and friend lists, Google friend lists, and Play Games achievements
 * and leaderboards through UnityPlayerActivity. A sign-in happens when a call's screen is answered
 * with id and name values. Results are checked either in the game's parsed answer or in the
 * recorded Play Games progress and scores. Error answers carry codes such as 90002 for cancel and
 * 99999 for a failed friends call.
 */
package com.ixraro.ht.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Games;
import com.ixraro.host.Host;
import com.ixraro.isdk.game.ISDKPlatform;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Facebook invite, share and friends; Google Plus friends; Play Games, through UnityPlayerActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest extends GameJobs {

    private void signInFacebook(String id) throws Exception {
        // Binding to the fixed uid "10001" is used only to go through Facebook sign-in as the
        // given id.
        withScreen(() -> activity.bindFaceBookAccount("10001"), "id=" + id, "name=Ann");
    }

    private void signInGoogle() throws Exception {
        // showAchievements(0) is used for its Google sign-in screen, which is answered as g1.
        withScreen(() -> activity.showAchievements(0), "id=g1", "name=Bob");
    }

    @Test
    public void invitesFriendsOrIsCancelled() throws Exception {
        signInFacebook("fb1");
        // The invite screen answers with request r1 and two recipients, and the answer lists both
        // friends.
        withScreen(() -> activity.InviteOnFaceBook("come"), "request=r1", "to=fb2,fb3");
        assertEquals("r1", answer().get("requestId").getAsString());
        assertEquals(2, answer().getAsJsonArray("friendsIdList").size());
        // No values means the invite is cancelled, giving code 90002.
        withScreen(() -> activity.InviteOnFaceBook("come"));
        assertEquals(90002, answer().get("code").getAsInt());
    }

    @Test
    public void sharesALinkOrIsCancelledAndRefusesAnIncompleteOne() throws Exception {
        String link = "{\"IMAGE_URL\":\"http://i\",\"CONTENT_TITLE\":\"t\",\"CONTENT_DES\":\"d\",\"CONTENT_URL\":\"http://u\"}";
        withScreen(() -> share(link), "post=p1");
        assertTrue(lastMessage().contains("\"operate\":\"shareOnFaceBook\""));
        withScreen(() -> share(link));
        assertEquals(90002, answer().get("code").getAsInt());
        // An incomplete link throws JSONException straight to the caller instead of sending an
        // error answer to the game.
        assertThrows(JSONException.class, () -> activity.ShareOnFaceBook("{\"IMAGE_URL\":\"http://i\"}"));
    }

    /**
     * ShareOnFaceBook declares a checked exception, so this wrapper rethrows it unchecked to fit
     * the Runnable that withScreen takes.
     */
    private void share(String link) {
        try {
            activity.ShareOnFaceBook(link);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void facebookFriendsSignInFirstAndFailWholeOnAMissingField() throws Exception {
        withScreen(() -> activity.getFriendsWithFacebookLogin(), "id=fb1", "name=Ann");
        // The friends list arrives as a JSON array string inside the result field.
        JSONArray friends = new JSONArray(answer().get("result").getAsString());
        assertEquals("fb2", friends.getJSONObject(0).getString("oid"));
        assertEquals("Cal", friends.getJSONObject(1).getString("name"));
        signInFacebook("fb9");
        activity.getFacebookFriends();
        Host.settle();
        // Signed in as fb9, the friends call fails as a whole with code 99999.
        assertEquals(99999, answer().get("code").getAsInt());
    }

    @Test
    public void googleFriendsSignInFirstAndFailOnAFailingStatus() throws Exception {
        withScreen(() -> activity.getFriendsWithGoogleLogin(), "id=g1", "name=Bob");
        JSONArray friends = new JSONArray(answer().get("result").getAsString());
        assertEquals("g2", friends.getJSONObject(0).getString("oid"));
        withScreen(() -> activity.switchGooglePlusAccount(true), "id=g7", "name=Nobody");
        activity.getGooglePlusFriends();
        Host.settle();
        // Signed in as g7, the Google friends call fails with 99999.
        assertEquals(99999, answer().get("code").getAsInt());
    }

    @Test
    public void achievementsAndScoresReachPlayGamesOnlyWhenConnected() throws Exception {
        // Before any Google sign-in, the unlock records no progress.
        activity.unlockAchievement("a-off");
        assertFalse(Games.Achievements.progress.containsKey("a-off"));
        signInGoogle();
        activity.unlockAchievement("a1");
        activity.incrementAchievement("a2", 3);
        activity.submitAchievementScore("l1", 500);
        Host.settle();
        // An unlock is recorded as -1, an increment as its step of 3, and the score as the long
        // 500.
        assertEquals(-1, (int) Games.Achievements.progress.get("a1"));
        assertEquals(3, (int) Games.Achievements.progress.get("a2"));
        assertEquals(500L, (long) Games.Leaderboards.scores.get("l1"));
    }

    @Test
    public void screensOpenForTheirRequestsAndSignOutWith10001() throws Exception {
        signInGoogle();
        AtomicReference<String> result = new AtomicReference<>();
        ISDKPlatform.getInstance().showLeaderBoards(activity, keep(result));
        Host.settle();
        // Leaderboards start with request code 11003 and achievements with 11002.
        assertEquals(11003, Host.lastStarted(activity).requestCode);
        activity.showAchievements(1);
        Host.settle();
        assertEquals(11002, Host.lastStarted(activity).requestCode);
        // Answering the achievements screen with result 10001 signs the player out of Google.
        Host.finish(activity, "result=10001");
        assertFalse(activity.isGooglePlusConnected());
    }
}
