package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base of the borders: a shape drawn around an item, as thick as its widest side.
 */
public abstract class BaseWidget extends Shape {
    public int thickness;

    public BaseWidget(int left, int top, int right, int bottom) {
        this.thickness = Math.max(Math.max(left, top), Math.max(right, bottom));
    }

    public BaseWidget() {
    }

    public void readFrom(DataInputStream dataIn) throws IOException {
        super.readFrom(dataIn);
        this.thickness = dataIn.readInt();
    }

    public void writeTo(DataOutputStream dataOut) throws IOException {
        super.writeTo(dataOut);
        dataOut.writeInt(this.thickness);
    }
}
