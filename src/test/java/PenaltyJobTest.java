/*
 * Plays ten penalty kicks that alternate between a player shot on even kicks and a keeper dive on
 * odd kicks. It then checks that all five computer shots ended as 1, that the penalty counts as
 * passed, and that record 3 of GameRecord begins with the int 1.
 */
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PenaltyJobTest {

    @Test
    public void tenKicksInTurnEndInGoalsOrSavesAndAPassIsSaved() throws Exception {
        SoccerGameCanvas canvas = GameDriver.startAtMenu();
        GameDriver.startTraining(canvas, 0, GameDriver.LEFT);
        for (int kick = 0; kick < 10; kick++) {
            assertEquals(kick % 2 == 0, GameDriver.is(canvas, "playerTurn"));
            if (kick % 2 == 0) {
                // RIGHT aims the player's shot and Fire takes it.
                GameDriver.press(canvas, GameDriver.RIGHT, GameDriver.FIRE);
            } else {
                // Dive to the side the computer aimed at, once its aim is set.
                GameDriver.waitUntil(() -> GameDriver.is(canvas, "shotAimed"));
                // The dive follows the sign of the computer's horizontal ball speed: negative
                // dives left, positive dives right, and zero takes UP.
                int dive = canvas.ballSpeedX < 0 ? GameDriver.LEFT : canvas.ballSpeedX > 0 ? GameDriver.RIGHT : GameDriver.UP;
                GameDriver.press(canvas, dive);
                // No keeperMoved flag is awaited for an UP dive, so that case passes straight
                // through.
                GameDriver.waitUntil(() -> GameDriver.is(canvas, "keeperMoved") || dive == GameDriver.UP);
                GameDriver.press(canvas, GameDriver.FIRE);
            }
            GameDriver.waitUntil(() -> GameDriver.is(canvas, "goalFinished") || GameDriver.is(canvas, "saveFinished"));
            // Fire after either ending moves on to the next kick.
            GameDriver.press(canvas, GameDriver.FIRE);
        }
        assertEquals(5, canvas.cpuShotIndex);
        for (int i = 0; i < 5; i++) {
            assertTrue(canvas.playerResults[i] == 0 || canvas.playerResults[i] == 1);
        }
        assertArrayEquals(new int[] {1, 1, 1, 1, 1}, canvas.cpuResults);
        assertTrue(canvas.isPenaltyPassed());
        // The record is read as a big-endian int through DataInputStream, and 1 shows the pass was
        // stored.
        GameDriver.waitUntil(() -> new DataInputStream(new ByteArrayInputStream(GameDriver.record("GameRecord", 3))).readInt() == 1);
    }
}
