/*
 * Walks the purchase-code screens reached with OK on the register form. These are a four-entry
 * verification list whose entries show an instruction text, a code form that refuses every code,
 * and a help text, with the last entry leading into the game.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RegisterJobTest {

    @Test
    public void purchaseCodeScreensRefuseEveryCodeAndLeadIntoTheGame() throws Exception {
        GameDriver.start();
        GameDriver.command("确定");
        assertEquals("验证系统", GameDriver.screen(List.class).getTitle());

        GameDriver.select(0);
        waitForText("请用手机登陆");
        GameDriver.command("确定");

        // MicroEmulator's numeric field takes only what fits in an int, so not all 12 digits.
        for (String code : new String[] {"123456789", ""}) {
            GameDriver.select(1);
            Form verifyForm = GameDriver.screen(Form.class);
            assertEquals("验证：", verifyForm.getTitle());
            ((TextField) verifyForm.get(0)).setString(code);
            GameDriver.command("确定");
            waitForText("计费认证失败");
            GameDriver.command("确定");
        }

        GameDriver.select(2);
        waitForText("一、买验证码帮助");
        GameDriver.command("确定");

        // The fourth entry leaves the register screens and shows the game canvas at the splash.
        GameDriver.select(3);
        SoccerGameCanvas canvas = GameDriver.canvas();
        GameDriver.waitUntil(() -> GameDriver.state(canvas) == GameDriver.SPLASH);
    }

    /**
     * Waits until the shown screen is a Form whose first item is a StringItem starting with the
     * given text.
     */
    private static void waitForText(String start) throws Exception {
        GameDriver.waitUntil(() -> {
            Object screen = GameDriver.current();
            return screen instanceof Form && ((Form) screen).size() > 0 && ((Form) screen).get(0) instanceof StringItem
                    && ((StringItem) ((Form) screen).get(0)).getText().startsWith(start);
        });
    }
}
