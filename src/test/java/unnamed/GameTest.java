/*
 * Tests the dice game by building a MainGameScreen, stopping its loop thread, and then running
 * update and paint by hand through AppTestBase's key, tap and paint helpers. game() must come
 * before any roll, so that only the test moves the state forward. roll and untilStanding repeat
 * update and paint until the dice stand. The tests then read the drawn action and place from the
 * text of the slot views and check them against GameData's records, flags and pairs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import de.vcbasic.lovedice.Main;

/**
 * The dice game: the roll, the turn, the draw of action and place, and the in-game menu. The
 * screen's loop is stopped; the test runs update and paint by hand, one each, as GameLoop does.
 */
public class GameTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        startFresh();
    }

    /**
     * Shows the screen so that it is laid out, clears running and waits until loopThread has
     * ended; without this wait the loop could still call update beside the test. serviceRepaints
     * then flushes any repaint the loop asked for before it stopped.
     */
    private static MainGameScreen game() throws Exception {
        MainGameScreen screen = new MainGameScreen();
        show(screen);
        screen.running = false;
        final Thread loop = (Thread) field(screen, "loopThread");
        waitFor(new Condition() {
            public boolean holds() {
                return !loop.isAlive();
            }
        });
        MainCanvas.canvas.serviceRepaints();
        return screen;
    }

    /**
     * The dice stand once the state is paused, no advance is requested and setup is over;
     * untilStanding and roll wait for this.
     */
    private static boolean standing(GameState state) {
        return state.paused && !state.advanceRequested && !state.setup;
    }

    /**
     * Runs the loop until the dice stand.
     */
    private static void untilStanding(MainGameScreen screen) {
        // Gives the dice at most 1000 rounds of update and paint; the assertion below fails the
        // test if they still move after that.
        for (int i = 0; i < 1000 && !standing(screen.game); i++) {
            screen.update();
            paint();
        }
        assertTrue("dice stand", standing(screen.game));
    }

    /**
     * The first key rolls; later a key opens the menu and its entry 0 goes on to the next roll.
     */
    private static void roll(MainGameScreen screen) {
        GameState state = screen.game;
        // tick is -1 only before the first roll, so the first FIRE rolls at once. Later, FIRE
        // opens the menu with entry 0 selected, and a second FIRE picks that entry and closes the
        // menu.
        boolean first = state.tick == -1;
        fire();
        if (!first) {
            assertTrue(state.menuOpen);
            assertEquals(0, state.menu.selected);
            fire();
            assertFalse(state.menuOpen);
        }
        untilStanding(screen);
    }

    /**
     * Slot 1 shows the action and slot 0 the place; both are read from the text of their view's
     * layout.
     */
    private static String action(GameState state) {
        return state.slots[1].view.layout.text;
    }

    private static String place(GameState state) {
        return state.slots[0].view.layout.text;
    }

    @Test
    public void rollPassesTurnAndDrawsAllowedActionAndLinkedPlace() throws Exception {
        GameData data = Main.instance.data;
        MainGameScreen screen = game();
        for (int i = 0; i < 4; i++) {
            roll(screen);
            GameState state = screen.game;
            // Turns alternate 0, 1, 0, 1 over the four rolls; for roll i the message is player A's
            // name when i is even, else player B's, followed by string 26.
            assertEquals(i % 2, state.turn);
            String name = i % 2 == 0 ? data.settings.nameA : data.settings.nameB;
            assertEquals(name + LocalStrings.getString(26), state.menu.message);
            boolean flag = i % 2 == 0 ? data.settings.flagA : data.settings.flagB;
            FlaggedRecord action = null;
            for (int j = 0; j < data.flaggedRecords.records.size(); j++) {
                if (data.flaggedRecords.getRecord(j).label.equals(action(state))) {
                    action = data.flaggedRecords.getRecord(j);
                }
            }
            // When the player's flag is set, the drawn action must have enabledFlag; otherwise it
            // must have activeFlag.
            assertTrue(action(state), flag ? action.enabledFlag : action.activeFlag);
            TimedRecord place = null;
            for (int j = 0; j < data.timedRecords.records.size(); j++) {
                if (data.timedRecords.getRecord(j).label.equals(place(state))) {
                    place = data.timedRecords.getRecord(j);
                }
            }
            // The place must be linked to the action, with the action's timestamp as the first
            // argument and the place's as the second.
            assertTrue(place(state), data.pairs.contains(action.timestamp, place.timestamp));
        }
    }

    @Test
    public void rollDrawsOnlyAllowedActionsAndTheirLinkedPlaces() throws Exception {
        GameData data = Main.instance.data;
        // both players get actions for A and B or for B only: that is the first action alone
        data.settings.flagA = false;
        data.settings.flagB = false;
        data.flaggedRecords.getRecord(2).activeFlag = false;
        // the first action keeps one of its two places
        data.pairs.setPair(1, 4, false);
        MainGameScreen screen = game();
        // Six rolls give each player three turns, so both flag paths draw from the single action
        // that is left.
        for (int i = 0; i < 6; i++) {
            roll(screen);
            // With one allowed action and one linked place left, every roll must show action
            // record 0 and place record 2.
            assertEquals(data.flaggedRecords.getRecord(0).label, action(screen.game));
            assertEquals(data.timedRecords.getRecord(2).label, place(screen.game));
        }
    }

    @Test
    public void inGameMenuShowsBubbleGoesOnAndLeaves() throws Exception {
        MainGameScreen screen = game();
        roll(screen);
        GameState state = screen.game;
        fire();
        assertTrue(state.menuOpen);
        // DOWN and FIRE pick entry 1, which shows the bubble with player A's turn message; after
        // UP the menu is closed and the next roll runs to turn 1.
        key(Canvas.DOWN);
        fire();
        assertTrue(state.menu.showMessage);
        assertEquals(Main.instance.data.settings.nameA + LocalStrings.getString(26), state.menu.message);
        key(Canvas.UP);
        assertFalse(state.menuOpen);
        untilStanding(screen);
        assertEquals(1, state.turn);
        fire();
        // Presses DOWN at most three times to reach entry 2, so the loop ends even if the
        // selection never gets there.
        for (int i = 0; i < 3 && state.menu.selected != 2; i++) {
            key(Canvas.DOWN);
        }
        fire();
        // Entry 2 drops the game state and sets pendingSwitch; the move to MenuScreen happens only
        // in the next update, which the test calls itself because the loop is stopped.
        assertNull(screen.game);
        assertTrue(screen.pendingSwitch);
        screen.update();
        assertTrue(current() instanceof MenuScreen);
    }

    @Test
    public void tapRollsOpensMenuAndTapOnEntryLeaves() throws Exception {
        MainGameScreen screen = game();
        tap(1, 1);
        untilStanding(screen);
        GameState state = screen.game;
        tap(1, 1);
        assertTrue(state.menuOpen);
        MenuPanel menu = state.menu;
        // Taps one pixel inside entry 2: x comes from the list box's left edge and y from the
        // stored position of entry 2.
        tap(menu.listBox.position.x + 1, menu.positions[2].y + 1);
        assertNull(screen.game);
        screen.update();
        assertTrue(current() instanceof MenuScreen);
    }

    @Test
    public void bannerStaysWithinOneTileWidthWhenItsCounterPassesZero() throws Exception {
        MainGameScreen screen = game();
        TiledBackground banner = screen.game.banner;
        int w = banner.tileImage.getWidth();
        fire();
        // After the roll, lastTick is set to 0, and each of three updates must leave offsetX in
        // [-w, 0). For a tile 32 pixels wide, that is between -32 and -1.
        banner.lastTick = 0;
        for (int i = 0; i < 3; i++) {
            screen.update();
            assertTrue("x " + banner.offsetX, banner.offsetX >= -w && banner.offsetX < 0);
        }
    }
}
