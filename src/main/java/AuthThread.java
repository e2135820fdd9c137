/**
 * Runs the given screen's authenticate call on a separate thread.
 */
class AuthThread extends Thread {

	private final RegisterScreen registerForm;

	AuthThread(RegisterScreen registerForm) {
		this.registerForm = registerForm;
	}

	public void run() {
		registerForm.authenticate();
	}
}
