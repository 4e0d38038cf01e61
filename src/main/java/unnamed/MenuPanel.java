/*
 * Draws a centred menu of three localized labels with a highlight behind the selected one, or,
 * while showMessage is set, a centred bubble holding a wrapped message instead. paint runs
 * layout() when the clip size differs from the last one or layoutStale is set. Callers that change
 * message should therefore set layoutStale to get a new bubble. layout fills positions, listBox,
 * outerBox and, when message is non-null, messageBox and lines, all of which paint reads. selected
 * indexes positions and sizes, so it must stay within 0..2.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MenuPanel {

    final String[] labels = new String[]{LocalStrings.getString(59), LocalStrings.getString(60), LocalStrings.getString(61)};
    final String title;

    /**
     * The message shown in a bubble in place of the menu while showMessage is set.
     */
    String message;

    private String[] lines;

    /**
     * Screen position of each menu label, computed by layout().
     */
    IntPair[] positions;
    final Size[] sizes;
    /**
     * Bounding rect of the label list; the highlight uses its x and width.
     */
    TextWrapper listBox;
    /**
     * Bounding rect of the entire panel including border padding.
     */
    private TextWrapper outerBox;
    
    private Size canvasSize;
    final int padding;
    private final Font font;
    
    /**
     * Index of the currently selected label.
     */
    int selected;
    final GameState owner;
    
    /**
     * Whether to show the message instead of the menu.
     */
    boolean showMessage;
    boolean layoutStale;

    /**
     * Bounding rect of the message text bubble.
     */
    private TextWrapper messageBox;

    public MenuPanel(GameState owner) {
        // Padding is a quarter of the button image height: a 40-pixel image gives 10 pixels, used
        // around every label and box.
        padding = DisplayManager.loadImage("/fbtn.png").getHeight() / 4;
        selected = 0;
        showMessage = false;
        layoutStale = false;
        title = LocalStrings.getString(26);
        // These replace the entries set by the field initializer, so the labels shown come from
        // ids 24, 78 and 64.
        labels[0] = LocalStrings.getString(24);
        labels[1] = LocalStrings.getString(78);
        labels[2] = LocalStrings.getString(64);
        this.owner = owner;
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        this.sizes = new Size[labels.length];
        for (int i = 0; i < this.sizes.length; ++i) {
            // Each label is measured once with the bold medium font; layout only reads these
            // cached sizes.
            this.sizes[i] = new Size(font.stringWidth(labels[i]), font.getHeight());
        }
    }

    public final void paint(Graphics g) {
        // Layout runs on the first paint, on any change of clip size, or when layoutStale is set;
        // the clip area, not the whole canvas, is what everything is centred in.
        if (canvasSize != null && (canvasSize.width == g.getClipWidth() & canvasSize.height == g.getClipHeight())) {
            if (layoutStale) {
                canvasSize = new Size(g.getClipWidth(), g.getClipHeight());
                layout();
            }
        } else {
            canvasSize = new Size(g.getClipWidth(), g.getClipHeight());
            layout();
        }
        
        // If messageBox is still null, because message was null at the last layout, this branch
        // draws nothing and neither does the menu branch.
        if (showMessage) {
            //box background.
            if (messageBox != null) {
                g.setColor(0);
                // A black rounded rect two pixels larger on each side, then a white one on top,
                // leaves a 2-pixel black border.
                g.fillRoundRect(messageBox.position.x - 2,  messageBox.position.y - 2,
                        messageBox.size.width + 4, messageBox.size.height + 4, 15, 15);
                g.setColor(0xFFFFFF);
                g.fillRoundRect(this.messageBox.position.x,  this.messageBox.position.y, 
                        this.messageBox.size.width,  this.messageBox.size.height,  15, 15);
                g.setColor(0);
                g.setFont(font);
                for (int i = 0; i < lines.length; ++i) {
                    // Lines start two paddings in and step down by font height plus padding, the
                    // same pitch layout used for textHeight.
                    g.drawString(lines[i],   messageBox.position.x + (2*padding), 
                            messageBox.position.y + padding + (padding + font.getHeight()) * i, 
                            Graphics.TOP | Graphics.LEFT);
                }
                return;
            }
        } else {
                //obscure background.
                g.setColor(0);
                g.fillRoundRect(outerBox.position.x -2, outerBox.position.y -2, 
                        outerBox.size.width +4, outerBox.size.height +4, 15, 15);
                g.setColor(0xFFFFFF);
                g.fillRoundRect(outerBox.position.x, outerBox.position.y, 
                        outerBox.size.width, outerBox.size.height, 15, 15);
                //highlight box.
                g.setColor(0x39CEE6);
                // The highlight spans the list width and reaches one padding above and below the
                // selected label.
                g.fillRoundRect(listBox.position.x, positions[selected].y - padding, 
                        listBox.size.width,  sizes[selected].height + 2*padding, 15, 15);
                //labels.
                g.setColor(0);
                g.setFont(font);
                for (int i = 0; i < labels.length; ++i) {
                    g.drawString(labels[i], positions[i].x, positions[i].y, Graphics.TOP | Graphics.LEFT);
                }
            }

    }

    private void layout() {
        int maxWidth = 0;
        for (int i = 0; i < sizes.length; ++i) {
            if (maxWidth < sizes[i].width) {
                maxWidth = sizes[i].width;
            }
        }
            // Example: padding 10 and a widest label of 80 give a list 100 wide, and three labels
            // of height 16 give 3*16 + 4*10 = 88 tall; every row uses the first label's height.
            int listWidth = (padding + maxWidth) + padding;
            int listHeight = this.sizes[0].height * this.labels.length + (padding * (this.labels.length + 1));
            int listX = (canvasSize.width - listWidth) / 2;
            int listY = (canvasSize.height - listHeight) / 2;
            listBox = new TextWrapper(listX, listY, listWidth, listHeight);
            // The outer box starts one padding left of and above the list; it is listWidth +
            // 2*padding wide and listHeight + 4*padding tall.
            outerBox = new TextWrapper(listX - padding, listY - padding, 
                 (padding*2) + (padding + maxWidth) + padding, listHeight + (padding*4));
        
        //calculate label positions.
        this.positions = new IntPair[this.labels.length];
            // Labels are centred horizontally and step down by two paddings plus their height:
            // with listY 100, padding 10 and height 16 they sit at y 110, 146 and 182.
            int y = listY + padding;
            for (int i = 0; i < this.sizes.length; ++i) {
                int boxX = listX + (listWidth - this.sizes[i].width) / 2;
                this.positions[i] = new IntPair(boxX, y);
                y += (padding*2) + this.sizes[i].height;
            }

        if (this.message != null) {
            // The message wraps at half the canvas width, leaving a quarter on each side: a
            // 240-wide canvas wraps at 120 pixels.
            int textBoxInset = canvasSize.width / 4;
            int textBoxWidth = canvasSize.width - (textBoxInset * 2);

            // split the message into lines that fit the box width.
            LineBuffer buffer = new LineBuffer();
            TextWrapper.drawWrapped(this.message, this.font, textBoxWidth, textBoxWidth, Integer.MAX_VALUE, null, 0, buffer);
            // The line list is turned into an array only when the buffer has none cached yet.
            if (buffer.cachedText == null) {
                buffer.cachedText = (String[]) buffer.lines.toArray(new String[buffer.lines.count]);
            }
            String[] textLines = buffer.cachedText;

            //calc box size.
            int textHeight = (this.font.getHeight() + padding) * textLines.length;

            int maxTextWidth = 0;
            for (int i = 0; i < textLines.length; ++i) {
                int lineWidth = font.stringWidth(textLines[i]);
                if (lineWidth > maxTextWidth) {
                    maxTextWidth = lineWidth;
                }
            }

            // The bubble is the widest line plus two paddings per side, and the text height plus
            // three paddings, centred on the canvas.
            int widthText = maxTextWidth + (4 * padding);
            int boxHeight = textHeight + ((1 + 2) * padding);

            int textX = (this.canvasSize.width - widthText) / 2;
            int textY = (this.canvasSize.height - boxHeight) / 2;
            messageBox = new TextWrapper(textX, textY, widthText, boxHeight);
            this.lines = textLines;
        }
        // Clearing the flag keeps paint from laying out again until the clip size changes or the
        // flag is set anew.
        this.layoutStale = false;

    }
}
