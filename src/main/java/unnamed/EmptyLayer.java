/*
 * A placeholder widget that draws nothing: paint has an empty body, and readFrom and writeTo only
 * call through to BaseWidget, so its serialized form is exactly the base widget's and adds no
 * fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class EmptyLayer extends BaseWidget {
    public EmptyLayer() {
        super(1, 1, 1, 1);
    }

    @Override
    public final void paint(final int parentX, final int parentY, final int parentWidth, final int parentHeight, final Graphics g) { }

    @Override
    public final void readFrom(final DataInputStream dataIn) throws IOException {
        super.readFrom(dataIn);
    }

    @Override
    public final void writeTo(final DataOutputStream dataOut) throws IOException {
        super.writeTo(dataOut);
    }
}
