import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Drives the game as the host does: starts GameMIDlet in headless MicroEmulator, fires commands
 * on the screen shown and presses keys on the canvas. Each test class runs in a JVM of its own.
 */
class GameDriver {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, STAR = 42;
    static final int SPLASH = 3, MENU = 4, TRAINING_SELECT = 41, PLAYER_SELECT = 42, SOUND = 5, HELP = 6,
            SOUND_MENU = 7, GAME = 10, PAUSE = 14, ABOUT = 16;

    static MIDlet midlet;

    /** Starts the game on an empty in-memory RecordStore and returns the first screen. */
    static Displayable start() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        return waitFor(() -> current());
    }

    /** Starts the game, passes the register form with Cancel and ends the splash: the main menu. */
    static SoccerGameCanvas startAtMenu() throws Exception {
        start();
        command("取消");
        SoccerGameCanvas canvas = canvas();
        waitUntil(() -> state(canvas) == SPLASH);
        press(canvas, FIRE);
        waitUntil(() -> state(canvas) == MENU);
        return canvas;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static SoccerGameCanvas canvas() throws Exception {
        return screen(SoccerGameCanvas.class);
    }

    /** Waits until the screen shown is of this type. */
    static <T> T screen(Class<T> type) throws Exception {
        return waitFor(() -> type.isInstance(current()) ? type.cast(current()) : null);
    }

    /** Fires the command with this label on the screen shown, as its soft key does. */
    static void command(String label) throws Exception {
        Displayable screen = waitFor(() -> commandOn(current(), label) != null ? current() : null);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(commandOn(screen, label), screen);
    }

    /** Chooses an entry of the implicit List shown. */
    static void select(int index) throws Exception {
        List list = screen(List.class);
        list.setSelectedIndex(index, true);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(List.SELECT_COMMAND, list);
    }

    private static Command commandOn(Displayable screen, String label) throws Exception {
        if (screen == null) {
            return null;
        }
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector<?>) commands.invoke(screen)) {
            if (((Command) command).getLabel().equals(label)) {
                return (Command) command;
            }
        }
        return null;
    }

    static void press(SoccerGameCanvas canvas, int... keyCodes) {
        for (int keyCode : keyCodes) {
            canvas.keyPressed(keyCode);
            canvas.keyReleased(keyCode);
        }
    }

    /** Goes from the main menu through the training menu and player screen into a game. */
    static void startTraining(SoccerGameCanvas canvas, int trainingDowns, int playerKey) throws Exception {
        press(canvas, FIRE);
        waitUntil(() -> state(canvas) == TRAINING_SELECT);
        for (int i = 0; i < trainingDowns; i++) {
            press(canvas, DOWN);
        }
        press(canvas, FIRE);
        waitUntil(() -> state(canvas) == PLAYER_SELECT);
        press(canvas, playerKey, FIRE);
        waitUntil(() -> state(canvas) == GAME);
    }

    static int state(SoccerGameCanvas canvas) throws Exception {
        return intOf(canvas, "gameState");
    }

    static int intOf(Object owner, String name) throws Exception {
        return ((Number) get(owner, name)).intValue();
    }

    static boolean is(Object owner, String name) throws Exception {
        return (Boolean) get(owner, name);
    }

    static Object get(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    static byte[] record(String store, int id) throws Exception {
        RecordStore recordStore = RecordStore.openRecordStore(store, false);
        try {
            return recordStore.getRecord(id);
        } finally {
            recordStore.closeRecordStore();
        }
    }

    /** Polls until the condition holds; fails after a generous time-out. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        waitFor(() -> condition.call() ? Boolean.TRUE : null);
    }

    static <T> T waitFor(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            T result = value.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(2);
        }
        fail("timed out");
        return null;
    }
}
