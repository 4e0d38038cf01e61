/*
 * Serializable settings holding two boolean flags and two names, read and written by the options
 * screen.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SettingsData implements Drawable {
    public boolean flagA;
    public boolean flagB;
    public String nameA;
    public String nameB;

    @Override
    public final void readFrom(final DataInputStream dataIn) throws IOException {
        // Stream order interleaves flagA, nameA, flagB, nameB; writeTo uses the same order, and
        // both must change together or every later field is misread.
        this.flagA = dataIn.readBoolean();
        this.nameA = (String) Serializer.readObject(dataIn);
        this.flagB = dataIn.readBoolean();
        this.nameB = (String) Serializer.readObject(dataIn);
    }

    @Override
    public final void writeTo(final DataOutputStream dataOut) throws IOException {
        dataOut.writeBoolean(this.flagA);
        Serializer.writeObject(this.nameA, dataOut);
        dataOut.writeBoolean(this.flagB);
        Serializer.writeObject(this.nameB, dataOut);
    }
}
