package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Anything that writes its state to a data stream and reads it back; Serializer stores such objects
 * by class name.
 */
public interface Drawable {
    public void readFrom(DataInputStream dataIn) throws IOException;

    public void writeTo(DataOutputStream dataOut) throws IOException;
}
