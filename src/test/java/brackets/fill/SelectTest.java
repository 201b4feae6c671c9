/*
 * Drives SelectActivity, opened from the splash or by intent. It checks the slideshow and button
 * timing, the delay before the play screen opens, and the outside pages with the network up and
 * down. It also checks the Play Games buttons, both after the automatic sign-in and when a sign-in
 * dialog has to begin one. network(...) sets or clears the active network the app sees.
 */
package brackets.fill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SelectTest extends AppTest {

    static final String NO_NETWORK = "لا يوجد لديك اتصال بشبكة الانترنت";

    /**
     * The resource id of the slideshow layout's current background.
     */
    int background(SelectActivity select) {
        return shadowOf(select.SelectLayout.getBackground()).getCreatedFromResId();
    }

    @Test
    public void slideshowRunsWhileResumedAndTheButtonsShowAfter400ms() throws Exception {
        Activity splash = launch();
        idle(5600);
        // Kept as a controller so the screen can be paused and resumed.
        ActivityController<?> controller = Launch.open(shadowOf(splash).getNextStartedActivity());
        SelectActivity select = (SelectActivity) controller.get();
        // The buttons start invisible and show after 400 ms.
        for (Button button : select.AllButtons) assertEquals(View.INVISIBLE, button.getVisibility());
        idle(400);
        for (Button button : select.AllButtons) assertEquals(View.VISIBLE, button.getVisibility());
        idle(2000);
        // After another 2000 ms the slideshow Counter is at 4 and the background is back1.
        assertEquals(4, select.Counter);
        assertEquals(R.drawable.back1, background(select));

        // While paused, the Counter stays put; after resume the next picture, back2, shows within
        // 500 ms.
        controller.pause();
        idle(2000);
        assertEquals(4, select.Counter);
        controller.resume();
        idle(500);
        assertEquals(R.drawable.back2, background(select));
    }

    @Test
    public void startPlaysTheSelectSoundAndOpensThePlayScreenASecondLater() throws Exception {
        SelectActivity select = select();
        select.Start.performClick();
        // The select sound plays at once, but the play screen starts only after a full second:
        // nothing at 999 ms, started by 1019 ms. The Counter does not move meanwhile.
        assertEquals(R.raw.selectsound, played(select.mediaPlayer));
        int counter = select.Counter;
        idle(999);
        assertNull(shadowOf(select).peekNextStartedActivity());
        idle(20);
        assertEquals(PlayActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertEquals(counter, select.Counter);
    }

    @Test
    public void googlePlayOpensTheDeveloperPageOnlineAndToastsOffline() throws Exception {
        SelectActivity select = select();
        // Online, the button starts a view intent for the developer page.
        select.GooglePlay.performClick();
        Intent page = shadowOf(select).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDev", page.getDataString());

        // Offline, nothing is started and a toast gives the no-network message.
        network(false);
        select.GooglePlay.performClick();
        assertNull(shadowOf(select).getNextStartedActivity());
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookOpensTheWebPageOrTheAppAndToastsOffline() throws Exception {
        SelectActivity select = select();
        select.Facebook.performClick();
        // Without the Facebook app installed, the web page opens.
        assertTrue(shadowOf(select).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/pages/"));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once the Facebook package is installed, the app's own page link is used.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        select.Facebook.performClick();
        assertEquals("fb://page/000000000000000", shadowOf(select).getNextStartedActivity().getDataString());

        network(false);
        select.Facebook.performClick();
        assertNull(shadowOf(select).getNextStartedActivity());
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedInByItselfTheButtonsOpenLeaderboardAndAchievements() throws Exception {
        SelectActivity select = select();
        // Online, GameHelper's automatic sign-in in onStart connects within 20 ms.
        idle(20);
        assertTrue(select.getApiClient().isConnected());

        select.Leaderboard.performClick();
        // Leaderboard leaves Repeat false and starts request code 2 with the leaderboard id;
        // Achievements uses code 1.
        assertFalse(select.Repeat);
        var started = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        assertEquals(select.getString(R.string.leaderboard), started.intent.getStringExtra("leaderboard"));

        select.Achievements.performClick();
        started = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started.intent.getAction());
    }

    AlertDialog signInDialog(SelectActivity select) {
        // While the client is not connected, Leaderboard shows a dialog instead of the board; the
        // helper returns that dialog.
        select.Leaderboard.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void offlineTheButtonsAskForASignInThatTheDialogBegins() throws Exception {
        // Offline from the start, so the automatic sign-in fails.
        network(false);
        SelectActivity select = select();
        idle(20);
        assertFalse(select.getApiClient().isConnected());

        // The positive button begins nothing: no connection and no screen started.
        signInDialog(select).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(20);
        assertFalse(select.getApiClient().isConnected());
        assertNull(shadowOf(select).peekNextStartedActivity());

        // The negative button begins a sign-in, but offline it shows the no-network toast and
        // stays disconnected.
        signInDialog(select).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(20);
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertFalse(select.getApiClient().isConnected());

        network(true);
        // Online, the same button connects, and Achievements then opens with request code 1.
        signInDialog(select).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(20);
        assertTrue(select.getApiClient().isConnected());
        select.Achievements.performClick();
        assertEquals(1, shadowOf(select).getNextStartedActivityForResult().requestCode);
    }
}
