package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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
     * Shows the screen and paints it once, so that its items are laid out.
     */
    static BaseScreen show(BaseScreen screen) {
        Main.instance.setScreen(screen);
        paint();
        return screen;
    }

    static void paint() {
        Image image = Image.createImage(MainCanvas.getScreenWidth(), MainCanvas.getScreenHeight());
        Graphics g = image.getGraphics();
        MainCanvas.canvas.paint(g);
    }

    /**
     * Presses and releases the key of a game action, then paints.
     */
    static void key(int gameAction) {
        int keyCode = MainCanvas.canvas.getKeyCode(gameAction);
        MainCanvas.canvas.keyPressed(keyCode);
        MainCanvas.canvas.keyReleased(keyCode);
        paint();
    }

    static void fire() {
        key(Canvas.FIRE);
    }

    /**
     * Clicks a soft-key command of the current screen: the canvas's listener gets it.
     */
    static void command(MenuCommand command) {
        BaseScreen screen = MainCanvas.canvas.current;
        new CommandDispatcher(screen.commandHandler, screen).commandAction(command, MainCanvas.canvas);
        paint();
    }

    static BaseScreen current() {
        return MainCanvas.canvas.current;
    }
}
