/*
 * Fills a rectangle with one color, given either directly or through a ColorValue. The source is
 * asked once, on the first paint, after which the result is cached and the source dropped. Its
 * state can be written to and read back from a data stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class ColorRect extends Shape {

    private int color;

    private ColorValue colorSource;
    private boolean resolved;

    public ColorRect (int color) {
        this.color = color;
        this.resolved = true;
    }

    public ColorRect (ColorValue colorSource) {
        this.colorSource = colorSource;
        this.resolved = false;
    }

    @Override
    public void paint(int x, int y, int width, int height, Graphics graphics) {
        /* resolve color source */
        if (!this.resolved) {
            this.color = this.colorSource.getColor();
            this.resolved = true;
            this.colorSource = null;
        }

        /* draw with color */
        graphics.setColor(this.color);
        graphics.fillRect(x, y, width, height);
    }

    /**
     * Leaves color 0, no source and resolved false until readFrom fills the fields.
     */
    public ColorRect () {}

    /* SERIALIZATION */

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        // Fields are read in the same order writeTo writes them: color, source, then the flag.
        super.readFrom(input);

        this.color = input.readInt();
        this.colorSource = (ColorValue) Serializer.readObject(input);
        this.resolved = input.readBoolean();
    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        super.writeTo(output);

        output.writeInt(this.color);
        Serializer.writeObject(this.colorSource, output);
        output.writeBoolean(this.resolved);
    }

}
