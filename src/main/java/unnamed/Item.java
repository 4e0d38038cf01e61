package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An entry of an item screen: a label above, then wrapped text (and an image) painted in its
 * style's font, colour, padding, background and border. The hooks are overridden by the items
 * that draw, lay out or take keys differently.
 */
public class Item {
    String label;
    String text;
    Image image;
    Style style;
    boolean ownStyle = true;
    private Style appliedStyle;

    /**
     * Position inside the parent's content area, and the full size.
     */
    int x;
    int y;
    int width;
    int height;
    int contentWidth;
    int contentHeight;
    /**
     * Offset of the content below the item's top: padding plus the label line.
     */
    int contentY;
    int padding;
    int layout;
    int horizontalGap = 2;
    int verticalGap = 2;
    boolean fitWidth;
    int appearanceMode;
    int preferredWeight;

    Font font;
    int foreground;
    int leading = 1;
    CustomFont charDrawer;
    private Shape background;
    private BaseWidget border;

    LineBuffer lineBuffer;
    int maxWidth;
    int maxHeight;
    int availableWidth;
    int viewX;
    int viewY;
    int viewWidth;
    int viewHeight;
    boolean scrolled;
    int scrollOffset;

    boolean focused;
    boolean active;
    boolean shown;
    boolean readOnlyFlag;
    boolean layoutValid;

    MenuCommand defaultCommand;
    IdentityList commands;
    ItemListener itemListener;

    /**
     * The screen the item stands on, and the container that holds it.
     */
    ItemContainer screen;
    Item parent;

    public Item(String text, Image image) {
        this(text, image, null);
    }

    public Item(String text, Image image, Style style) {
        this.text = text;
        this.image = image;
        this.style = style;
    }

    public String getText() {
        return this.text;
    }

    public final String getLabel() {
        return this.label;
    }

    public final MenuCommand getCommand() {
        return this.defaultCommand;
    }

    public final ItemListener getItemListener() {
        return this.itemListener;
    }

    public void setContent(String text) {
        this.text = text;
        relayout();
    }

    protected String getTypeName() {
        return "item";
    }

    final boolean isAttached() {
        return this.parent != null;
    }

    /**
     * The screen of this item: its own, or that of the nearest container that has one.
     */
    final ItemContainer findScreen() {
        Item item = this;
        while (item != null && item.screen == null) {
            item = item.parent;
        }
        return item == null ? null : item.screen;
    }

    final boolean isFocusable() {
        return this.appearanceMode != 0;
    }

    final int measureString(String s) {
        return this.font.stringWidth(s);
    }

    final int measureChar(char c) {
        return this.font.charWidth(c);
    }

    final int fontHeight() {
        return this.font.getHeight();
    }

    final void refresh() {
        BaseScreen.repaint();
    }

    /**
     * Marks this item and its containers for a new layout before the next paint.
     */
    final void relayout() {
        for (Item item = this; item != null; item = item.parent) {
            item.layoutValid = false;
        }
        refresh();
    }

    final void updateLayout(boolean now) {
        relayout();
    }

    public void applyStyle(Style style) {
        if (style == null) {
            this.font = Font.getDefaultFont();
            this.foreground = 0;
            return;
        }
        this.font = style.font;
        this.foreground = style.color;
        this.padding = style.padding;
        this.layout = style.layout;
        this.background = style.background;
        this.border = style.border;
    }

    public void applyStyleFlag(Style style, boolean resetStyle) {
        this.style = style;
        if (resetStyle) {
            relayout();
        }
    }

    /**
     * Lays the item out in the given width; the height follows from the content.
     */
    final void layoutItem(int availWidth) {
        if (this.appliedStyle != this.style || this.font == null) {
            this.appliedStyle = this.style;
            applyStyle(this.style);
        }
        int inner = availWidth - 2 * this.padding;
        this.contentY = this.padding;
        if (this.label != null && this.label.length() > 0) {
            this.contentY += fontHeight() + this.verticalGap;
        }
        layoutLines(inner, inner, 0);
        this.width = availWidth;
        this.height = this.contentY + this.contentHeight + this.padding;
        this.layoutValid = true;
    }

