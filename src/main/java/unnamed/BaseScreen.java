/*
 * Base for screens drawn on the shared MainCanvas.canvas: subclasses override the empty input
 * hooks and paint, and each dispatch method passes input to its hook and reports it as handled.
 * show and hide move this screen's menu commands and title onto and off the canvas. The shown flag
 * tells addCommand, removeCommand and setTitle whether to push a change to the canvas at once.
 * Commands live in an IdentityList that the first addCommand creates, so a screen with no commands
 * and no title runs in full-screen mode.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen implements SizeListener {

    CommandHandler commandHandler;
    boolean shown;
    private IdentityList commands;
    private String title;

    /**
     * Returns 0 when the canvas lookup throws, for example while MainCanvas.canvas is still null,
     * so callers get 0 instead of an exception.
     */
    public static int getGameAction(int keyCode) {
        try {
            return MainCanvas.canvas.getGameAction(keyCode);
        } catch (Exception ex) {
        }
        return 0;
    }

    public void setFullScreen(boolean enabled) {
        try {
            if (MainCanvas.canvas != null) {
                MainCanvas.canvas.setFullScreenMode(true);
            }
        } catch (Exception ex) {
        }
    }

    protected void keyPressed(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void pointerDragged(int x, int y) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected boolean dispatchKeyPressed(int keyCode) {
        this.keyPressed(keyCode);
        return true;
    }

    protected boolean isKeyRepeatAllowed(int keyCode) {
        return true;
    }

    protected boolean dispatchKeyReleased(int keyCode) {
        this.keyReleased(keyCode);
        return true;
    }

    protected boolean dispatchPointerDragged(int x, int y) {
        this.pointerDragged(x, y);
        return true;
    }

    protected boolean dispatchPointerPressed(int x, int y) {
        this.pointerPressed(x, y);
        return true;
    }

    protected boolean dispatchPointerReleased(int x, int y) {
        return true;
    }

    /**
     * An empty region reports 0 for every bound, so repaintArea then gets a zero-size area.
     */
    public static void repaintRegion(ClipRegion region) {
        MainCanvas canvas = MainCanvas.canvas;
        if (canvas != null) {
            canvas.repaintArea(region.getMinX(), region.getMinY(), region.getWidth(), region.getHeight());
        }
    }

    /**
     * Sends a repaint request to the canvas.
     */
    public static void repaint() {
        MainCanvas canvas = MainCanvas.canvas;
        if (canvas != null) {
            canvas.repaint();
        }
    }

    protected final void show() {
        MainCanvas canvas = MainCanvas.canvas;
        // Full-screen mode is chosen only when there is neither a command nor a title to show.
        canvas.setFullScreenMode(this.commands == null && this.title == null);
        if (this.commands != null) {
            Object[] items = this.commands.elements;
            // The scan stops at the first null, because the backing array can hold unused null
            // slots after the last command (removeCommand clears the freed slot).
            for (int i = 0; i < items.length; ++i) {
                MenuCommand command = (MenuCommand) items[i];
                if (command == null) {
                    break;
                }
                canvas.addCommand(command);
            }
            canvas.setListener(this.commandHandler);
        }
        canvas.setTitle(this.title);
        this.shown = true;
        this.onShow();
    }

    protected final void hide() {
        if (this.commands != null) {
            Object[] items = this.commands.elements;
            MainCanvas canvas = MainCanvas.canvas;
            BaseScreen currentScreen = canvas.current;
            // A command leaves the canvas only if the canvas's current screen does not also list
            // it, so commands shared with that screen stay in place.
            for (int i = 0; i < items.length; ++i) {
                MenuCommand command = (MenuCommand) items[i];
                if (command == null) {
                    break;
                } else if (currentScreen == null || currentScreen.commands == null || !currentScreen.commands.contains(command)) {
                    canvas.removeCommand(command);
                }
            }
        }
        this.shown = false;
        this.onHide();
    }

    protected final void close() {
        this.hide();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    protected abstract void paint(Graphics g);

    public void sizeChanged(int width, int height) {
    }

    /**
     * Screens with commands read the canvas's height field; the others use
     * MainCanvas.getScreenHeight.
     */
    public final int getScreenHeight() {
        if (this.commands != null) {
            return MainCanvas.canvas.height;
        }
        return MainCanvas.getScreenHeight();
    }

    public void setListener(CommandHandler handler) {
        this.commandHandler = handler;
    }

    public void addMenuCommand(MenuCommand command) {
        addCommand(command);
    }

    public void addCommand(MenuCommand command) {
        if (this.commands == null) {
            this.commands = new IdentityList();
        }
        // contains is checked before add, so the canvas gets the command only the first time it
        // enters the list, even though add runs on every call.
        boolean addCmd = !this.commands.contains(command);
        this.commands.add(command);
        if (addCmd && this.shown) {
            MainCanvas.canvas.addCommand(command);
        }
    }

    public void removeCommand(MenuCommand command) {
        if (this.commands == null) {
            return;
        }
        IdentityList list = this.commands;
        // This null check comes after the empty-list return, so a null command is ignored when no
        // command was ever added.
        if (command == null) {
            throw new IllegalArgumentException("IdentityArrayList cannot contain null.");
        }
        int index = -1;
        for (int i = 0; i < list.count; ++i) {
            if (list.elements[i] == command) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            // shift the following elements down by one
            for (int i = index + 1; i < list.count; ++i) {
                list.elements[i - 1] = list.elements[i];
            }
            list.count--;
            list.elements[list.count] = null;
        }
        // If another copy of the command is still listed, the canvas keeps it; it is taken off
        // only when the last copy goes.
        if (this.shown && !this.commands.contains(command)) {
            MainCanvas.canvas.removeCommand(command);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // The canvas title changes at once only while the screen is shown; otherwise show applies
        // the stored title later.
        if (this.shown) {
            MainCanvas.canvas.setTitle(title);
        }
    }

    public String getTitle() {
        return this.title;
    }
}
