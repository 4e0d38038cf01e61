/*
 * Serializable record of a timestamp and a label; readFrom and writeTo both use the order
 * timestamp, then label through Serializer, and must stay in step.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TimedRecord implements Drawable {
    public long timestamp;
    public String label;

    public TimedRecord(final long timestamp, final String label) {
        this.timestamp = timestamp;
        this.label = label;
    }

    /**
     * Leaves label null and timestamp zero until readFrom fills them.
     */
    public TimedRecord() { }

    @Override
    public final void readFrom(final DataInputStream dataIn) throws IOException {
        this.timestamp = dataIn.readLong();
        this.label = (String) Serializer.readObject(dataIn);
    }

    @Override
    public final void writeTo(final DataOutputStream dataOut) throws IOException {
        dataOut.writeLong(this.timestamp);
        Serializer.writeObject(this.label, dataOut);
    }
}
