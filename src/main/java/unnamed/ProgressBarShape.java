/*
 * A Shape that paints a vertical split bar: the top part is a rounded rect in the fill color and
 * the rest is a rounded rect in the track color. percent sets the split, as a share of the height
 * when proportional and as pixels otherwise. readFrom and writeTo must keep the same field order
 * after the superclass data.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class ProgressBarShape extends Shape
{
    /**
     * Split between fill and track: a percentage of the height when
     * proportional, else a height in pixels.
     */
    private int percent;

    private int arcWidth;

    private int arcHeight;

    private int trackColor;

    private int fillColor;

    private boolean proportional;

    /**
     * The arguments are not used; the defaults give a proportional split at half the height with
     * 8-pixel corner arcs.
     */
    public ProgressBarShape(int parentId, int cornerX, int cornerY, int dat38, int defaultWidth)
    {
        this.fillColor = 0xE86E6E; //progress data.
        this.trackColor = 0xCF6161; //remaining data.
        this.percent = 50;
        this.proportional = true;
        this.arcWidth = 8;
        this.arcHeight = 8;
    }

    public final void paint(int x, int y, int width, int height, Graphics g)
    {
        int fillHeight = this.percent;
        if (this.proportional)
        {
            // Example: percent 50 with a height of 40 gives a 20-pixel fill part.
            fillHeight = this.percent * height / 100;
        }
        g.setColor(this.fillColor);
        g.fillRoundRect(x, y, width, fillHeight + 1, this.arcWidth, this.arcHeight);
        // Plain strips of arcHeight on each side of the split cover the rounded corners where the
        // two parts meet, so the join is a straight line.
        g.fillRect(x, y + fillHeight - this.arcHeight, width, this.arcHeight);
        g.setColor(this.trackColor);
        g.fillRoundRect(x, y + fillHeight, width, height - fillHeight, this.arcWidth, this.arcHeight);
        g.fillRect(x, y + fillHeight, width, this.arcHeight);
    }

    public ProgressBarShape()
    {
    }

    //de-serialisation.
    public final void readFrom(DataInputStream in) throws IOException
    {
        super.readFrom(in);
        this.arcHeight = in.readInt();
        this.arcWidth = in.readInt();
        this.trackColor = in.readInt();
        this.proportional = in.readBoolean();
        this.percent = in.readInt();
        this.fillColor = in.readInt();
    }

    public final void writeTo(DataOutputStream out) throws IOException
    {
        super.writeTo(out);
        out.writeInt(this.arcHeight);
        out.writeInt(this.arcWidth);
        out.writeInt(this.trackColor);
        out.writeBoolean(this.proportional);
        out.writeInt(this.percent);
        out.writeInt(this.fillColor);
    }
}
