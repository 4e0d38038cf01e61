/*
 * A shape that fills its rectangle with a rounded rectangle of one color and fixed arc sizes.
 * Fields are serialized as arcHeight, arcWidth, then color, which differs from the constructor's
 * argument order; readFrom and writeTo must keep the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class RoundRectShape extends Shape {
    private int color;
    private int arcWidth;
    private int arcHeight;
    
    public RoundRectShape(final int color, final int arcWidth, final int arcHeight) {
        this.color = color;
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
    }
    
    @Override
    public final void paint(final int x, final int y, final int width, final int height, final Graphics g) {
        g.setColor(this.color);
        // The arc sizes come from the fields, not from the rectangle size.
        g.fillRoundRect(x, y, width, height, this.arcWidth, this.arcHeight);
    }
    
    /**
     * Sets nothing; fields keep their defaults unless readFrom fills them.
     */
    public RoundRectShape() {
    }
    
    @Override
    public final void readFrom(final DataInputStream input) throws IOException {
        super.readFrom(input);
        // Order must match writeTo, not the constructor order.
        this.arcHeight = input.readInt();
        this.arcWidth = input.readInt();
        this.color = input.readInt();
    }
    
    @Override
    public final void writeTo(final DataOutputStream output) throws IOException {
        super.writeTo(output);
        output.writeInt(this.arcHeight);
        output.writeInt(this.arcWidth);
        output.writeInt(this.color);
    }
}
