/*
 * An abstract Drawable with a border width. Subclasses supply paint, update and release do
 * nothing, and readFrom/writeTo store borderWidth as one int in matching order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class Shape implements Drawable {
    public int borderWidth;

    public Shape() {
        this.borderWidth = 0;
    }

    public void update() {
    }

    public void release() {
    }

    public abstract void paint(int x, int y, int width, int height, Graphics g);

    public void readFrom(DataInputStream stream) throws IOException {
        borderWidth = stream.readInt();
    }

    public void writeTo(DataOutputStream stream) throws IOException {
        stream.writeInt(borderWidth);
    }
}
