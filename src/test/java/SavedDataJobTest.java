/*
 * Starting at the menu writes three default records to the GameRecord store, and the test checks
 * their exact bytes. It then rewrites two of them and checks that a newly built canvas loads the
 * sound flag, score, name table and save flag from the store.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SavedDataJobTest {

    @Test
    public void firstStartCreatesTheThreeRecordsAndALaterCanvasReadsThemBack() throws Exception {
        GameDriver.startAtMenu();
        // Each of the five expected pairs is 4 zero bytes from writeInt plus 5 bytes from writeUTF
        // (a 2-byte length of 3, then the 3 characters), so record 2 must be exactly 45 bytes.
        ByteArrayOutputStream pairs = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(pairs);
        for (int i = 0; i < 5; i++) {
            out.writeInt(0);
            out.writeUTF("N/A");
        }
        assertArrayEquals(new byte[] {1}, GameDriver.record("GameRecord", 1));
        assertArrayEquals(pairs.toByteArray(), GameDriver.record("GameRecord", 2));
        // Record 3 is read as a big-endian int, so four zero bytes mean a score of 0.
        assertArrayEquals(new byte[] {0, 0, 0, 0}, GameDriver.record("GameRecord", 3));

        // What a later session saved: the sound off and the penalty passed.
        RecordStore store = RecordStore.openRecordStore("GameRecord", false);
        store.setRecord(1, new byte[] {0}, 0, 1);
        // Under the same layout, {0, 0, 0, 1} reads back as 1, which the m_score check below
        // expects.
        store.setRecord(3, new byte[] {0, 0, 0, 1}, 0, 4);
        store.closeRecordStore();
        // The canvas is built only after both records are rewritten, so its constructor sees the
        // new values.
        SoccerGameCanvas later = new SoccerGameCanvas((GameMIDlet) GameDriver.midlet);
        assertFalse(GameDriver.is(later, "soundOnOrOff"));
        assertEquals(1, GameDriver.intOf(later, "m_score"));
        // Record 2 was left alone, so the fifth name still holds the default.
        assertEquals("N/A", ((String[]) GameDriver.get(later, "m_MMUserName"))[4]);
        assertTrue(GameDriver.is(later, "haveSave"));
    }
}
