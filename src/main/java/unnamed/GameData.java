/*
 * Holds the stored game state and serializes it field by field. reset builds the defaults from
 * string table entries 1 to 8 and must run after a language has been set, because it copies
 * Language.currentCode; Main does this on first start and then saves. writeTo and readFrom walk
 * the fields in the same fixed order, with nested objects going through Serializer and the two
 * indices written as plain ints, so the two methods must change together.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import de.vcbasic.lovedice.Main;

/**
 * Everything the game stores: the players, the actions, the places, their links, the menu
 * positions and the language code.
 */
public final class GameData implements Drawable {
    public SettingsData settings;
    public FlaggedRecordList flaggedRecords;
    public RecordList timedRecords;
    public LongPairSet pairs;
    public int selectedIndex;
    public int selected;
    public String language;

    /** Fills the default players, actions, places and links from the current string table. */
    public void reset() {
        settings = new SettingsData();
        settings.nameA = LocalStrings.getString(7);
        settings.nameB = LocalStrings.getString(8);
        settings.flagA = true;
        settings.flagB = false;

        flaggedRecords = new FlaggedRecordList();
        // Ids 1 to 3 carry strings 1 to 3; the timed records below use ids 4 to 6 with strings 4
        // to 6.
        flaggedRecords.records.addElement(new FlaggedRecord(1, LocalStrings.getString(1), true, true));
        flaggedRecords.records.addElement(new FlaggedRecord(2, LocalStrings.getString(2), true, false));
        flaggedRecords.records.addElement(new FlaggedRecord(3, LocalStrings.getString(3), false, true));

        timedRecords = new RecordList();
        // RecordList gets its Vector here, before any element is added.
        timedRecords.records = new Vector();
        timedRecords.records.addElement(new TimedRecord(4, LocalStrings.getString(4)));
        timedRecords.records.addElement(new TimedRecord(5, LocalStrings.getString(5)));
        timedRecords.records.addElement(new TimedRecord(6, LocalStrings.getString(6)));

        pairs = new LongPairSet();
        // Links the ids of the two lists: 1 with 4 and 6, 2 with 5, and 3 with 4 and 5.
        pairs.setPair(1, 4, true);
        pairs.setPair(1, 6, true);
        pairs.setPair(2, 5, true);
        pairs.setPair(3, 4, true);
        pairs.setPair(3, 5, true);

        selectedIndex = 0;
        selected = 0;
        language = Main.instance.language.currentCode;
    }

    public void save() {
        Main.instance.saveAppData(this);
    }

    /**
     * Reads exactly the sequence writeTo produced; any mismatch shifts every later field.
     */
    public void readFrom(DataInputStream dataIn) throws IOException {
        settings = (SettingsData) Serializer.readObject(dataIn);
        flaggedRecords = (FlaggedRecordList) Serializer.readObject(dataIn);
        timedRecords = (RecordList) Serializer.readObject(dataIn);
        pairs = (LongPairSet) Serializer.readObject(dataIn);
        selectedIndex = dataIn.readInt();
        selected = dataIn.readInt();
        language = (String) Serializer.readObject(dataIn);
    }

    public void writeTo(DataOutputStream dataOut) throws IOException {
        Serializer.writeObject(settings, dataOut);
        Serializer.writeObject(flaggedRecords, dataOut);
        Serializer.writeObject(timedRecords, dataOut);
        Serializer.writeObject(pairs, dataOut);
        dataOut.writeInt(selectedIndex);
        dataOut.writeInt(selected);
        Serializer.writeObject(language, dataOut);
    }
}
