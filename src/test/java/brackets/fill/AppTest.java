package brackets.fill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.widget.Button;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Runs the app as the start does: from the manifest's launcher, through the intents it starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void host() {
        Launch.host();
    }

    static void idle(long millis) {
        Launch.idle(millis);
    }

    Activity launch() throws Exception {
        return Launch.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
    }

    /** The screen that the given one started last, opened as Android would. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : Launch.open(intent).get();
    }

    SelectActivity select() throws Exception {
        Activity splash = launch();
        idle(5600);
        return (SelectActivity) next(splash);
    }

    /** Stores the given answers, 50 coins and the fifty flag, as the splash's first run would. */
    void seed(String... answers) {
        DataBase db = new DataBase(app, "", null, 1);
        db.setScore(50);
        db.setFifty(1);
        DataBaseQuestions questions = new DataBaseQuestions(app, "", null, 1);
        for (int i = 0; i < answers.length; i++) questions.SetQA(i, "سؤال --- " + i, answers[i]);
    }

    /** The play screen opened as the select screen's Start opens it, on the seeded stores. */
    ActivityController<? extends Activity> openPlay() throws Exception {
        ActivityController<? extends Activity> play = Launch.open(new Intent(app, PlayActivity.class));
        idle(250);
        return play;
    }

    PlayActivity play(String... answers) throws Exception {
        seed(answers);
        return (PlayActivity) openPlay().get();
    }

    /** Types the text on the play screen's own buttons. */
    static void type(PlayActivity play, String text) {
        for (char c : text.toCharArray()) {
            if (c == ' ') play.Space.performClick();
            else for (Button button : play.Buttons)
                if (button.getText().toString().equals(String.valueOf(c))) {
                    button.performClick();
                    break;
                }
        }
    }

    static int played(MediaPlayer player) {
        return shadowOf(player).getSourceResId();
    }

    void network(boolean up) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(up
                ? ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED)
                : null);
    }
}
