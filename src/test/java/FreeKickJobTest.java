/*
 * Plays five free kicks. The first is unaimed at power 1 and hits the wall, and the other four are
 * aimed left at power 3 and score. The test then checks the results and the pass flag. kick drives
 * one shot through spot confirmation, aim, and timed Fire on the sweeping power meter.
 */
import java.util.concurrent.Callable;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class FreeKickJobTest {

    @Test
    public void aWeakKickHitsTheWallAndLeftKicksAtPowerThreeScore() throws Exception {
        SoccerGameCanvas canvas = GameDriver.startAtMenu();
        GameDriver.startTraining(canvas, 1, GameDriver.LEFT);

        // An aimKey of 0 means no aim key is pressed.
        kick(canvas, 0, 1);
        GameDriver.waitUntil(() -> canvas.hitWall);
        GameDriver.press(canvas, GameDriver.FIRE);
        for (int i = 1; i < 5; i++) {
            kick(canvas, GameDriver.LEFT, 3);
            assertEquals(2, canvas.kickPosition);
            GameDriver.waitUntil(() -> canvas.freeKickGoal);
            GameDriver.press(canvas, GameDriver.FIRE);
        }
        // A wall hit is stored as -1 and a goal as 1.
        assertArrayEquals(new int[] {-1, 1, 1, 1, 1}, canvas.freeKickResults);
        GameDriver.waitUntil(() -> canvas.freeKickPassed);
    }

    /** Confirms the centre spot, aims, and fires as the sweeping power meter comes to this power. */
    private static void kick(SoccerGameCanvas canvas, int aimKey, int power) throws Exception {
        GameDriver.press(canvas, GameDriver.FIRE);
        // Fire on the spot moves the kick to stage 1.
        assertEquals(1, canvas.freeKickStage);
        if (aimKey != 0) {
            GameDriver.press(canvas, aimKey);
        }
        Callable<Boolean> atPower = () -> canvas.powerLevel == power;
        // The test first waits for the meter to leave the wanted level, so that Fire lands on a
        // fresh arrival at that level rather than one already passing.
        GameDriver.waitUntil(() -> !atPower.call());
        GameDriver.waitUntil(atPower);
        GameDriver.press(canvas, GameDriver.FIRE);
        GameDriver.waitUntil(() -> canvas.ballKicked);
        // The level must still equal the target once the ball is kicked, so Fire fixes the power
        // at that level.
        assertEquals(power, canvas.powerLevel);
    }
}
