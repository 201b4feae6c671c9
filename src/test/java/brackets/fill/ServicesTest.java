/*
 * Robolectric tests of PlayActivity's coin economy as the ad, promo-hint and Play Games stubs
 * drive it. Each test opens a PlayActivity through play(...), clicks its views, lets queued work
 * run with idle, and then checks the score in play.DB, the coin label, toasts and started intents.
 * The network state set with network() before the activity opens decides whether a video and a
 * signed-in player exist, because the Unity Ads and GoogleApiClient stubs read connectivity when
 * they fetch or connect. Achievement checks compare the ids stored by the Games stub with string
 * resources named ach plus a number, both sorted.
 */
package brackets.fill;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServicesTest extends AppTest {

    static String[] unlocked(PlayActivity play) {
        // The Games stub keeps unlocked ids in a HashSet, so the array comes back in no fixed
        // order.
        String[] ids = Games.Achievements.getAchievementsIntent(play.getApiClient()).getStringArrayExtra("unlocked");
        // Sorting here and in achievements() lets assertArrayEquals compare the two regardless of
        // unlock order.
        Arrays.sort(ids);
        return ids;
    }

    static String[] achievements(PlayActivity play, int... numbers) {
        String[] ids = new String[numbers.length];
        for (int i = 0; i < numbers.length; i++)
            ids[i] = play.getString(play.getResources().getIdentifier("ach" + numbers[i], "string", play.getPackageName()));
        Arrays.sort(ids);
        return ids;
    }

    /**
     * Types into the activity's Answer field and submits with Done, returning the same activity so
     * that calls can be chained.
     */
    static PlayActivity answered(PlayActivity play) {
        type(play, play.Answer);
        play.Done.performClick();
        return play;
    }

    @Test
    public void rewardedVideoPaysThirtyCoinsOnlyThroughTheDialogsYes() throws Exception {
        PlayActivity play = play("بطريق");
        play.Hint.performClick();
        play.findViewById(R.id.ButtonAdPlus).performClick();
        // The positive button pays nothing here: after the idle the score is still the seeded 50.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(20);
        assertEquals(50, play.DB.getScore());
        play.findViewById(R.id.ButtonAdPlus).performClick();
        // The negative button is the one that pays, taking the score from 50 to 80 (+30), and the
        // coin label follows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(20);
        assertEquals(80, play.DB.getScore());
        assertEquals(" x80", play.Text_Money.getText().toString());
    }

    @Test
    public void withNoVideoReadyTheAdButtonToastsWhy() throws Exception {
        network(false);
        PlayActivity play = play("بطريق");
        play.findViewById(R.id.ButtonAd).performClick();
        assertEquals("لا يوجد لديك اتصال بشبكة الانترنت", ShadowToast.getTextOfLatestToast());
        // Going online now does not make a video ready: the Unity Ads stub fetched only at init
        // while offline, and it fetches again only in init or show, so the toast changes and no
        // coins move.
        network(true);
        play.findViewById(R.id.ButtonAd).performClick();
        assertEquals("لا يمكنك مشاهدة إعلان حالياً", ShadowToast.getTextOfLatestToast());
        assertEquals(50, play.DB.getScore());
    }

    @Test
    public void promoHintsOpenTheirPagesHideForGoodPay250AndUnlock() throws Exception {
        // Writes 1 to the Facebook hint preference before the activity starts; with that value the
        // test expects the Facebook button to be visible.
        new SharedPrefs(app).setFacebookHint(1);
        PlayActivity play = play("بطريق");
        idle(20);
        play.Hint.performClick();
        View facebook = play.findViewById(R.id.ButtonFacebookHint), store = play.findViewById(R.id.ButtonGooglePlayHint);
        assertEquals(View.VISIBLE, facebook.getVisibility());
        facebook.performClick();
        assertTrue(shadowOf(play).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/"));
        assertEquals(View.GONE, facebook.getVisibility());
        // Splitting the wait into 2999 and 1 pins the 250 reward to exactly 3000 of idle time, not
        // earlier.
        idle(2999);
        assertEquals(50, play.DB.getScore());
        idle(1);
        assertEquals(300, play.DB.getScore());
        assertEquals(" x300", play.Text_Money.getText().toString());

        store.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=brackets.fill",
                shadowOf(play).getNextStartedActivity().getDataString());
        idle(3000);
        assertEquals(550, play.DB.getScore());
        // After both promos the unlocked set is exactly ach13 and ach21.
        assertArrayEquals(achievements(play, 13, 21), unlocked(play));

        // A fresh activity still hides both buttons, so the hiding is kept beyond the first
        // activity.
        PlayActivity again = (PlayActivity) openPlay().get();
        again.Hint.performClick();
        assertEquals(View.GONE, again.findViewById(R.id.ButtonFacebookHint).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ButtonGooglePlayHint).getVisibility());
    }

    @Test
    public void promoHintsOfflineOnlyToast() throws Exception {
        network(false);
        PlayActivity play = play("بطريق");
        play.Hint.performClick();
        play.findViewById(R.id.ButtonGooglePlayHint).performClick();
        assertEquals("لا يوجد لديك اتصال بشبكة الانترنت", ShadowToast.getTextOfLatestToast());
        // Offline, no page is opened, the button stays visible, no reward arrives after 3000, and
        // the Google Play hint preference stays 0.
        assertNull(shadowOf(play).getNextStartedActivity());
        assertEquals(View.VISIBLE, play.findViewById(R.id.ButtonGooglePlayHint).getVisibility());
        idle(3000);
        assertEquals(50, play.DB.getScore());
        assertEquals(0, new SharedPrefs(app).getGooglePlayHint());
    }

    @Test
    public void signedInRightAnswerUnlocksTheFirstStageAndSubmitsThePoints() throws Exception {
        PlayActivity play = play("بطريق", "حوت ازرق");
        idle(20);
        answered(play);
        assertArrayEquals(achievements(play, 1), unlocked(play));
        assertEquals(52, play.DB.getScore());
        Intent board = Games.Leaderboards.getLeaderboardIntent(play.getApiClient(), play.getString(R.string.leaderboard));
        // The stub's leaderboard intent carries the best stored score, so 5 is the highest value
        // submitted.
        assertEquals(5, board.getLongExtra("score", 0));
    }

    @Test
    public void tiersArePaidOnceAndNothingWithoutSignIn() throws Exception {
        network(false);
        PlayActivity play = play("بطريق");
        play.DB.setStage(500);
        play.DB.setScore(400);
        play.DB.setLeaderboard(2000);
        play.AchievementCheck();
        // Offline, the score still rises from 400 to 450, yet no achievement is recorded.
        assertEquals(450, play.DB.getScore());
        assertEquals(0, unlocked(play).length);

        network(true);
        // With the network back, sign-in reaches the stub's connect(), and the idle lets its
        // posted connection result run before the check.
        play.getGameHelper().beginUserInitiatedSignIn();
        idle(20);
        play.AchievementCheck();
        // stage bonuses 1+5+10+15+20+25+50*5+100 = 426 reach 876, then coin tiers 100 (+50) and 500 (+250)
        assertEquals(450 + 426 + 50 + 250, play.DB.getScore());
        // The expected set is 1 to 12 and 14 to 20, which is nineteen ids; 13 and 21 are the ones
        // the promo test unlocks.
        assertArrayEquals(achievements(play, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 16, 17, 18, 19, 20),
                unlocked(play));
        // A second check leaves 1176, so tiers that were already paid add nothing more.
        play.AchievementCheck();
        assertEquals(1176, play.DB.getScore());
    }

    @Test
    public void coinTierBonusCountsTowardTheNextCoinTierInTheSameCall() throws Exception {
        PlayActivity play = play("بطريق");
        idle(20);
        play.DB.setScore(400);
        play.AchievementCheck();
        // 400 is below the 500 tier, so ach15 and its 250 come only because bonuses paid earlier
        // in the same call lift the score past 500 first, ending at 750.
        assertEquals(450 + 50 + 250, play.DB.getScore());
        assertArrayEquals(achievements(play, 14, 15), unlocked(play));
    }

    @Test
    public void bannerIsLoadedAndEveryFifthRightAnswerShowsOneInterstitial() throws Exception {
        PlayActivity play = play("ابيض", "احمر", "اسيا", "مصر", "نملة", "بيروت");
        LinearLayout ad = play.findViewById(R.id.ad);
        assertTrue(ad.getChildAt(0) instanceof AdView);
        // The AdView stub sets a background only in loadAd, so a non-null background shows the
        // banner was loaded.
        assertNotNull(ad.getChildAt(0).getBackground());
        for (int i = 0; i < 5; i++) {
            // No dialog exists before each of the first five answers; the interstitial stub
            // creates its Dialog only when shown.
            assertNull(ShadowDialog.getLatestDialog());
            answered(play);
            idle(1500);
            play.Continue.performClick();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Exactly one dialog after five right answers means a single interstitial, not one per
        // answer.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
