package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A colour that a style hands on and a fill resolves when it first paints.
 */
public final class ColorValue implements Drawable {
    private int color;

    public ColorValue(int color) {
        this.color = color;
    }

    public ColorValue() {
    }

    public final int getColor() {
        return this.color;
    }

    public final void readFrom(DataInputStream dataIn) throws IOException {
        this.color = dataIn.readInt();
    }

    public final void writeTo(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(this.color);
    }
}
