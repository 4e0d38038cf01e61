/*
 * Serializable ordered list of FlaggedRecord entries kept in a Vector, with access and removal by
 * index; the whole Vector is read and written as one object through Serializer.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public final class FlaggedRecordList implements Drawable {
    public Vector records = new Vector();

    public final FlaggedRecord getRecord(final int index) {
        return (FlaggedRecord) this.records.elementAt(index);
    }

    public final void removeRecord(final int index) {
        this.records.removeElementAt(index);
    }

    @Override
    public final void readFrom(final DataInputStream dataIn) {
        // Replaces the list wholesale, so any records held before reading are dropped.
        this.records = (Vector) Serializer.readObject(dataIn);
    }

    @Override
    public final void writeTo(final DataOutputStream dataOut) {
        Serializer.writeObject(this.records, dataOut);
    }
}
