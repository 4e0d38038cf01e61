package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Manages MIDP Display operations.
 */
public class DisplayManager implements Display2 {

    public Display display;

    /**
     * Leaves display null; it must be assigned before any other method is called.
     */
    public DisplayManager() {}

    public DisplayManager(MIDlet midlet) {
        this.display = Display.getDisplay(midlet);
    }

    /**
     * Gets the device color for the given color specifier.
     */
    public int getColor(int colorSpecifier) {
        return display.getColor(colorSpecifier);
    }

    /**
     * Sets the current screen to the given screen.
     */
    public void setScreen(MainCanvas screen) {
        display.setCurrent(screen);
    }

    /**
     * Sets the current screen to the given view, which must be a Displayable.
     */
    public void setDisplayable(SizeListener d) {
        // Throws ClassCastException if the view is not a Displayable.
        display.setCurrent((Displayable) d);
    }

    /**
     * Loads an image from resources.
     */
    public static Image loadImage(String path) {
        Image img = null;
        try {
            img = Image.createImage(path);
        } catch (IOException e) {
            // A missing or unreadable resource is only logged here, so this returns null and
            // callers must check for it.
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Factory method.
     */
    public static DisplayManager create(MIDlet midlet) {
        return new DisplayManager(midlet);
    }
}
