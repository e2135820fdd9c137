/*
 * Checks that any key pressed during the splash raises splashTimer to at least 50, which ends the
 * splash. It also checks that the five-entry main menu wraps in both directions.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MenuJobTest {

    @Test
    public void aKeyEndsTheSplashAndTheMenuRowWrapsBothWays() throws Exception {
        GameDriver.start();
        GameDriver.command("取消");
        SoccerGameCanvas canvas = GameDriver.canvas();
        GameDriver.waitUntil(() -> GameDriver.state(canvas) == GameDriver.SPLASH);
        // The timer is still under 50 while the splash shows, so the later jump comes from the
        // RIGHT press.
        assertTrue(GameDriver.intOf(canvas, "splashTimer") < 50);
        GameDriver.press(canvas, GameDriver.RIGHT);
        assertTrue(GameDriver.intOf(canvas, "splashTimer") >= 50);
        GameDriver.waitUntil(() -> GameDriver.state(canvas) == GameDriver.MENU);

        assertEquals(0, GameDriver.intOf(canvas, "m_MMIndex"));
        GameDriver.press(canvas, GameDriver.DOWN);
        assertEquals(1, GameDriver.intOf(canvas, "m_MMIndex"));
        // Two UP presses go from entry 1 to 0 and then wrap to 4, the last entry.
        GameDriver.press(canvas, GameDriver.UP, GameDriver.UP);
        assertEquals(4, GameDriver.intOf(canvas, "m_MMIndex"));
        GameDriver.press(canvas, GameDriver.DOWN);
        assertEquals(0, GameDriver.intOf(canvas, "m_MMIndex"));
    }
}
