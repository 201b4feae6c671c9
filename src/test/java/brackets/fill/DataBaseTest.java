/*
 * Checks the three stores directly, without a screen, each opened as the app opens them, with an
 * empty name and version 1. DataBase keeps the counter columns, DataBaseQuestions looks up
 * questions and answers by number, and DataBasePlay keeps a saved board for each level.
 */
package brackets.fill;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataBaseTest extends AppTest {

    @Test
    public void eachColumnSumsItsOwnValuesAndANegativeOneLowersIt() {
        DataBase db = new DataBase(app, "", null, 1);
        // Setters add to a column rather than replace it. Score goes 5 + 3 - 6 = 2, and sound goes
        // 1 + (-1) = 0.
        db.setScore(5);
        db.setScore(3);
        db.setStage(2);
        db.setSound(1);
        db.setSound(-1);
        db.setLeaderboard(4);
        db.setScore(-6);
        assertEquals(2, db.getScore());
        assertEquals(2, db.getStage());
        assertEquals(0, db.getSound());
        assertEquals(4, db.getLeaderboard());
        // Columns that were never set read 0.
        assertEquals(0, db.getFifty());
        assertEquals(0, db.getFacebook());
        assertEquals(0, db.getAchievements());
    }

    @Test
    public void resetClearsEveryColumn() {
        DataBase db = new DataBase(app, "", null, 1);
        db.setScore(1);
        db.setStage(2);
        db.setFifty(3);
        db.setFacebook(4);
        db.setAchievements(5);
        db.setSound(6);
        db.setLeaderboard(7);
        db.reset();
        assertEquals(0, db.getScore() + db.getStage() + db.getFifty() + db.getFacebook()
                + db.getAchievements() + db.getSound() + db.getLeaderboard());
        // A set after reset counts from zero again, so stage reads 1 and not 3.
        db.setStage(1);
        assertEquals(1, db.getStage());
    }

    @Test
    public void questionsAnswerByNumberWithZeroForAMissingOneUntilReset() {
        DataBaseQuestions questions = new DataBaseQuestions(app, "", null, 1);
        questions.SetQA(0, "ابن البط ---", "عوام");
        assertEquals("ابن البط ---", questions.GetQ(0));
        assertEquals("عوام", questions.GetA(0));
        // A number with no stored entry reads as the string "0", not null or empty.
        assertEquals("0", questions.GetQ(1));
        assertEquals("0", questions.GetA(1));
        questions.reset();
        assertEquals("0", questions.GetQ(0));
        assertEquals("0", questions.GetA(0));
    }

    @Test
    public void playBoardIsSavedPerLevelAndResetForgetsIt() {
        DataBasePlay play = new DataBasePlay(app, "", null, 1);
        // A board has fourteen entries: twelve button texts, the typed answer at index 12 and the
        // hint marker at index 13, the same two indexes PlayTest reads back.
        String[] board = {"ب", "ط", "ر", "ي", "ق", "س", "ن", "م", "ل", "ك", "ف", "ع", "بطر", "Yes"};
        play.setLetters(3, board);
        // Saving a board marks its level with status 1. Other levels stay at 0.
        assertEquals(1, play.getStatus(3));
        assertEquals(0, play.getStatus(4));
        assertArrayEquals(board, play.getLetters(3));
        play.reset();
        assertEquals(0, play.getStatus(3));
    }
}
