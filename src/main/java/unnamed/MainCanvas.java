package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The one Canvas: paints the current screen, hands it keys and pointer events, carries its title
 * and soft-key commands, and shows native Displayables through the MIDP display.
 */
public final class MainCanvas extends Canvas implements Display2 {
    public static MainCanvas canvas;

    public BaseScreen current;
    /**
     * Set while RenderThread waits on the canvas; a key or a new screen wakes it.
     */
    public boolean waiting;
    /**
     * Height of the canvas as last painted, without the command bar.
     */
    public int height;
    private final DisplayAdapter display;

    private MainCanvas(MIDlet midlet) {
        this.display = DisplayAdapter.create(midlet);
        this.height = getHeight();
    }

    public static MainCanvas getInstance(MIDlet midlet) {
        if (canvas == null) {
            canvas = new MainCanvas(midlet);
        }
        return canvas;
    }

    public static MainCanvas getInstance() {
        return canvas;
    }

    public static MainCanvas getDisplay(MIDlet midlet) {
        return getInstance(midlet);
    }

    public static int getScreenWidth() {
        return canvas.getWidth();
    }

    public static int getScreenHeight() {
        return canvas.getHeight();
    }

    public static boolean isSoftKey(int keyCode, int gameAction) {
        return keyCode == -6 || keyCode == -7;
    }

    public static boolean isSystemKey(int keyCode, int gameAction) {
        return keyCode == -10 || keyCode == -11;
    }

    public static boolean isSelectKey(int keyCode, int gameAction) {
        return gameAction == Canvas.FIRE;
    }

    /**
     * A screen of the canvas becomes current, the old one is hidden; anything else goes to the
     * MIDP display.
     */
    public final void show(SizeListener screen) {
        if (!(screen instanceof BaseScreen)) {
            this.display.setDisplayable(screen);
            return;
        }
        BaseScreen next = (BaseScreen) screen;
        if (next != this.current) {
            // The new screen is shown while the old one is still current (an AlertScreen
            // remembers it to go back to), then the old one is hidden.
            BaseScreen old = this.current;
            next.show();
            this.current = next;
            if (old != null) {
                old.hide();
            }
            setListener(next.commandHandler);
        }
        this.display.setScreen(this);
        wake();
        repaint();
    }

    public final int getColor(int color) {
        return this.display.getColor(color);
    }

    public final void setScreen(MainCanvas canvas) {
        this.display.setScreen(canvas);
    }

    public final void setDisplayable(SizeListener displayable) {
        show(displayable);
    }

    /**
     * Soft-key commands go to the handler of the current screen.
     */
    final void setListener(CommandHandler handler) {
        setCommandListener(handler == null ? null : new CommandDispatcher(handler, this.current));
    }

    /**
     * Repaints only the given area.
     */
    final void repaintArea(int x, int y, int width, int height) {
        repaint(x, y, width, height);
    }

    private void wake() {
        synchronized (this) {
            if (this.waiting) {
                this.waiting = false;
                notifyAll();
            }
        }
    }

    protected final void paint(Graphics g) {
        this.height = getHeight();
        BaseScreen screen = this.current;
        if (screen != null) {
            screen.paint(g);
        }
    }

    protected final void keyPressed(int keyCode) {
        wake();
        BaseScreen screen = this.current;
        if (screen != null) {
            screen.dispatchKeyPressed(keyCode);
        }
    }

    protected final void keyReleased(int keyCode) {
        BaseScreen screen = this.current;
        if (screen != null) {
            screen.dispatchKeyReleased(keyCode);
        }
    }

    protected final void pointerPressed(int x, int y) {
        wake();
        BaseScreen screen = this.current;
        if (screen != null) {
            screen.dispatchPointerPressed(x, y);
        }
    }

    protected final void pointerReleased(int x, int y) {
        BaseScreen screen = this.current;
        if (screen != null) {
            screen.dispatchPointerReleased(x, y);
        }
    }

    protected final void pointerDragged(int x, int y) {
        BaseScreen screen = this.current;
        if (screen != null) {
            screen.dispatchPointerDragged(x, y);
        }
    }

    protected final void sizeChanged(int width, int height) {
        this.height = height;
        BaseScreen screen = this.current;
        if (screen != null) {
            screen.sizeChanged(width, height);
        }
    }
}
