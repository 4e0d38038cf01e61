package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen that holds items: paints its style's background and its items, moves the focus with
 * the keys and lets FIRE run the focused item's command.
 */
public class ItemContainer extends BaseScreen {
    final Scrollable items;
    private Style style;
    private final boolean focusFirst;
    /**
     * Time of the last key, so the render thread can slow down when the user is idle.
     */
    long lastInput = System.currentTimeMillis();
    private String modeText;

    public ItemContainer() {
        this(null, null, false);
    }

    public ItemContainer(String title, Style style, boolean focusFirst) {
        this.style = style;
        this.focusFirst = focusFirst;
        this.items = new Scrollable(null, null);
        this.items.screen = this;
        setTitle(title);
    }

    protected String getTypeName() {
        return "screen";
    }

    /**
     * Gives the screen another look.
     */
    public void setStyle(Style style) {
        this.style = style;
        this.items.relayout();
    }

    /**
     * Runs a command as FIRE on the focused item would.
     */
    public final void handleCommand(MenuCommand command) {
        command.dispatch(focusedItem(), this);
    }

    /**
     * Shows the input mode of the text field being edited, or nothing.
     */
    public final void setModeText(String text) {
        this.modeText = text;
        repaint();
    }

    public final void setFocused(Item item) {
        this.modeText = null;
        repaint();
    }

    private Item focusedItem() {
        Item item = this.items;
        while (item instanceof Scrollable && ((Scrollable) item).getFocusedItem() != null) {
            item = ((Scrollable) item).getFocusedItem();
        }
        return item == this.items ? null : item;
    }

    /**
     * The screen is drawn through this image: on the host, drawRGB into the canvas's own graphics
     * ignores the offset of the title bar.
     */
    private static Image buffer;

    protected void paint(Graphics screen) {
        int width = MainCanvas.getScreenWidth();
        int height = getScreenHeight();
        if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
            buffer = Image.createImage(width, height);
        }
        Graphics g = buffer.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        int padding = 0;
        if (this.style != null) {
            padding = this.style.padding;
            if (this.style.background != null) {
                this.style.background.paint(0, 0, width, height, g);
            }
        }
        if (!this.items.layoutValid) {
            this.items.viewportHeight = height - 2 * padding;
            this.items.layoutItem(width - 2 * padding);
            if (this.focusFirst && this.items.focusedIndex < 0) {
                this.items.onFocus(null, Canvas.DOWN);
                this.items.layoutItem(width - 2 * padding);
            }
            Item focused = focusedItem();
            if (focused != null) {
                this.items.ensureVisible(0, focused, false);
            }
        }
        g.setClip(padding, padding, width - 2 * padding, height - 2 * padding);
        this.items.paint(padding, padding, g);
        g.setClip(0, 0, width, height);
        if (this.modeText != null) {
            g.setColor(0);
            g.drawString(this.modeText, width - 2, 0, Graphics.TOP | Graphics.RIGHT);
        }
        screen.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected void keyPressed(int keyCode) {
        this.lastInput = System.currentTimeMillis();
        if (this.items.handleKeyPress(keyCode, getGameAction(keyCode))) {
            repaint();
        }
    }

    protected void keyReleased(int keyCode) {
        if (this.items.handleKeyRelease(keyCode, getGameAction(keyCode))) {
            repaint();
        }
    }

    public void update(long time, ClipRegion region) {
        this.items.handleTimer(time, region);
    }

    public final void repaint(int x, int y, int width, int height) {
        MainCanvas.canvas.repaint(x, y, width, height);
    }

    public void onShow() {
        ImageLoader.currentScreen = this;
        this.lastInput = System.currentTimeMillis();
    }

    public void onHide() {
        if (ImageLoader.currentScreen == this) {
            ImageLoader.currentScreen = null;
        }
        this.items.onHide();
    }
}
