/*
 * Checks that the training menu wraps across its three entries and that the player screen toggles
 * hoboChosen. It also checks that entry 2 with the right-hand player starts training mode 3 with a
 * corner group loaded.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NewGameJobTest {

    @Test
    public void trainingMenuWrapsAndThePlayerScreenPicksWhoIsLoaded() throws Exception {
        SoccerGameCanvas canvas = GameDriver.startAtMenu();
        GameDriver.press(canvas, GameDriver.FIRE);
        assertEquals(GameDriver.TRAINING_SELECT, GameDriver.state(canvas));
        // UP from entry 0 wraps to entry 2, and DOWN from 2 wraps back to 0.
        GameDriver.press(canvas, GameDriver.UP);
        assertEquals(2, GameDriver.intOf(canvas, "trainingIndex"));
        GameDriver.press(canvas, GameDriver.DOWN);
        assertEquals(0, GameDriver.intOf(canvas, "trainingIndex"));
        GameDriver.press(canvas, GameDriver.UP, GameDriver.FIRE);
        assertEquals(GameDriver.PLAYER_SELECT, GameDriver.state(canvas));

        // RIGHT clears hoboChosen and LEFT sets it, so the final RIGHT chooses the other player.
        GameDriver.press(canvas, GameDriver.RIGHT);
        assertFalse(GameDriver.is(canvas, "hoboChosen"));
        GameDriver.press(canvas, GameDriver.LEFT);
        assertTrue(GameDriver.is(canvas, "hoboChosen"));
        GameDriver.press(canvas, GameDriver.RIGHT, GameDriver.FIRE);
        GameDriver.waitUntil(() -> GameDriver.state(canvas) == GameDriver.GAME);
        assertEquals(3, GameDriver.intOf(canvas, "trainingMode"));
        assertTrue(GameDriver.get(canvas, "cornerGroup") != null);
    }
}
