/*
 * Tests the main menu and the settings screens behind it that hold no list. Each test starts from
 * startFresh, with English strings and the default data stored. The tests show a screen, drive it
 * with key, fire and command, and check the screen that follows; assertStored then proves that the
 * stored data equals the data in use.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import de.vcbasic.lovedice.Main;

/**
 * The main menu and the screens behind it that hold no list: language, players and reset.
 */
public class MenuTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        startFresh();
    }

    @Test
    public void mainMenuOpensEachScreenKeepsPositionAndBackPlays() throws Exception {
        // Entry i of the main menu is expected to open screens[i].
        Class[] screens = {LanguageMenu.class, SaveListScreen.class, MainMenuScreen.class, OptionsScreen.class,
                ConfirmMenu.class};
        for (int i = 0; i < screens.length; i++) {
            MenuScreen menu = (MenuScreen) show(new MenuScreen());
            // a new menu stands where the last one was left
            assertEquals(Math.max(0, i - 1), menu.getSelectedIndex());
            // Entry 0 is fired as it stands. Later menus open on entry i-1, the one fired last, so
            // one DOWN reaches entry i. For example, at i = 3 the menu opens on 2, DOWN moves to
            // 3, and FIRE opens OptionsScreen.
            if (i > 0) {
                key(Canvas.DOWN);
            }
            fire();
            assertEquals(screens[i], current().getClass());
        }
        show(new MenuScreen());
        // The menu's back command leads to the game screen.
        command("backCommand");
        assertTrue(current() instanceof MainGameScreen);
    }

    @Test
    public void languageMenuFocusesCurrentAndGermanResetsAndSaves() throws Exception {
        // Keeps string 1 in English, so that the switch to German can be shown to change it.
        String english = LocalStrings.getString(1);
        // Sets a custom name, to show that the switch to German replaces it with the German
        // default, string 7.
        Main.instance.data.settings.nameA = "Zoe";
        LanguageMenu menu = (LanguageMenu) show(new LanguageMenu());
        Button[] buttons = (Button[]) field(menu, "languageButtons");
        assertEquals("English", buttons[0].getText());
        assertEquals("Deutsch", buttons[1].getText());
        // The current language is English, so its button, index 0, is focused.
        assertEquals(0, menu.getSelectedIndex());
        key(Canvas.DOWN);
        fire();
        assertTrue(current() instanceof MenuScreen);
        GameData data = Main.instance.data;
        assertEquals("de", Main.instance.language.currentCode);
        assertEquals("de", data.language);
        assertFalse(english.equals(LocalStrings.getString(1)));
        // The switch rewrote the default data into German: action record 0's label and nameA now
        // follow the German table, and "Zoe" is gone.
        assertEquals(LocalStrings.getString(1), data.flaggedRecords.getRecord(0).label);
        assertEquals(LocalStrings.getString(7), data.settings.nameA);
        assertStored();
        // A new language menu now focuses Deutsch, index 1.
        assertEquals(1, ((LanguageMenu) show(new LanguageMenu())).getSelectedIndex());
    }

    @Test
    public void playersSaveNamesAndFlagsBackDrops() throws Exception {
        SettingsData settings = Main.instance.data.settings;
        show(new OptionsScreen());
        // The keys follow the form's focus order: name A, then FIRE on the row two steps down,
        // then name B one step further, then FIRE on the next row; after saving, flag A is false
        // and flag B is true.
        type("Zoe", ImageLoader.okCommand);
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        fire();
        key(Canvas.DOWN);
        type("Max", ImageLoader.okCommand);
        key(Canvas.DOWN);
        fire();
        command("saveButton");
        assertTrue(current() instanceof MenuScreen);
        assertEquals("Zoe", settings.nameA);
        assertEquals("Max", settings.nameB);
        assertFalse(settings.flagA);
        assertTrue(settings.flagB);
        assertStored();

        // The second pass edits name A and flag A and leaves with backButton, so neither the data
        // in use nor the stored data may change.
        show(new OptionsScreen());
        type("Ann", ImageLoader.okCommand);
        key(Canvas.DOWN);
        fire();
        command("backButton");
        assertTrue(current() instanceof MenuScreen);
        assertEquals("Zoe", settings.nameA);
        assertFalse(settings.flagA);
        assertStored();
    }

    @Test
    public void resetRestoresDefaultsAndSavesCancelKeeps() throws Exception {
        GameData data = Main.instance.data;
        // Bytes of the default data right after startFresh, for comparison after the reset.
        byte[] defaults = bytes(data);
        data.settings.nameA = "Zoe";
        data.flaggedRecords.removeRecord(0);
        data.pairs.setPair(2, 4, true);
        // The edits are also stored, so that cancel can be shown to keep the stored edited state.
        data.save();
        byte[] edited = bytes(data);
        show(new ConfirmMenu());
        command("cancelCommand");
        assertTrue(current() instanceof MenuScreen);
        // Cancel leaves the data byte-equal to the edited state.
        assertArrayEquals(edited, bytes(Main.instance.data));
        show(new ConfirmMenu());
        command("resetCommand");
        assertTrue(current() instanceof MenuScreen);
        // Reset brings back the defaults byte for byte, and assertStored shows they are stored
        // too.
        assertArrayEquals(defaults, bytes(Main.instance.data));
        assertStored();
    }
}
