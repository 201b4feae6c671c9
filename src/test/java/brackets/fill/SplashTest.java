/*
 * Robolectric tests of SplashActivity: it hands off to SelectActivity after a fixed delay, picks
 * its background from its Images array, cycles the splash image, and seeds the score, the fifty
 * count and the question table on first launch without repeating the seeding on a later launch.
 */
package brackets.fill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SplashTest extends AppTest {

    @Test
    public void launchReachesTheSelectScreen() throws Exception {
        Activity splash = launch();
        idle(5400);
        // No activity has started at 5400, but one has by 5600, which places the hand-off between
        // the two.
        assertNull(next(splash));
        idle(200);
        assertTrue(next(splash) instanceof SelectActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsARandomBackgroundAndCyclesItsImages() throws Exception {
        Activity splash = launch();
        // getCreatedFromResId gives the resource id the drawable was built from, which must be one
        // of the Images entries.
        int background = shadowOf(splash.findViewById(R.id.splashlayout).getBackground()).getCreatedFromResId();
        assertTrue(Arrays.stream(((SplashActivity) splash).Images).anyMatch(image -> image == background));
        ImageView image = splash.findViewById(R.id.splashimage);
        // Every 500 the image moves on, through 1, 2 and 3 and then back to 1, so the cycle wraps
        // after the third.
        int[] expected = {R.drawable.imagesplash1, R.drawable.imagesplash2, R.drawable.imagesplash3, R.drawable.imagesplash1};
        for (int resource : expected) {
            idle(500);
            assertEquals(resource, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void firstRunSeedsCoinsAndEveryQuestionWithItsAnswerOnce() throws Exception {
        launch();
        DataBase db = new DataBase(app, "", null, 1);
        DataBaseQuestions questions = new DataBaseQuestions(app, "", null, 1);
        assertEquals(50, db.getScore());
        assertEquals(1, db.getFifty());
        Map<String, String> answers = new HashMap<>();
        // Each Questions entry is a pair of question and answer, and the map checks that every
        // stored row keeps its question matched with its own answer.
        for (String[] qa : SplashActivity.Questions) answers.put(qa[0], qa[1]);
        for (int i = 0; i < 500; i++)
            assertEquals(answers.get(questions.GetQ(i)), questions.GetA(i));

        // A second launch changes neither the coins nor the fifty count and still leaves 500 rows,
        // so seeding happens once.
        launch();
        assertEquals(50, db.getScore());
        assertEquals(1, db.getFifty());
        Cursor count = questions.getReadableDatabase().rawQuery("select count(*) from QuestionsTable", null);
        count.moveToFirst();
        assertEquals(500, count.getInt(0));
    }
}
