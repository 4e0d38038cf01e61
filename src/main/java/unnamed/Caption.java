/*
 * Holds placement fields for one string drawn in the small proportional font. layout() centres the
 * text within offsetX by offsetY and shifts it by width and height.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Caption {
	final double leftRatio = 0.09813664596273292d;
	final double topRatio = 0.4380952380952381d;
	final double rightRatio = 0.4472049689440994d;
	final double bottomRatio = 0.5714285714285714d;
	int boundsX;
	int boundsY;
	int width;
	int height;
	int marginX;
	int marginY;
	int offsetX;
	int offsetY;
	int textX;
	int textY;
	String text;
	final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public Caption() {
	}

	void layout() {
		int textWidth = this.font.stringWidth(this.text);
		int textHeight = this.font.getHeight();
		// Example: offsetX 100, text width 40, width 10 gives textX 30 + 10 = 40.
		this.textX = ((this.offsetX - textWidth) / 2) + this.width;
		this.textY = ((this.offsetY - textHeight) / 2) + this.height;
	}
}
