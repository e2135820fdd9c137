/*
 * Fails the corner training by taking five corners that nobody heads. It then checks that the
 * right soft key restarts the same training with the index, results and failure flag cleared, and
 * that a new corner can be kicked.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReplayJobTest {

    @Test
    public void rightSoftKeyAfterFiveRoundsStartsTheTrainingAgain() throws Exception {
        SoccerGameCanvas canvas = GameDriver.startAtMenu();
        // RIGHT chooses the player other than the one selected by LEFT.
        GameDriver.startTraining(canvas, 2, GameDriver.RIGHT);
        // Corners that nobody heads fly out over the attackers and count as misses.
        for (int corner = 0; corner < 5; corner++) {
            GameDriver.press(canvas, GameDriver.FIRE);
            GameDriver.waitUntil(() -> canvas.cornerResults[canvas.cornerIndex] == -1);
            GameDriver.press(canvas, GameDriver.FIRE);
        }
        GameDriver.waitUntil(() -> canvas.cornerFailed);

        GameDriver.press(canvas, GameDriver.SOFT_RIGHT);
        assertEquals(GameDriver.GAME, GameDriver.state(canvas));
        assertEquals(3, GameDriver.intOf(canvas, "trainingMode"));
        assertEquals(0, canvas.cornerIndex);
        // new int[5] is all zeros, which matches the cleared results.
        assertArrayEquals(new int[5], canvas.cornerResults);
        assertFalse(canvas.cornerFailed);
        GameDriver.press(canvas, GameDriver.FIRE);
        // Fire right after the restart takes the first corner again.
        assertTrue(canvas.cornerKicked);
    }
}
