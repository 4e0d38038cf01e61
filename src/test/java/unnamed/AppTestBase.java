package unnamed;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import de.vcbasic.lovedice.Main;

/**
 * Starts the MIDlet once per test JVM as the host starts it, in MicroEmulator's headless mode,
 * and drives the canvas as a user would: keys, paints and soft-key commands.
 */
public abstract class AppTestBase {

    static Main start() throws Exception {
        if (Main.instance == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "de.vcbasic.lovedice.Main"});
            waitFor(new Condition() {
                public boolean holds() {
                    return MainCanvas.canvas != null && MainCanvas.canvas.current != null;
                }
            });
        }
        return Main.instance;
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs the action on MicroEmulator's event thread, where the host paints and hands out keys
     * and commands, and waits for it; so the test never paints or lays out beside the host.
     * Once the MIDlet is destroyed it has no display, and the action runs here.
     */
    static void inEvents(final Runnable action) {
        if (MIDletBridge.getMIDletContext(Main.instance) == null) {
            action.run();
            return;
        }
        final Throwable[] error = new Throwable[1];
        final boolean[] done = new boolean[1];
        Display.getDisplay(Main.instance).callSerially(new Runnable() {
            public void run() {
                try {
                    action.run();
                } catch (Throwable t) {
                    error[0] = t;
                }
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 15000;
            while (!done[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(100);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        if (!done[0]) {
            throw new AssertionError("event thread timed out");
        }
        if (error[0] instanceof RuntimeException) {
            throw (RuntimeException) error[0];
        }
        if (error[0] != null) {
            throw (Error) error[0];
        }
    }

    /**
     * Shows the screen and paints it once, so that its items are laid out.
     */
    static BaseScreen show(final BaseScreen screen) {
        inEvents(new Runnable() {
            public void run() {
                Main.instance.setScreen(screen);
            }
        });
        paint();
        return screen;
    }

    static void paint() {
        inEvents(new Runnable() {
            public void run() {
                Image image = Image.createImage(MainCanvas.getScreenWidth(), MainCanvas.getScreenHeight());
                Graphics g = image.getGraphics();
                MainCanvas.canvas.paint(g);
            }
        });
    }

    /**
     * Presses and releases the key of a game action, then paints.
     */
    static void key(int gameAction) {
        final int keyCode = MainCanvas.canvas.getKeyCode(gameAction);
        inEvents(new Runnable() {
            public void run() {
                MainCanvas.canvas.keyPressed(keyCode);
                MainCanvas.canvas.keyReleased(keyCode);
            }
        });
        paint();
    }

    /**
     * Taps the screen at x, y, then paints.
     */
    static void tap(final int x, final int y) {
        inEvents(new Runnable() {
            public void run() {
                MainCanvas.canvas.pointerPressed(x, y);
                MainCanvas.canvas.pointerReleased(x, y);
            }
        });
        paint();
    }

    static void fire() {
        key(Canvas.FIRE);
    }

    /**
     * Clicks a soft-key command of the current screen: the canvas's listener gets it.
     */
    static void command(final MenuCommand command) {
        inEvents(new Runnable() {
            public void run() {
                BaseScreen screen = MainCanvas.canvas.current;
                new CommandDispatcher(screen.commandHandler, screen).commandAction(command, MainCanvas.canvas);
            }
        });
        paint();
    }

    static BaseScreen current() {
        return MainCanvas.canvas.current;
    }

    /**
     * Starts the MIDlet and gives the test English strings and the default data, stored.
     */
    static void startFresh() throws Exception {
        start();
        Main.instance.language.setLanguage("en");
        Main.instance.data.reset();
        Main.instance.data.save();
    }

    /**
     * A field of the object, private ones and those of superclasses included.
     */
    static Object field(Object object, String name) throws Exception {
        for (Class c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Clicks the soft-key command that the current screen keeps in the named field.
     */
    static void command(String name) throws Exception {
        command((MenuCommand) field(current(), name));
    }

    /**
     * The Displayable the MIDP display shows: the canvas or a native screen.
     */
    static Displayable shown() {
        return Display.getDisplay(Main.instance).getCurrent();
    }

    /**
     * Clicks a soft key of a native screen: its own command listener gets the command.
     */
    static void softKey(final Displayable screen, final Command command) throws Exception {
        final CommandListener listener = (CommandListener) field(screen, "listener");
        inEvents(new Runnable() {
            public void run() {
                listener.commandAction(command, screen);
            }
        });
        paint();
    }

    /**
     * FIRE on the focused text field opens its native editor; the text is typed there and the
     * editor's soft key (ImageLoader.okCommand or cancelCommand) pressed.
     */
    static TextInputScreen type(String text, Command softKey) throws Exception {
        InputTextField field = (InputTextField) focused();
        fire();
        TextInputScreen editor = (TextInputScreen) field(field, "nativeField");
        editor.setString(text);
        softKey(editor, softKey);
        return editor;
    }

    /**
     * The focused item of the current screen, inside choice groups too.
     */
    static Item focused() {
        Item item = ((ItemContainer) current()).items;
        while (item instanceof Scrollable && ((Scrollable) item).getFocusedItem() != null) {
            item = ((Scrollable) item).getFocusedItem();
        }
        return item;
    }

    /**
     * The Serializer bytes of the object: equal bytes, equal data.
     */
    static byte[] bytes(Object object) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Serializer.writeObject(object, new DataOutputStream(out));
        return out.toByteArray();
    }

    /**
     * The bytes of the players, actions, places and links, without the remembered list positions.
     */
    static byte[] content(GameData data) {
        Vector content = new Vector();
        content.addElement(data.settings);
        content.addElement(data.flaggedRecords);
        content.addElement(data.timedRecords);
        content.addElement(data.pairs);
        return bytes(content);
    }

    /**
     * The stored data, read afresh, equals the data in use.
     */
    static void assertStored() {
        assertArrayEquals(bytes(Main.instance.data), bytes(Main.instance.loadAppData()));
    }
}
