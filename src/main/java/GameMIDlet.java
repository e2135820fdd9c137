/*
 * Starts the game only on the first startApp: it gets the Display and shows either the register
 * form or, when already registered, a new game canvas. Calls after a pause return at once.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {

	Display display;

	protected void startApp() {
		// 暂停后恢复时不再重新创建
		if (display != null) {
			return;
		}
		display = Display.getDisplay(this);
		RegisterScreen registerScreen = new RegisterScreen(this);
		if (registerScreen.isRegistered()) {
			showMainMenu();
		} else {
			registerScreen.showRegisterForm();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/**
	 * 进入游戏
	 */
	public void showMainMenu() {
		display.setCurrent(new SoccerGameCanvas(this));
	}

	/**
	 * 退出游戏
	 */
	public void exit() {
		// Runs the empty destroy step before notifyDestroyed tells the platform the MIDlet has
		// ended.
		destroyApp(true);
		notifyDestroyed();
	}
}
