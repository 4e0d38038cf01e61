/*
 * A Shape that paints a rounded rectangle from a cached ARGB pixel array, plus an optional stroked
 * border. paint rebuilds the cache whenever it is missing or the requested size differs. To
 * rebuild, it draws a black rounded rect offscreen, reads it back and recolors each pixel as fill,
 * edge or transparent. readFrom and writeTo store the cache with its size, so a restored shape
 * with the same size paints without rebuilding; both must keep the same field order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A shape drawn as a filled rounded rectangle with an optional border.
 */
public final class RoundedBox extends Shape
{
    /**
     * Fill color for the rounded rectangle background.
     */
    private int color;

    private int arcWidth;

    private int arcHeight;

    /**
     * Color for the rounded rectangle border.
     */
    private int borderColor;

    /**
     * Pre-rendered ARGB pixel data for the rounded rectangle. May be null.
     */
    private int[] pixels;

    /**
     * Width used when pixels were last rendered into the pixel cache.
     */
    private int cachedWidth;

    /**
     * Height used when pixels were last rendered into the pixel cache.
     */
    private int cachedHeight;

    public RoundedBox(int parentId, int cornerX, int cornerY)
    {
        // The arguments are not used; this sets the default fill color, 8-pixel arcs and no
        // border.
        this(0x32E86E6E, 8, 8, 0, 0);
    }

    private RoundedBox(int fillColor, int arcWidth, int arcHeight, int x, int y)
    {
        this.color = fillColor;
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
        
        this.borderColor = 0x000000;
        this.borderWidth = 0;
    }

    public final void paint(int x, int y, int width, int height, Graphics g)
    {
        if (this.pixels == null || width != this.cachedWidth || height != this.cachedHeight)
        {
            // A size smaller than the arcs draws nothing and leaves any old cache in place.
            if (width < this.arcWidth || height < this.arcHeight)
            {
                return;
            };
            Image img = Image.createImage(width, height);
            Graphics imgGraphics = img.getGraphics();
            imgGraphics.setColor(0x000000);
            imgGraphics.fillRoundRect(0, 0, width, height, this.arcWidth, this.arcHeight);

            int[] rgbData = new int[width * height];

            img.getRGB(rgbData, 0, width, 0, 0, width, height);

            // The inside value is sampled at row 1, middle column (index 75 for width 50); every
            // pixel equal to it counts as inside the shape.
            int insidePixel = rgbData[width + (width / 2)];

            boolean outsideRun = true;

            // The edge color keeps the fill's RGB and halves its alpha: 0x32E86E6E gives
            // 0x19E86E6E.
            int edgeColor = ((this.color >>> 1) | 0x00FFFFFF) & (this.color | 0xFF000000);

            // pixels inside the shape get the fill color, the first and last
            // pixel of each run get the edge color; a run ends at its row's end.
            for (int i = 0; i < rgbData.length; ++i)
            {
                // Inside pixels become the fill color, except the first pixel of each run, which
                // becomes the edge color; outside pixels become 0, fully transparent.
                if (rgbData[i] == insidePixel)
                {
                    if (outsideRun)
                    {
                        rgbData[i] = edgeColor;
                        outsideRun = false;
                    } else {
                        rgbData[i] = this.color;
                    }
                    // A run that reaches the right edge is closed here, so it does not carry on
                    // into the next row.
                    if (i % width == width - 1)
                    {
                        rgbData[i] = edgeColor;
                        outsideRun = true;
                    }
                } else {
                    rgbData[i] = 0;
                    if (!outsideRun)
                    {
                        // The run ended on the previous pixel, so that pixel is repainted as an
                        // edge.
                        rgbData[i - 1] = edgeColor;
                        outsideRun = true;
                    }
                }
            }
            this.pixels = rgbData;
            this.cachedWidth = width;
            this.cachedHeight = height;
        }
        ColorUtil.drawClippedRgb(this.pixels, x, y, width, height, true, g);
        int border = this.borderWidth;
        // With a border width, the outline is stroked at the outer edge and then at every inset
        // from the border width down to 0, so width 2 draws insets 2, 1 and 0.
        if (border > 0)
        {
            g.setColor(this.borderColor);
            g.drawRoundRect(x, y, width, height, this.arcWidth, this.arcHeight);

            do {
                g.drawRoundRect(x + border, y + border, width - (2 * border), height - (2 * border), this.arcWidth, this.arcHeight);
                border--;
            } while (border >= 0);
        }
    }

    public RoundedBox()
    {
    }

    //de-serialisation.
    public final void readFrom(DataInputStream in) throws IOException
    {
        super.readFrom(in);
        this.arcHeight = in.readInt();
        this.arcWidth = in.readInt();
        this.borderColor = in.readInt();
        // A flag says whether a pixel cache follows, stored as its length and then its ints;
        // without the flag, pixels is left untouched.
        if (in.readBoolean())
        {
            int len = in.readInt();
            this.pixels = new int[len];
            for (int i = 0; i < len; ++i)
            {
                this.pixels[i] = in.readInt();
            }
        }
        this.color = in.readInt();
        // The cached size comes back with the pixels, so paint reuses them as long as it is asked
        // for that same size.
        this.cachedHeight = in.readInt();
        this.cachedWidth = in.readInt();
    }

    public final void writeTo(DataOutputStream out) throws IOException
    {
        super.writeTo(out);
        out.writeInt(this.arcHeight);
        out.writeInt(this.arcWidth);
        out.writeInt(this.borderColor);
        if (this.pixels != null)
        {
            out.writeBoolean(true);
            int length = this.pixels.length;
            out.writeInt(length);
            for (int i = 0; i < length; ++i)
            {
                out.writeInt(this.pixels[i]);
            }
        } else {
            out.writeBoolean(false);
        }
        out.writeInt(this.color);
        out.writeInt(this.cachedHeight);
        out.writeInt(this.cachedWidth);
    }
}
