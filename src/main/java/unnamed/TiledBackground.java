/*
 * Repeats the /bgp.png image, loaded once in the constructor, over the clip area shifted
 * horizontally by offsetX; if loading fails the error is printed and painting draws nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledBackground {
    Image tileImage;
    int offsetX;

    long lastTick;

    boolean animating;

    public TiledBackground(final GameState owner) {
        this.lastTick = 922337203685477580L;
        this.animating = true;

        try {
            this.tileImage = Image.createImage("/bgp.png");
        } catch (final IOException e) {
            System.out.println("Konnte Hintergrundpatter -/bgp.png- nicht finden");
            e.printStackTrace();
        }
    }

    public final void paintBackground(final Graphics g) {
        if (this.tileImage != null) {
            final int imgWidth = this.tileImage.getWidth();
            // Two extra columns and rows cover partly visible tiles: a 100-pixel clip with
            // 32-pixel tiles gives 100 / 32 + 2 = 5 columns spanning 160 pixels from offsetX.
            // Tiles start at (offsetX, 0) whatever the clip origin.
            final int columns = g.getClipWidth() / imgWidth + 2;
            final int imgHeight = this.tileImage.getHeight();
            final int rows = g.getClipHeight() / imgHeight + 2;

            for (int x = 0; x < columns; x++) {
                for (int y = 0; y < rows; y++) {
                    g.drawImage(this.tileImage, x * imgWidth + this.offsetX, y * imgHeight, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    public TiledBackground() { }
}
