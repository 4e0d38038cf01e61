/*
 * Stores and loads objects by name in a single RMS record store. open creates the store on first
 * use and keeps it. write serializes a name plus the object and either replaces the record that
 * already carries that name or adds a new one. read looks the name up the same way and returns
 * null when nothing is stored under it. findRecord does the lookup by scanning the leading UTF
 * name of every record, and each RecordStoreException leaves as an IOException carrying its text.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the app's objects in one record store; each record holds a name and then the Serializer
 * bytes of the object stored under that name.
 */
public final class AppStorage {
    private static final String StoreName = "appData";
    private RecordStore store;

    /**
     * Calling this again is harmless: a store that is already held is kept as it is.
     */
    public void open() throws IOException {
        if (store == null) {
            try {
                store = RecordStore.openRecordStore(StoreName, true);
            } catch (RecordStoreException e) {
                throw new IOException(e.toString());
            }
        }
    }

    /**
     * write does not open the store itself, so open or read has to have run before it.
     */
    public void write(Object data, String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(bytes);
        dataOut.writeUTF(name);
        Serializer.writeObject(data, dataOut);
        dataOut.flush();
        byte[] record = bytes.toByteArray();
        try {
            int id = findRecord(name);
            if (id < 0) {
                store.addRecord(record, 0, record.length);
            } else {
                // An existing name keeps its record id through setRecord, so one name maps to one
                // record.
                store.setRecord(id, record, 0, record.length);
            }
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        }
    }

    public Object read(String name) throws IOException {
        open();
        try {
            int id = findRecord(name);
            if (id < 0) {
                return null;
            }
            DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
            // Skips the stored name so the stream stands at the Serializer bytes.
            dataIn.readUTF();
            return Serializer.readObject(dataIn);
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        }
    }

    /** Returns the id of the record stored under the name, or -1. */
    private int findRecord(String name) throws RecordStoreException, IOException {
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try {
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                byte[] record = store.getRecord(id);
                if (name.equals(new DataInputStream(new ByteArrayInputStream(record)).readUTF())) {
                    return id;
                }
            }
            return -1;
        } finally {
            records.destroy();
        }
    }
}
