/*
 * Drives PlayActivity through the AppTest helpers. play(...) seeds the given answers with 50 coins
 * and opens the screen. Each test then clicks its views and reads back the DataBase columns
 * (coins, stage, leaderboard points), the boards saved in DBP, and the shadows of the media player
 * and vibrator. Timed effects are reached by idling the main looper.
 */
package brackets.fill;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlayTest extends AppTest {

    /**
     * Reads the drawable resource id through the shadow, so tests compare which background was set
     * rather than pixels.
     */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static String[] texts(PlayActivity play) {
        // Only the twelve letter buttons count; Space is not among them.
        String[] texts = new String[12];
        for (int i = 0; i < 12; i++) texts[i] = play.Buttons[i].getText().toString();
        return texts;
    }

    /** Twelve distinct button texts, none a space, holding every letter of the answer. */
    static void assertLetterBoard(PlayActivity play, String answer) {
        // The set drops duplicates, so a size of 12 means twelve distinct texts.
        Set<String> texts = new HashSet<>();
        for (String text : texts(play)) texts.add(text);
        assertEquals(12, texts.size());
        assertFalse(texts.contains(" "));
        // Spaces are removed first, because a space is typed with Space rather than a letter
        // button.
        for (char c : answer.replace(" ", "").toCharArray()) assertTrue(answer, texts.contains(String.valueOf(c)));
    }

    @Test
    public void startOpensTheBoardOfTheCurrentQuestion() throws Exception {
        // Goes through the splash's own first run instead of seed(), so the expected values are
        // read back from the stores.
        SelectActivity select = select();
        select.Start.performClick();
        idle(1000);
        PlayActivity play = (PlayActivity) next(select);
        DataBaseQuestions questions = new DataBaseQuestions(app, "", null, 1);
        String answer = questions.GetA(0);
        // The question is shown with one space added on each side.
        assertEquals(" " + questions.GetQ(0) + " ", play.Text_Question.getText().toString());
        assertEquals("1", play.Level.getText().toString());
        // Number shows the letter count less one for a space. For "حوت ازرق" that is 8 - 1 = 7,
        // the same 7 read later in the typing test.
        assertEquals(String.valueOf(answer.length() - (answer.contains(" ") ? 1 : 0)), play.Number.getText().toString());
        // 50 coins come from the first run; points start at 0.
        assertEquals(" x50", play.Text_Money.getText().toString());
        assertEquals(" x0", play.Text_Points.getText().toString());
        // The board is either the keypad or one letter per button.
        assertTrue(play.ItIsNumber || texts(play)[0].length() == 1);
    }

    @Test
    public void everyAnswerGetsItsLettersOrTheKeypadAndANewBackground() throws Exception {
        // Seeds every splash answer in order, so every question of the game is visited.
        String[] answers = new String[SplashActivity.Questions.length];
        for (int i = 0; i < answers.length; i++) answers[i] = SplashActivity.Questions[i][1];
        PlayActivity play = play(answers);
        for (int i = 0; i < answers.length; i++) {
            // Any digit in the answer brings the keypad: two blank buttons, then 7 to 0 and 1 to
            // 6.
            if (answers[i].matches(".*[0-9].*"))
                assertArrayEquals(new String[] {"", "", "7", "8", "9", "0", "1", "2", "3", "4", "5", "6"}, texts(play));
            else
                assertLetterBoard(play, answers[i]);
            int before = background(play.PlayRelativeLayout);
            // Adding one stage makes Generate move to the next question. Its background must
            // differ from the previous one each time.
            play.DB.setStage(1);
            play.Generate();
            assertNotEquals(before, background(play.PlayRelativeLayout));
        }
    }

    @Test
    public void numericAnswerGetsTheKeypadThenContinueBringsTheLettersBack() throws Exception {
        PlayActivity play = play("1939", "بطريق");
        // A numeric answer hides the first two buttons, disables Space and puts the number
        // typeface on the rest.
        assertEquals(View.INVISIBLE, play.B1.getVisibility());
        assertEquals(View.INVISIBLE, play.B2.getVisibility());
        assertFalse(play.Space.isClickable());
        assertSame(play.NumbersTF, play.B3.getTypeface());
        type(play, "1939");
        play.Done.performClick();
        // The 1500 ms let the points animation end so that Continue can be clicked, as the
        // right-answer test shows.
        idle(1500);
        play.Continue.performClick();
        idle(250);
        assertEquals(View.VISIBLE, play.B1.getVisibility());
        assertEquals(View.VISIBLE, play.B2.getVisibility());
        assertTrue(play.Space.isClickable());
        assertSame(play.ArabicTF, play.B3.getTypeface());
        assertLetterBoard(play, "بطريق");
    }

    @Test
    public void typingAppendsUpToTwentyAndDeleteTakesOneOrAll() throws Exception {
        PlayActivity play = play("حوت ازرق");
        // Delete on empty text leaves it empty.
        play.Delete.performClick();
        assertEquals("", play.Text_Answer.getText().toString());
        type(play, "حو ت");
        assertEquals("حو ت", play.Text_Answer.getText().toString());
        play.Delete.performClick();
        assertEquals("حو ", play.Text_Answer.getText().toString());
        // Twenty-five taps stop at twenty characters.
        for (int i = 0; i < 25; i++) play.B1.performClick();
        assertEquals(20, play.Text_Answer.getText().length());
        play.Delete.performLongClick();
        assertEquals("", play.Text_Answer.getText().toString());
        // Number still reads 7, because it counts the answer's letters, not the typed ones.
        assertEquals("7", play.Number.getText().toString());
    }

    @Test
    public void rightAnswerShowsTheSolutionAndPaysPointsStageAndCoin() throws Exception {
        network(false);
        PlayActivity play = play("حوت ازرق", "بطريق");
        type(play, "حوت ازرق");
        play.Done.performClick();
        assertEquals(View.VISIBLE, play.SubLayout.getVisibility());
        assertEquals("حوت ازرق", play.TextSolution.getText().toString());
        // With no hint used, a right answer gives points5 and 5 leaderboard points, moves stage up
        // by one and pays one coin: 50 + 1 = 51.
        assertEquals(R.drawable.points5, shadowOf(play.Points.getDrawable()).getCreatedFromResId());
        assertEquals(R.raw.correctsound, played(play.mediaPlayer));
        assertEquals(5, play.DB.getLeaderboard());
        assertEquals(1, play.DB.getStage());
        assertEquals(51, play.DB.getScore());
        assertEquals("No", play.Cheater.getText().toString());
        // The board and Continue stay locked while the solution shows, until the 1500 ms pass.
        assertFalse(play.B1.isClickable());
        assertFalse(play.Continue.isClickable());
        idle(1500);
        assertEquals(View.INVISIBLE, play.Points.getVisibility());
        assertTrue(play.Continue.isClickable());

        // Continue hides the solution and shows the next seeded question at level 2.
        play.Continue.performClick();
        assertEquals(View.INVISIBLE, play.SubLayout.getVisibility());
        assertEquals(" سؤال --- 1 ", play.Text_Question.getText().toString());
        assertEquals("2", play.Level.getText().toString());
        assertTrue(play.B1.isClickable());
    }

    @Test
    public void hintMarkerLowersThePoints() throws Exception {
        PlayActivity play = play("بطريق", "بطريق");
        // The Cheater text is the hint marker: "Yes" pays 3 points and "YesYes" pays 1, so the
        // leaderboard column adds up to 3 + 1 = 4.
        play.Cheater.setText("Yes");
        type(play, "بطريق");
        play.Done.performClick();
        assertEquals(R.drawable.points3, shadowOf(play.Points.getDrawable()).getCreatedFromResId());
        assertEquals(3, play.DB.getLeaderboard());
        play.Cheater.setText("YesYes");
        // The buttons are locked while the first solution shows, so the text is set and Done() is
        // called directly.
        play.Text_Answer.setText("بطريق");
        play.Done();
        assertEquals(R.drawable.points1, shadowOf(play.Points.getDrawable()).getCreatedFromResId());
        assertEquals(4, play.DB.getLeaderboard());
    }

    @Test
    public void wrongAnswerClearsFlashesAndVibratesOnlyWithSound() throws Exception {
        PlayActivity play = play("بطريق");
        Vibrator vibrator = play.getSystemService(Vibrator.class);
        // The first click mutes the sound.
        play.Sound.performClick();
        type(play, "بط");
        play.Done.performClick();
        // A wrong answer clears the typed text and shows WrongLayout. While muted, no player is
        // created and there is no vibration.
        assertEquals("", play.Text_Answer.getText().toString());
        assertEquals(View.VISIBLE, play.WrongLayout.getVisibility());
        assertNull(play.mediaPlayer);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        // The flash is hidden after 1000 ms.
        idle(1000);
        assertEquals(View.INVISIBLE, play.WrongLayout.getVisibility());

        // With sound back on, an empty answer also counts as wrong: the wrong sound plays, the
        // phone vibrates for 200 ms and stage stays 0.
        play.Sound.performClick();
        play.Done.performClick();
        assertEquals(R.raw.wrongsound, played(play.mediaPlayer));
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        assertEquals(0, play.DB.getStage());
    }

    static String alert() {
        // The message of the last dialog shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void showSomeMarksTheAnswersLettersForFifteenCoinsOnceAQuestion() throws Exception {
        network(false);
        PlayActivity play = play("بطريق");
        // The hint overlay opens and locks the board.
        play.Hint.performClick();
        assertEquals(View.VISIBLE, play.HintLayout.getVisibility());
        assertFalse(play.B1.isClickable());
        play.findViewById(R.id.ButtonShowSome).performClick();
        // Show some costs 15 coins (50 - 15 = 35), sets the marker to "Yes" and gives the answer's
        // letters the hint background.
        assertEquals(35, play.DB.getScore());
        assertEquals(" x35", play.Text_Money.getText().toString());
        assertEquals("Yes", play.Cheater.getText().toString());
        assertEquals(View.INVISIBLE, play.HintLayout.getVisibility());
        assertTrue(play.B1.isClickable());
        for (Button button : play.Buttons)
            assertEquals(button.getText().toString(), "بطريق".contains(button.getText()) ? R.drawable.buttonletterhint
                    : R.drawable.buttonletter, background(button));

        // A second use on the same question only brings an alert and takes no coins.
        play.Hint.performClick();
        play.findViewById(R.id.ButtonShowSome).performClick();
        assertEquals("لا يمكنك استخدام نفس وسيلة المساعدة في المرحلة الواحدة", alert());
        assertEquals(35, play.DB.getScore());
    }

    @Test
    public void showAllSolvesForThirtyCoinsAndOnePoint() throws Exception {
        network(false);
        PlayActivity play = play("حوت ازرق", "بطريق");
        play.Hint.performClick();
        play.findViewById(R.id.ButtonShowAll).performClick();
        assertEquals(View.VISIBLE, play.SubLayout.getVisibility());
        assertEquals(View.INVISIBLE, play.HintLayout.getVisibility());
        // Show all solves the question for one point. Coins go 50 - 30 + 1 = 21, the coin paid for
        // the solve included.
        assertEquals(1, play.DB.getLeaderboard());
        assertEquals(1, play.DB.getStage());
        assertEquals(21, play.DB.getScore());
        assertEquals(" x21", play.Text_Money.getText().toString());
    }

    @Test
    public void tooFewCoinsGiveAlertOneAndTakeNothing() throws Exception {
        PlayActivity play = play("بطريق");
        // Lowers the coins to 10, below both costs of 15 and 30.
        play.DB.setScore(-40);
        play.Hint.performClick();
        play.findViewById(R.id.ButtonShowSome).performClick();
        assertEquals("لا يوجد لديك قطع ذهبية كافية", alert());
        // Clears the last dialog, so the second alert must come from Show all.
        ShadowAlertDialog.reset();
        play.findViewById(R.id.ButtonShowAll).performClick();
        assertEquals("لا يوجد لديك قطع ذهبية كافية", alert());
        // Nothing is taken: coins, marker and stage are unchanged.
        assertEquals(10, play.DB.getScore());
        assertEquals("No", play.Cheater.getText().toString());
        assertEquals(0, play.DB.getStage());
    }

    @Test
    public void hintOverlayClosesByItsBackButtonAndTheBackKeyAndHidesShowSomeForDigits() throws Exception {
        PlayActivity play = play("1830");
        play.Hint.performClick();
        // A numeric answer hides Show some.
        assertEquals(View.INVISIBLE, play.findViewById(R.id.ButtonShowSome).getVisibility());
        play.findViewById(R.id.ButtonBack).performClick();
        assertEquals(View.INVISIBLE, play.HintLayout.getVisibility());
        assertTrue(play.B3.isClickable());
        play.Hint.performClick();
        // The back key, down then up, closes only the overlay; the screen does not finish.
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.INVISIBLE, play.HintLayout.getVisibility());
        assertTrue(play.B3.isClickable());
        assertFalse(play.isFinishing());
    }

    @Test
    public void soundToggleMutesEverythingAndIsKeptAcrossScreens() throws Exception {
        PlayActivity play = play("بطريق");
        // Muting is kept in the sound column, so a new play screen and the select screen also stay
        // silent.
        play.Sound.performClick();
        assertEquals(R.drawable.buttonsounddi, background(play.Sound));
        type(play, "ب");
        assertNull(play.mediaPlayer);
        PlayActivity again = (PlayActivity) openPlay().get();
        assertEquals(R.drawable.buttonsounddi, background(again.Sound));
        SelectActivity select = (SelectActivity) Launch.open(new Intent(app, SelectActivity.class)).get();
        select.Start.performClick();
        assertNull(select.mediaPlayer);

        // Unmuting plays the letter sound and brings the sound column back to 0.
        again.Sound.performClick();
        assertEquals(R.drawable.buttonsounden, background(again.Sound));
        assertEquals(R.raw.lettersound, played(again.mediaPlayer));
        assertEquals(0, again.DB.getSound());
    }

    @Test
    public void shareOffersTheQuestionAsText() throws Exception {
        PlayActivity play = play("بطريق");
        play.Share.performClick();
        Intent chooser = shadowOf(play).getNextStartedActivity();
        // Sharing opens a chooser around a plain-text send of the question, without its padding
        // spaces.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("سؤال --- 0", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pausedBoardComesBackWhenTheScreenIsCreatedAgain() throws Exception {
        network(false);
        seed("حوت ازرق");
        ActivityController<? extends Activity> first = openPlay();
        PlayActivity play = (PlayActivity) first.get();
        play.Hint.performClick();
        // Show some sets the marker and the hint backgrounds, and both must survive the restart.
        play.findViewById(R.id.ButtonShowSome).performClick();
        type(play, "حوت");
        String[] board = texts(play);
        // Destroying the screen saves level 0's board, with the typed answer and the marker at
        // indexes 12 and 13.
        first.pause().stop().destroy();
        assertArrayEquals(new String[] {"حوت", "Yes"}, new String[] {play.DBP.getLetters(0)[12], play.DBP.getLetters(0)[13]});

        // A new screen restores the letters, the typed answer, the marker and each button's
        // background.
        PlayActivity again = (PlayActivity) openPlay().get();
        assertArrayEquals(board, texts(again));
        assertEquals("حوت", again.Text_Answer.getText().toString());
        assertEquals("Yes", again.Cheater.getText().toString());
        for (int i = 0; i < 12; i++) assertEquals(background(play.Buttons[i]), background(again.Buttons[i]));
    }

    @Test
    public void pausedKeypadComesBackAsTheKeypad() throws Exception {
        seed("1939");
        ActivityController<? extends Activity> first = openPlay();
        type((PlayActivity) first.get(), "19");
        // A typed keypad answer is saved and restored as the keypad, with ItIsNumber set.
        first.pause().stop().destroy();
        PlayActivity again = (PlayActivity) openPlay().get();
        assertTrue(again.ItIsNumber);
        assertEquals("19", again.Text_Answer.getText().toString());
        assertEquals(View.INVISIBLE, again.B1.getVisibility());
        assertSame(again.NumbersTF, again.B3.getTypeface());
    }

    @Test
    public void afterTheLastQuestionTheFinishOverlayOffersBackMoreAndReset() throws Exception {
        seed("بطريق");
        // Moving stage up to the question count leaves no question. The finish overlay shows, the
        // board locks, the finish sound plays and Level reads 500.
        new DataBase(app, "", null, 1).setStage(SplashActivity.Questions.length);
        ActivityController<? extends Activity> first = openPlay();
        PlayActivity play = (PlayActivity) first.get();
        assertEquals(View.VISIBLE, play.FinishLayout.getVisibility());
        assertFalse(play.B1.isClickable());
        assertEquals(R.raw.finishsound, played(play.mediaPlayer));
        assertEquals("500", play.Level.getText().toString());

        // More opens the developer page.
        play.findViewById(R.id.buttonmore).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper",
                shadowOf(play).getNextStartedActivity().getDataString());
        play.findViewById(R.id.buttonbackfinish).performClick();
        assertTrue(play.isFinishing());
        // Back finishes the screen; pausing then saves the board under the last level, so its
        // status is 1.
        first.pause();
        assertEquals(1, play.DBP.getStatus(SplashActivity.Questions.length - 1));

        PlayActivity other = (PlayActivity) openPlay().get();
        // Reset finishes the screen and empties all three stores: the counters sum to 0, question
        // 0 reads "0" and the last level's board is gone.
        other.findViewById(R.id.buttonreset).performClick();
        assertTrue(other.isFinishing());
        assertEquals(0, other.DB.getStage() + other.DB.getScore() + other.DB.getFifty());
        assertEquals("0", other.DBQ.GetQ(0));
        assertEquals(0, other.DBP.getStatus(SplashActivity.Questions.length - 1));
    }
}
