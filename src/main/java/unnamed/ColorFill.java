/*
 * A shape that fills its whole rectangle with one color. The color is given either directly or as
 * a ColorValue, which is read on the first paint and then cached. readFrom and writeTo store the
 * fields in the same order, so both must change together.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class ColorFill extends Shape {
    private int color;
    private ColorValue colorSource;
    private boolean colorResolved;
    
    public ColorFill(final int color) {
        this.color = color;
        // A direct color needs no lookup, so it counts as resolved from the start.
        this.colorResolved = true;
    }
    
    public ColorFill(final ColorValue colorRef) {
        this.colorSource = colorRef;
        this.colorResolved = false;
    }
    
    @Override
	public final void paint(final int x, final int y, final int width, final int height, final Graphics g) {
        // resolve the referenced color once, on first paint
        if (!this.colorResolved) {
            this.color = this.colorSource.getColor();
            this.colorResolved = true;
            // The source is dropped after the lookup, so later changes to that ColorValue no
            // longer show.
            this.colorSource = null;
        }
        g.setColor(this.color);
        g.fillRect(x, y, width, height);
    }
    
    /**
     * Sets nothing; fields keep their defaults unless readFrom fills them.
     */
    public ColorFill() {
    }
    
    @Override
	public final void readFrom(final DataInputStream input) throws IOException {
        super.readFrom(input);
        this.color = input.readInt();
        // The read order must match writeTo: int color, serialized source, then the resolved flag.
        this.colorSource = (ColorValue)Serializer.readObject(input);
        this.colorResolved = input.readBoolean();
    }
    
    @Override
	public final void writeTo(final DataOutputStream output) throws IOException {
        super.writeTo(output);
        output.writeInt(this.color);
        Serializer.writeObject(this.colorSource, output);
        output.writeBoolean(this.colorResolved);
    }
}
