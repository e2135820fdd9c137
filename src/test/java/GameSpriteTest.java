/*
 * Exercises GameSprite frame stepping and box collision on the game's own images. The emulator
 * host is started once for the class, before any image is created.
 */
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameSpriteTest {

    @BeforeClass
    public static void startHost() throws Exception {
        GameDriver.start();
    }

    @Test
    public void framesWrapAtBothEndsAndANewSequenceStartsAtItsFirstEntry() throws Exception {
        GameSprite ball = new GameSprite(Image.createImage("/ball.png"), 10, 10);
        assertEquals(10, ball.getWidth());
        // Stepping next from position 3 wraps to 0, so the default sequence of ball.png has four
        // 10x10 frames.
        ball.setFrame(3);
        ball.nextFrame();
        assertEquals(0, ball.getFrame());
        ball.prevFrame();
        assertEquals(3, ball.getFrame());

        // A new sequence restarts at position 0, and stepping back from 0 wraps to its last
        // position, 2.
        ball.setFrameSequence(new int[] {0, 1, 1});
        assertEquals(0, ball.getFrame());
        ball.prevFrame();
        assertEquals(2, ball.getFrame());
    }

    @Test
    public void penaltyRunUpKicksOnlyOnceItReachesTheBallAndInvisibleSpritesNeverCollide() throws Exception {
        GameSprite shooter = new GameSprite(Image.createImage("/hobo.png"), 16, 35);
        shooter.setPosition(55, 174);
        // The box sits at (63, 199) with size 8x8, and the ball spans 68–78 across and 179–189
        // down. Each move adds 1 to x and subtracts 1 from y. The tops first overlap when 199 - n
        // < 189, which is at n = 11.
        shooter.setCollisionRect(8, 25, 8, 8);
        GameSprite ball = new GameSprite(Image.createImage("/ball.png"), 10, 10);
        ball.setPosition(68, 179);
        int steps = 0;
        while (!shooter.collidesWith(ball, true)) {
            shooter.move(1, -1);
            steps++;
        }
        assertEquals(11, steps);

        shooter.setVisible(false);
        assertFalse(shooter.collidesWith(ball, true));
        // Invisible sprites never collide in either order, whichever pixelLevel value is passed.
        assertFalse(ball.collidesWith(shooter, false));
        shooter.setVisible(true);
        assertTrue(ball.collidesWith(shooter, false));
    }
}
