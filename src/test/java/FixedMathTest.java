/*
 * Checks the fixed-point helpers against sines scaled by 4096 and against shot speeds at the aim
 * angles. It also checks that mul and div undo each other within one unit.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FixedMathTest {

    private static int degrees(int angle) {
        // Degrees become fixed-point radians as angle*PI/180. For 60 degrees, mul gives 60*12868 =
        // 772080, and div by toFixed(180) = 737280 gives 4289, about (PI/3)*4096.
        return FixedMath.div(FixedMath.mul(FixedMath.toFixed(angle), FixedMath.PI), FixedMath.toFixed(180));
    }

    @Test
    public void shotSpeedsAtTheAimAngles() {
        int fifteen = FixedMath.toFixed(15);
        int ySpeed = FixedMath.toInt(FixedMath.mul(fifteen, FixedMath.sin(degrees(60))));
        // Either value is allowed because 15*sin(60°) is just under 13, so truncation can land on
        // 12 or 13.
        assertTrue(ySpeed == 12 || ySpeed == 13);
        assertEquals(0, FixedMath.toInt(FixedMath.mul(fifteen, FixedMath.cos(degrees(90)))));
        // Negating before toInt makes truncation go toward zero, so a result of about -7.5 becomes
        // -7.
        assertEquals(-7, FixedMath.toInt(-FixedMath.mul(fifteen, FixedMath.cos(degrees(60)))));
        int[] sines = {2349, 2896, 3547, 4096}; // 35, 45, 60 and 90 degrees times 4096
        int[] angles = {35, 45, 60, 90};
        for (int i = 0; i < angles.length; i++) {
            assertTrue(Math.abs(FixedMath.sin(degrees(angles[i])) - sines[i]) <= 4);
        }
    }

    @Test
    public void mulAndDivUndoEachOther() {
        int a = FixedMath.toFixed(-37) / 3;
        int b = FixedMath.toFixed(5) + 1234;
        // A delta of 1 allows for the low bits dropped by the shift in mul and the truncating
        // division in div.
        assertEquals(a, FixedMath.div(FixedMath.mul(a, b), b), 1);
        assertEquals(a, FixedMath.mul(FixedMath.div(a, b), b), 1);
    }
}
