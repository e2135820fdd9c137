/*
 * Plays five corners in the training two entries down the list, using the left player, and holds
 * Fire so that each one is headed. It then checks that the summed results lead to the matching
 * pass or fail banner.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CornerJobTest {

    @Test
    public void heldFireHeadsTheCornerAndFiveCornersEndInABanner() throws Exception {
        SoccerGameCanvas canvas = GameDriver.startAtMenu();
        GameDriver.startTraining(canvas, 2, GameDriver.LEFT);
        int sum = 0;
        for (int corner = 0; corner < 5; corner++) {
            GameDriver.press(canvas, GameDriver.FIRE);
            // The aim frame read right after the corner is taken must be unchanged after the
            // following LEFT press.
            int target = canvas.cornerDirectionSprite.getFrame();
            GameDriver.press(canvas, GameDriver.LEFT);
            // Fire is held down, not tapped, until this corner records a result, and only then is
            // it released.
            canvas.keyPressed(GameDriver.FIRE);
            GameDriver.waitUntil(() -> canvas.cornerResults[canvas.cornerIndex] != 0);
            canvas.keyReleased(GameDriver.FIRE);
            assertEquals(target, canvas.cornerDirectionSprite.getFrame());
            assertTrue(canvas.ballHeaded);
            assertEquals(1, canvas.headerDirectionSprite.getFrame());
            sum += canvas.cornerResults[canvas.cornerIndex];
            GameDriver.press(canvas, GameDriver.FIRE);
        }
        assertEquals(5, canvas.cornerIndex);
        // sum is copied into a final local so the lambda can capture it. A positive sum must end
        // in cornerPassed, and any other sum in cornerFailed.
        boolean passed = sum > 0;
        GameDriver.waitUntil(() -> passed ? canvas.cornerPassed : canvas.cornerFailed);
    }
}
