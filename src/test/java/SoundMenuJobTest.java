/*
 * Drives the menu with key presses to switch the sound off. It checks that the canvas flag changes
 * at once but record 1 changes only after a later menu selection.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SoundMenuJobTest {

    @Test
    public void soundTurnedOffInTheSoundMenuIsWrittenOnExit() throws Exception {
        SoccerGameCanvas canvas = GameDriver.startAtMenu();
        // One step down from the menu's first entry, then fire, opens the sound menu.
        GameDriver.press(canvas, GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(GameDriver.SOUND_MENU, GameDriver.state(canvas));
        GameDriver.press(canvas, GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(GameDriver.MENU, GameDriver.state(canvas));
        assertFalse(GameDriver.is(canvas, "soundOnOrOff"));
        // At this point the setting lives only in the canvas field; record 1 still holds 1, the on
        // value.
        assertArrayEquals(new byte[] {1}, GameDriver.record("GameRecord", 1));

        // Only this selection, which the test name calls exit, writes the flag; 0 is the stored
        // off value.
        GameDriver.press(canvas, GameDriver.DOWN, GameDriver.DOWN, GameDriver.DOWN, GameDriver.FIRE);
        assertArrayEquals(new byte[] {0}, GameDriver.record("GameRecord", 1));
    }
}
