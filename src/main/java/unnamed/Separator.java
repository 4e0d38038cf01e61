package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a horizontal line along the bottom row of its area, widened upward to the inherited
 * thickness.
 */
public final class Separator extends BaseWidget {

    private int color;
    private boolean blended;

    /**
     * Both arguments are ignored: color is fixed at 0xCCCCCC, blending is off, and the height
     * passed up is 1.
     */
    public Separator(int thickness, int color) {
        super(0, 0, 0, 1);
        this.color = 0xCCCCCC;
        this.blended = false;
    }

    public final void paint(int x, int y, int clientWidth, int clientHeight, Graphics g) {
        // the line is drawn at the height-1 (i.e. the last line of the item)
        int lineY = y + clientHeight - 1;
        int lineEndX = x + clientWidth - 1;
        // The base row is drawn separately, so a thickness of 3 adds two rows above it, at lineY-2
        // and lineY-1.
        int rowsAbove = this.thickness - 1;
        int color = this.color;
        if (this.blended) {
            // Blended mode draws through ColorUtil instead of setting the Graphics color, so the
            // current Graphics color is left untouched.
            ColorUtil.drawLine(color, x, lineY, lineEndX, lineY, g);
            int upperLine;
            for (int i = rowsAbove; i > 0; --i) {
                upperLine = lineY - i;
                ColorUtil.drawLine(color, x, upperLine, lineEndX, upperLine, g);
            }
        } else {
            g.setColor(color);
            g.drawLine(x, lineY, lineEndX, lineY);
            int upperLine;
            for (int i = rowsAbove; i > 0; --i) {
                upperLine = lineY - i;
                g.drawLine(x, upperLine, lineEndX, upperLine);
            }
        }
    }

    public Separator() {
    }

    public final void readFrom(DataInputStream s) throws IOException {
        super.readFrom(s);
        // Read order must mirror writeTo: base state, then color, then the blended flag.
        this.color = s.readInt();
        this.blended = s.readBoolean();
    }

    public final void writeTo(DataOutputStream s) throws IOException {
        super.writeTo(s);
        s.writeInt(this.color);
        s.writeBoolean(this.blended);
    }

}
