/*
 * Once hideNotify sets appState to 0, menu keys change neither the selection nor the state. STAR
 * sets appState back to 1, and after that DOWN moves the selection again.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class InterruptJobTest {

    @Test
    public void hiddenCanvasIgnoresKeysUntilStar() throws Exception {
        SoccerGameCanvas canvas = GameDriver.startAtMenu();
        canvas.hideNotify();
        assertEquals(0, GameDriver.intOf(canvas, "appState"));
        GameDriver.press(canvas, GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(0, GameDriver.intOf(canvas, "m_MMIndex"));
        assertEquals(GameDriver.MENU, GameDriver.state(canvas));

        GameDriver.press(canvas, GameDriver.STAR);
        assertEquals(1, GameDriver.intOf(canvas, "appState"));
        GameDriver.press(canvas, GameDriver.DOWN);
        assertEquals(1, GameDriver.intOf(canvas, "m_MMIndex"));
    }
}
