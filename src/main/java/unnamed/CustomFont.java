package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws single characters for items whose style names a font of its own; falls back on the
 * device font.
 */
public final class CustomFont {
    public static void drawChar(char c, int x, int y, int anchor, Graphics g) {
        g.drawChar(c, x, y, anchor);
    }
}
