/*
 * Tests the place list, its editor and its delete alert against the default data from startFresh,
 * which holds three places. Checks compare content(), so only players, actions, places and links
 * count, not remembered list positions. From the new row, one DOWN reaches the first place's name
 * and a second DOWN reaches its delete icon.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import de.vcbasic.lovedice.Main;

/**
 * The place list (MainMenuScreen), its editor (PlayerSetupScreen) and its delete question in an
 * AlertScreen. Rows: 0 new, then name and delete icon of each place.
 */
public class PlacesTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        startFresh();
    }

    @Test
    public void newPlaceSavesNameAndActions() throws Exception {
        GameData data = Main.instance.data;
        show(new MainMenuScreen());
        // FIRE on row 0, the new row, opens an empty editor.
        fire();
        assertTrue(current() instanceof PlayerSetupScreen);
        type("Foot", ImageLoader.okCommand);
        // actions: the first and the third
        key(Canvas.DOWN);
        fire();
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        fire();
        command("saveButton");
        assertTrue(current() instanceof MainMenuScreen);
        // The three default places plus the new one, which is appended at index 3.
        assertEquals(4, data.timedRecords.records.size());
        TimedRecord place = data.timedRecords.getRecord(3);
        assertEquals("Foot", place.label);
        // The first and third actions, with timestamps 1 and 3, are linked to the new place; the
        // second, with timestamp 2, is not.
        assertTrue(data.pairs.contains(1, place.timestamp));
        assertFalse(data.pairs.contains(2, place.timestamp));
        assertTrue(data.pairs.contains(3, place.timestamp));
        assertStored();
    }

    @Test
    public void placeRowOpensItsEditorAndBackDropsEdits() throws Exception {
        GameData data = Main.instance.data;
        // The bytes before editing; after cancel they must match again.
        byte[] before = content(data);
        show(new MainMenuScreen());
        key(Canvas.DOWN);
        fire();
        PlayerSetupScreen form = (PlayerSetupScreen) current();
        TimedRecord place = data.timedRecords.getRecord(0);
        // The editor works on the same record object that the list holds, so cancel must leave
        // that object unchanged.
        assertSame(place, field(form, "currentPlace"));
        assertEquals(place.label, ((InputTextField) field(form, "nameField")).getText());
        ChoiceGroup actions = (ChoiceGroup) field(form, "actionChoice");
        // Place 0 starts linked to the first and third actions, the links (1, 4) and (3, 4) that
        // the delete test removes.
        assertTrue(actions.isSelected(0));
        assertFalse(actions.isSelected(1));
        assertTrue(actions.isSelected(2));
        type("Knee", ImageLoader.okCommand);
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        fire();
        // Cancel drops both the new name and the changed action choice.
        command("cancelButton");
        assertTrue(current() instanceof MainMenuScreen);
        assertArrayEquals(before, content(data));
    }

    @Test
    public void deleteIconAsksCancelKeepsConfirmDeletesPlaceAndLinks() throws Exception {
        GameData data = Main.instance.data;
        byte[] before = content(data);
        String label = data.timedRecords.getRecord(0).label;
        // the alert carries the list's own commands
        MainMenuScreen list = (MainMenuScreen) show(new MainMenuScreen());
        // Two DOWNs reach place 0's delete icon, and FIRE opens the question.
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        fire();
        assertTrue(current() instanceof AlertScreen);
        // The alert's title item shows the label of the place to be deleted.
        assertEquals(label, ((Item) field(current(), "titleItem")).getText());
        command((MenuCommand) field(list, "cancelButton"));
        assertTrue(current() instanceof MainMenuScreen);
        // Cancel leads to a new list object, so the list is read again before its confirmButton is
        // taken.
        list = (MainMenuScreen) current();
        assertArrayEquals(before, content(data));
        // the new list stands on the same row
        fire();
        assertTrue(current() instanceof AlertScreen);
        command((MenuCommand) field(list, "confirmButton"));
        assertTrue(current() instanceof MainMenuScreen);
        // Five items: the new row plus a name and an icon for each of the two places left (1 + 2 ×
        // 2).
        assertEquals(5, ((UiForm) current()).itemCount());
        assertEquals(2, data.timedRecords.records.size());
        assertFalse(label.equals(data.timedRecords.getRecord(0).label));
        // The links of place 4 are gone, while those of places 5 and 6 stay.
        assertFalse(data.pairs.contains(1, 4));
        assertFalse(data.pairs.contains(3, 4));
        assertTrue(data.pairs.contains(1, 6));
        assertTrue(data.pairs.contains(2, 5));
        assertTrue(data.pairs.contains(3, 5));
        assertStored();
    }

    @Test
    public void alertWithOneCommandStaysUntilItsTimeoutThenGoesBack() throws Exception {
        final MainMenuScreen list = (MainMenuScreen) show(new MainMenuScreen());
        AlertScreen alert = new AlertScreen();
        alert.setTitle(Main.instance.data.timedRecords.getRecord(0).label);
        // The alert carries only one command, the list's cancel command, and no key is pressed.
        alert.addCommand((MenuCommand) field(list, "cancelButton"));
        show(alert);
        // the render thread, idle for up to a second, updates the alert meanwhile
        Thread.sleep(1500);
        // After 1.5 seconds the alert still shows; waitFor then gives it up to 15 seconds to
        // return to the list by itself.
        assertSame(alert, current());
        waitFor(new Condition() {
            public boolean holds() {
                return current() == list;
            }
        });
    }
}