    protected void layoutLines(int firstLineWidth, int lineWidth, int height) {
        this.availableWidth = lineWidth;
        int imageWidth = 0;
        if (this.image != null) {
            imageWidth = this.image.getWidth() + this.horizontalGap;
        }
        this.lineBuffer = new LineBuffer();
        TextWrapper.drawWrapped(this.text == null ? "" : this.text, this.font, firstLineWidth - imageWidth, lineWidth - imageWidth,
                Integer.MAX_VALUE, null, 0, this.lineBuffer);
        int widest = 0;
        for (int i = 0; i < this.lineBuffer.lineCount(); i++) {
            widest = Math.max(widest, this.lineBuffer.getLineWidth(i));
        }
        this.contentWidth = widest + imageWidth;
        this.contentHeight = this.lineBuffer.lineCount() * (fontHeight() + this.leading) - this.leading;
        if (this.image != null && this.image.getHeight() > this.contentHeight) {
            this.contentHeight = this.image.getHeight();
        }
        this.maxWidth = lineWidth;
        this.maxHeight = this.contentHeight;
    }

    /**
     * Paints background, border, label and content with the item's top left corner at x, y.
     */
    final void paint(int x, int y, Graphics g) {
        this.shown = true;
        if (this.background != null) {
            this.background.paint(x, y, this.width, this.height, g);
        }
        if (this.border != null) {
            this.border.paint(x, y, this.width, this.height, g);
        }
        if (this.contentY > this.padding) {
            g.setFont(this.font);
            g.setColor(this.foreground);
            g.drawString(this.label, x + this.padding, y + this.padding, Graphics.TOP | Graphics.LEFT);
        }
        int left = x + this.padding;
        paintContent(left, y + this.contentY, left, x + this.width - this.padding, g);
    }

    public void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        if (this.image != null) {
            g.drawImage(this.image, x, y, Graphics.TOP | Graphics.LEFT);
            x += this.image.getWidth() + this.horizontalGap;
        }
        if (this.lineBuffer == null) {
            return;
        }
        g.setFont(this.font);
        g.setColor(this.foreground);
        for (int i = 0; i < this.lineBuffer.lineCount(); i++) {
            int lineX = x;
            if ((this.layout & 3) == 3) {
                lineX = leftBorder + (rightBorder - leftBorder - this.lineBuffer.getLineWidth(i)) / 2;
            }
            g.drawString(this.lineBuffer.getLine(i), lineX, y + i * (fontHeight() + this.leading), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Runs the item's timer; a tick that changed the item asks for a repaint.
     */
    public void handleTimer(long time, ClipRegion region) {
        if (onTick()) {
            region.addRect(0, 0, MainCanvas.getScreenWidth(), MainCanvas.getScreenHeight());
        }
    }

    public boolean onTick() {
        return false;
    }

    protected boolean handleKeyPress(int keyCode, int gameAction) {
        if (MainCanvas.isSelectKey(keyCode, gameAction) && this.defaultCommand != null) {
            fireCommand();
            return true;
        }
        return false;
    }

    protected boolean handleKeyRelease(int keyCode, int gameAction) {
        return false;
    }

    /**
     * Sends the default command to the item's listener, else to its screen's handler.
     */
    final void fireCommand() {
        this.defaultCommand.dispatch(this, findScreen());
    }

    /**
     * The item gets the focus and takes the focused style; returns the style it had.
     */
    protected Style onFocus(Style focusStyle, int direction) {
        Style original = this.style;
        this.focused = true;
        this.active = true;
        if (focusStyle != null) {
            applyStyleFlag(focusStyle, true);
        }
        return original;
    }

    /**
     * The item goes back to its own style after losing the focus.
     */
    protected void onStyleChanged(Style style) {
        applyStyleFlag(style, true);
    }

    protected void onFocusLost() {
        this.focused = false;
        this.active = false;
    }

    protected void onHide() {
        this.shown = false;
    }
}
