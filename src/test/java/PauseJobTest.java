/*
 * Walks the pause menu during a game. The test resumes the game, opens help and comes back to the
 * pause menu, toggles sound off and returns to the game, leaves to the main menu, and finally
 * exits from the pause menu of a new game.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PauseJobTest {

    @Test
    public void pauseMenuResumesOpensHelpAndSoundReturnsToTheMenuAndExits() throws Exception {
        SoccerGameCanvas canvas = GameDriver.startAtMenu();
        GameDriver.startTraining(canvas, 0, GameDriver.LEFT);
        // SOFT_LEFT opens the pause menu, and Fire on its first entry resumes the game.
        GameDriver.press(canvas, GameDriver.SOFT_LEFT);
        assertEquals(GameDriver.PAUSE, GameDriver.state(canvas));
        GameDriver.press(canvas, GameDriver.FIRE);
        assertEquals(GameDriver.GAME, GameDriver.state(canvas));

        // Help reached from the pause menu returns to the pause menu, not the game, when the right
        // soft key is pressed.
        GameDriver.press(canvas, GameDriver.SOFT_LEFT, GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(GameDriver.HELP, GameDriver.state(canvas));
        GameDriver.press(canvas, GameDriver.SOFT_RIGHT);
        assertEquals(GameDriver.PAUSE, GameDriver.state(canvas));

        // Entry 2 opens the sound screen, whose right soft key returns to the game.
        GameDriver.press(canvas, GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(GameDriver.SOUND, GameDriver.state(canvas));
        assertTrue(GameDriver.is(canvas, "soundOnOrOff"));
        // Fire on the sound screen turns soundOnOrOff from on to off.
        GameDriver.press(canvas, GameDriver.FIRE);
        assertFalse(GameDriver.is(canvas, "soundOnOrOff"));
        GameDriver.press(canvas, GameDriver.SOFT_RIGHT);
        assertEquals(GameDriver.GAME, GameDriver.state(canvas));

        GameDriver.press(canvas, GameDriver.SOFT_LEFT, GameDriver.DOWN, GameDriver.FIRE);
        // From the pause menu, the main menu state is reached without ending the MIDlet, so a new
        // training can start at once.
        assertEquals(GameDriver.MENU, GameDriver.state(canvas));

        GameDriver.startTraining(canvas, 0, GameDriver.LEFT);
        GameDriver.press(canvas, GameDriver.SOFT_LEFT, GameDriver.UP, GameDriver.FIRE);
        // Exiting from the pause menu destroys the MIDlet, just as the main menu exit does.
        GameDriver.waitUntil(() -> GameDriver.is(GameDriver.midlet, "destroyed"));
    }
}
