/*
 * Serializable record of a timestamp, a label and two boolean flags; readFrom and writeTo encode
 * the same four fields in one fixed order, so a record written by one is read back by the other.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FlaggedRecord implements Drawable {
    public long timestamp;
    public String label;
    public boolean enabledFlag;
    public boolean activeFlag;

    public FlaggedRecord(final long timestamp, final String label, final boolean enabledFlag, final boolean activeFlag) {
        this.timestamp = timestamp;
        this.label = label;
        this.enabledFlag = enabledFlag;
        this.activeFlag = activeFlag;
    }

    public FlaggedRecord() { }

    @Override
    public final void readFrom(final DataInputStream dataIn) throws IOException {
        // Stream order is active flag, timestamp, enabled flag, then label, which differs from the
        // constructor's order; writeTo must match it exactly or every later field is misread.
        this.activeFlag = dataIn.readBoolean();
        this.timestamp = dataIn.readLong();
        this.enabledFlag = dataIn.readBoolean();
        this.label = (String) Serializer.readObject(dataIn);
    }

    @Override
    public final void writeTo(final DataOutputStream dataOut) throws IOException {
        dataOut.writeBoolean(this.activeFlag);
        dataOut.writeLong(this.timestamp);
        dataOut.writeBoolean(this.enabledFlag);
        Serializer.writeObject(this.label, dataOut);
    }
}
