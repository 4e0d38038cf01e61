/*
 * Checks that GameData survives each way the program persists it: the MIDlet's save and
 * loadAppData, Serializer's byte form next to plain value types, and AppStorage records read back
 * by name through a second instance. edited() builds data that differs from a reset GameData, so a
 * round trip that fell back to defaults would fail. assertSameData then compares every stored
 * field and also requires a distinct object. setUp calls startFresh before each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import de.vcbasic.lovedice.Main;

/**
 * GameData through Serializer and AppStorage, and the data the MIDlet stores and reads.
 */
public class StorageTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        startFresh();
    }

    /**
     * New data whose every stored field has a value other than its default.
     */
    private static GameData edited() {
        GameData data = new GameData();
        // reset runs first so the record lists hold their reset contents before the edits below
        // change them.
        data.reset();
        data.settings.nameB = "Max";
        data.settings.flagA = false;
        data.settings.flagB = true;
        data.flaggedRecords.records.addElement(new FlaggedRecord(77, "Tickle", false, true));
        // Removing the first timed record makes the timed list shorter than after a reset, so its
        // size check can catch a read that restores defaults.
        data.timedRecords.removeRecord(0);
        data.pairs.setPair(77, 5, true);
        data.selectedIndex = 3;
        data.selected = 4;
        data.language = "de";
        return data;
    }

    private static void assertSameData(GameData expected, GameData actual) {
        // A read that returned the same instance would pass every field check below, so identity
        // is rejected first.
        assertNotSame(expected, actual);
        assertEquals(expected.settings.nameA, actual.settings.nameA);
        assertEquals(expected.settings.nameB, actual.settings.nameB);
        assertEquals(expected.settings.flagA, actual.settings.flagA);
        assertEquals(expected.settings.flagB, actual.settings.flagB);
        // Sizes are compared before the loops: an extra entry in actual fails here, and a shorter
        // actual list fails cleanly instead of inside getRecord.
        assertEquals(expected.flaggedRecords.records.size(), actual.flaggedRecords.records.size());
        for (int i = 0; i < expected.flaggedRecords.records.size(); i++) {
            FlaggedRecord e = expected.flaggedRecords.getRecord(i);
            FlaggedRecord a = actual.flaggedRecords.getRecord(i);
            assertEquals(e.timestamp, a.timestamp);
            assertEquals(e.label, a.label);
            assertEquals(e.enabledFlag, a.enabledFlag);
            assertEquals(e.activeFlag, a.activeFlag);
        }
        assertEquals(expected.timedRecords.records.size(), actual.timedRecords.records.size());
        for (int i = 0; i < expected.timedRecords.records.size(); i++) {
            assertEquals(expected.timedRecords.getRecord(i).timestamp, actual.timedRecords.getRecord(i).timestamp);
            assertEquals(expected.timedRecords.getRecord(i).label, actual.timedRecords.getRecord(i).label);
        }
        assertEquals(expected.pairs.pairs.size(), actual.pairs.pairs.size());
        for (int i = 0; i < expected.pairs.pairs.size(); i++) {
            // Pair elements are stored untyped in the Vector and cast to LongPair; only first and
            // second are compared.
            LongPair e = (LongPair) expected.pairs.pairs.elementAt(i);
            LongPair a = (LongPair) actual.pairs.pairs.elementAt(i);
            assertEquals(e.first, a.first);
            assertEquals(e.second, a.second);
        }
        assertEquals(expected.selectedIndex, actual.selectedIndex);
        assertEquals(expected.selected, actual.selected);
        assertEquals(expected.language, actual.language);
    }

    @Test
    public void savedDataReadsBackEqual() {
        // The edited data replaces the MIDlet's data so that save writes it; loadAppData must then
        // return an equal but separate object.
        Main.instance.data = edited();
        Main.instance.data.save();
        assertSameData(Main.instance.data, (GameData) Main.instance.loadAppData());
    }

    @Test
    public void serializerRoundTripsGameDataAndItsValueTypes() {
        // The null, String, Long, Integer and Boolean entries cover the plain value types, and the
        // nested GameData shows it can sit inside a Vector.
        Vector values = new Vector();
        values.addElement(null);
        values.addElement("text");
        values.addElement(new Long(-5));
        values.addElement(new Integer(6));
        values.addElement(Boolean.TRUE);
        values.addElement(edited());
        Vector read = (Vector) Serializer.readObject(new DataInputStream(new ByteArrayInputStream(bytes(values))));
        // Vector.equals compares the first five elements with equals, with null matching null; the
        // GameData element needs the field check instead.
        assertEquals(values.subList(0, 5), read.subList(0, 5));
        // edited() is called again to get an independent expected object, since assertSameData
        // refuses identical ones.
        assertSameData(edited(), (GameData) read.elementAt(5));
    }

    @Test
    public void appStorageKeepsObjectsByNameAndRewritesInPlace() throws Exception {
        AppStorage storage = new AppStorage();
        // open is called before any write on this instance.
        storage.open();
        // write takes the value first and the name second.
        storage.write("first", "one");
        storage.write(edited(), "two");
        // Writing under "one" again must replace "first" rather than add a second record.
        storage.write("second", "one");
        // a fresh storage reads the record store again
        AppStorage fresh = new AppStorage();
        assertEquals("second", fresh.read("one"));
        assertSameData(edited(), (GameData) fresh.read("two"));
        // An unknown name reads as null rather than failing.
        assertNull(fresh.read("three"));
    }
}
