package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

import de.vcbasic.lovedice.Main;

/**
 * The intro's button and the start menu's Play and Exit; Exit runs last, as it ends the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartMenuTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        startFresh();
    }

    @Test
    public void test1IntroButtonOpensGame() {
        show(new StartMenu());
        fire();
        assertTrue(current() instanceof MainGameScreen);
    }

    @Test
    public void test2PlayButtonOpensGame() {
        show(new MidletMenu());
        key(Canvas.DOWN);
        fire();
        assertTrue(current() instanceof MainGameScreen);
    }

    @Test
    public void test3ExitEndsMidlet() throws Exception {
        show(new MidletMenu());
        assertSame(Main.instance, MIDletBridge.getCurrentMIDlet());
        command("exitCommand");
        // the MIDlet is gone: MicroEmulator shows its launcher instead
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
