package brackets.fill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class SplashTest extends AppTest {

    @Test
    public void launchReachesTheSelectScreen() throws Exception {
        Activity splash = launch();
        idle(5400);
        assertNull(next(splash));
        idle(200);
        assertTrue(next(splash) instanceof SelectActivity);
        assertTrue(splash.isFinishing());
    }
}
