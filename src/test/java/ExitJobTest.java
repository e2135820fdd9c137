/*
 * Picks the main menu entry one step up from the first, which exits. It then checks that the
 * MIDlet is destroyed and that record 1 of GameRecord holds the single byte 1.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class ExitJobTest {

    @Test
    public void exitFromTheMainMenuSavesTheSoundFlagAndDestroysTheMidlet() throws Exception {
        SoccerGameCanvas canvas = GameDriver.startAtMenu();
        GameDriver.press(canvas, GameDriver.UP, GameDriver.FIRE);
        GameDriver.waitUntil(() -> GameDriver.is(GameDriver.midlet, "destroyed"));
        assertArrayEquals(new byte[] {1}, GameDriver.record("GameRecord", 1));
    }
}
