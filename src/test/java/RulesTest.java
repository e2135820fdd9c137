/*
 * Checks the pass rules and SpriteGroup ordering on one canvas, shared by all tests and taken once
 * the register form is cancelled. The tests set the result arrays directly and call the check
 * methods, so no game is played.
 */
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RulesTest {

    private static SoccerGameCanvas canvas;

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.start();
        GameDriver.command("取消");
        canvas = GameDriver.canvas();
    }

    @Test
    public void penaltyPassesWhenSavedNoMoreOftenThanTheComputer() {
        // Counting the 1s, the player has 2 and the computer has 2, so the penalty passes. With
        // the computer lowered to 1, it fails.
        canvas.playerResults = new int[] {0, 1, 1, 0, 0};
        canvas.cpuResults = new int[] {1, 0, 1, 0, 0};
        assertTrue(canvas.isPenaltyPassed());
        canvas.cpuResults = new int[] {0, 0, 1, 0, 0};
        assertFalse(canvas.isPenaltyPassed());
    }

    @Test
    public void freeKickAndCornerPassOnAPositiveSumAndFailOnANegativeOne() {
        // The results sum to 1 - 1 + 1 = 1, so the kicks pass. The next set sums to 1 - 1 - 1 =
        // -1, so they fail.
        canvas.freeKickResults = new int[] {1, -1, 1, 0, 0};
        canvas.checkFreeKickResult();
        assertTrue(canvas.freeKickPassed && !canvas.freeKickFailed);
        // The flag is cleared by hand so that the next assertion reflects only the second check.
        canvas.freeKickPassed = false;
        canvas.freeKickResults = new int[] {1, -1, -1, 0, 0};
        canvas.checkFreeKickResult();
        assertTrue(!canvas.freeKickPassed && canvas.freeKickFailed);

        // The corner sums are -1 + 1 + 1 - 1 + 1 = 1, which passes, and -1 + 1 - 1 - 1 + 1 = -1,
        // which fails.
        canvas.cornerResults = new int[] {-1, 1, 1, -1, 1};
        canvas.checkCornerResult();
        assertTrue(canvas.cornerPassed && !canvas.cornerFailed);
        canvas.cornerPassed = false;
        canvas.cornerResults = new int[] {-1, 1, -1, -1, 1};
        canvas.checkCornerResult();
        assertTrue(!canvas.cornerPassed && canvas.cornerFailed);
    }

    @Test
    public void spriteGroupAddAndInsertAtTheSizeMoveToTheEndAndInsertRejectsABadIndex() {
        SpriteGroup group = new SpriteGroup();
        Sprite2 first = sprite();
        Sprite2 second = sprite();
        group.add(first);
        group.add(second);
        // Adding a sprite that is already in the group moves it to the end instead of storing it
        // twice, so the size stays 2 with the order second, first.
        group.add(first);
        assertTrue(group.size() == 2);
        assertSame(second, group.get(0));
        assertSame(first, group.get(1));
        // Inserting an existing sprite at index 2, the current size, also moves it to the end.
        // Index 3 is past the size and must throw IndexOutOfBoundsException.
        group.insert(second, 2);
        assertTrue(group.size() == 2);
        assertSame(first, group.get(0));
        assertSame(second, group.get(1));
        try {
            group.insert(sprite(), 3);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    private static Sprite2 sprite() {
        // A 1x1 sprite with an empty paint is enough for checks that only test membership and
        // order.
        return new Sprite2(1, 1) {
            public void paint(Graphics g) {
            }
        };
    }
}
