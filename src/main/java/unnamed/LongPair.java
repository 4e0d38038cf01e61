/*
 * Serializable pair of longs, stored as two consecutive eight-byte values, first then second;
 * readFrom and writeTo must keep that order in step.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LongPair implements Drawable {
    public long first;
    public long second;

    public LongPair(final long first, final long second) {
        this.first = first;
        this.second = second;
    }

    public LongPair() { }

    @Override
    public final void readFrom(final DataInputStream dataIn) throws IOException {
        this.first = dataIn.readLong();
        this.second = dataIn.readLong();
    }

    @Override
    public final void writeTo(final DataOutputStream dataOut) throws IOException {
        dataOut.writeLong(this.first);
        dataOut.writeLong(this.second);
    }
}
