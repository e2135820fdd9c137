/*
 * An unpaid start shows the register form first. Adding a "Success" record to the Reg store then
 * makes RegisterScreen report itself registered.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest {

    @Test
    public void unpaidStartShowsTheRegisterFormAndAPaidStoreIsRegistered() throws Exception {
        Form first = (Form) GameDriver.start();
        assertEquals("请购买验证码", first.getTitle());
        RegisterScreen registerScreen = new RegisterScreen((GameMIDlet) GameDriver.midlet);
        assertFalse(registerScreen.isRegistered());

        // The true argument creates the Reg store if it does not exist yet.
        RecordStore reg = RecordStore.openRecordStore("Reg", true);
        byte[] success = "Success".getBytes();
        reg.addRecord(success, 0, success.length);
        reg.closeRecordStore();
        // The same instance that answered false now answers true, so isRegistered reads the store
        // on each call.
        assertTrue(registerScreen.isRegistered());
    }
}
