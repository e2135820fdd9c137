/*
 * Sets the three MIDI player fields to null while sound stays on, then plays the first training
 * until the first player result leaves -1. Sound handling must therefore cope with null players.
 */
import java.lang.reflect.Field;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class NoMidiTest {

    @Test
    public void playersThatFailedToLoadLeaveTheGamePlayableWithSoundOn() throws Exception {
        SoccerGameCanvas canvas = GameDriver.startAtMenu();
        // A device without MIDI leaves the players null, as the constructor's catch does.
        for (String name : new String[] {"goalPlayer", "missPlayer", "startPlayer"}) {
            Field player = SoccerGameCanvas.class.getDeclaredField(name);
            player.setAccessible(true);
            player.set(canvas, null);
        }
        assertTrue(GameDriver.is(canvas, "soundOnOrOff"));
        GameDriver.startTraining(canvas, 0, GameDriver.LEFT);
        GameDriver.press(canvas, GameDriver.FIRE);
        GameDriver.waitUntil(() -> canvas.playerResults[0] != -1);
    }
}
