/*
 * Opens help (menu entry 2) and then about (the next entry). For each one it scrolls down to the
 * end of the text, scrolls back up to the top, and returns to the menu with the right soft key.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HelpAboutJobTest {

    @Test
    public void helpAndAboutScrollToTheEndOfTheTextAndBack() throws Exception {
        SoccerGameCanvas canvas = GameDriver.startAtMenu();
        GameDriver.press(canvas, GameDriver.DOWN, GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(GameDriver.HELP, GameDriver.state(canvas));
        scroll(canvas, "helpHigh", "strHelp");

        GameDriver.press(canvas, GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(GameDriver.ABOUT, GameDriver.state(canvas));
        scroll(canvas, "infoPageUp", "strInfo");
    }

    /** Down scrolls until the text ends above pageEnd and no further, up goes back to the top, soft right returns. */
    private static void scroll(SoccerGameCanvas canvas, String offset, String text) throws Exception {
        // Each text line is taken as 20 pixels high.
        int textHeight = 20 * ((String[]) GameDriver.get(canvas, text)).length;
        int pageEnd = GameDriver.intOf(canvas, "pageEnd");
        int presses = 0;
        // Scrolling starts from offset 30 and stops once a DOWN press leaves the offset unchanged,
        // or after 20 presses. At that point presses counts only the presses that moved the text.
        for (int last = 30; presses < 20; presses++) {
            GameDriver.press(canvas, GameDriver.DOWN);
            if (GameDriver.intOf(canvas, offset) == last) {
                break;
            }
            last = GameDriver.intOf(canvas, offset);
        }
        int end = GameDriver.intOf(canvas, offset);
        // The text bottom must sit at or above pageEnd while one more 20-pixel step would pass it.
        // For example, with pageEnd 200 and 10 lines, the offset must satisfy end <= 0 and end >
        // -20.
        assertTrue(presses > 0 && end + textHeight <= pageEnd && end + 20 + textHeight > pageEnd);
        // One more UP press than there were moving DOWN presses shows that the offset stays at 30
        // once it reaches the top.
        for (int i = 0; i <= presses; i++) {
            GameDriver.press(canvas, GameDriver.UP);
        }
        assertEquals(30, GameDriver.intOf(canvas, offset));
        GameDriver.press(canvas, GameDriver.SOFT_RIGHT);
        assertEquals(GameDriver.MENU, GameDriver.state(canvas));
    }
}
