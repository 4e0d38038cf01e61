/*
 * Static drawing helpers: an RGB inverter that keeps alpha, a line drawer that paints axis-aligned
 * lines as RGB pixel runs, and an RGB blit that clips itself to the Graphics clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ColorUtil {
	private static final byte[][] smallKernel = {
		{ 1, 2, 1 }, 
		{ 2, 4, 2 }, 
		{ 1, 2, 1 } 
	};
	private static final byte[][] largeKernel = {
		{ 0, 1, 2, 1, 0 },
		{ 1, 3, 5, 3, 1 },
		{ 2, 5, 9, 5, 2 },
		{ 1, 3, 5, 3, 1 },
		{ 0, 1, 2, 1, 0 }
	};

	public static int invertColor(final int color) {
		// Red, green and blue each become 255 minus themselves and the top byte is kept, so
		// 0xFF102030 becomes 0xFFEFDFCF.
		return (color & ~0x00FFFFFF)
				| (0xFF - ((color & 0x00FF0000) >> 16)) << 16
				| (0xFF - ((color & 0x0000FF00) >> 8)) << 8
				| (0xFF - (color & 0x000000FF));
	}

	public static void drawLine(final int color, int x1, int y1, int x2, int y2, final Graphics g) {
		// After these swaps x1 <= x2, and a vertical line also has y1 <= y2, so the run's w and h
		// below are positive.
		if (x2 < x1 || (x2 == x1 && y2 < y1)) {
			final int t = y2;
			y2 = y1;
			y1 = t;
		}
		if (x2 < x1) {
			final int t = x2;
			x2 = x1;
			x1 = t;
		}
		// Axis-aligned lines are drawn as a filled pixel run
		if (x1 == x2 || y1 == y2) {
			final int w = x2 - x1 + 1;
			final int h = y2 - y1 + 1;
			// A horizontal run is one row of w pixels. A vertical run has w = 1, so each of its h
			// rows takes one entry; (5,2) to (5,6) needs 5.
			final int[] rgbData = new int[Math.max(w, h)];
			for (int i = 0; i < rgbData.length; ++i) {
				rgbData[i] = color;
			}
			g.drawRGB(rgbData, 0, w, x1, y1, w, h, true);
			return;
		}
		g.setColor(color);
		g.drawLine(x1, y1, x2, y2);
	}

	public static void drawClippedRgb(final int[] rgbData, final int x_, final int y_, final int w_, final int h_, final boolean processAlpha, final Graphics g) {
		final int clipX = g.getClipX();
		final int clipY = g.getClipY();
		final int clipW = g.getClipWidth();
		final int clipH = g.getClipHeight();
		// Nothing is drawn when the rectangle lies wholly outside the clip.
		if (x_ + w_ < clipX || x_ > clipX + clipW || y_ + h_ < clipY || y_ > clipY + clipH) {
			return;
		}
		int rgbOff = 0;
		int x = x_;
		int y = y_;
		int w = w_;
		int h = h_;
		if (x < clipX) {
			// Columns cut on the left only offset the start index; the scan length stays w_, so
			// rows stay aligned. x_ = -3 with clipX 0 skips 3.
			rgbOff = clipX - x;
			x = clipX;
		}
		w -= rgbOff;
		if (x + w > clipX + clipW) {
			w = clipX + clipW - x;
		}
		if (w > 0) {
			if (y < clipY) {
				// Each row cut at the top advances the offset by the full source row length w_.
				rgbOff += (clipY - y) * w_;
				h -= clipY - y;
				y = clipY;
			}
			if (y + h > clipY + clipH) {
				h = clipY + clipH - y;
			}
			if (h > 0) {
				g.drawRGB(rgbData, rgbOff, w_, x, y, w, h, processAlpha);
			}
		}
	}
}
