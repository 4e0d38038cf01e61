/*
 * Drives the action list, its editor and its delete question with simulated keys and commands,
 * then checks which screen is reached and the resulting GameData. Each test starts from the same
 * baseline of three actions and their place links. Action i sits on row 2i+1 for its name and row
 * 2i+2 for its delete icon, so reaching it takes that many DOWN presses.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import de.vcbasic.lovedice.Main;

/**
 * The action list (SaveListScreen), its editor (SettingsForm) and its delete question
 * (SaveOptionScreen). Rows: 0 new, then name and delete icon of each action.
 */
public class ActionsTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        // Every test starts from identical data, which the record indices and row counts below
        // rely on.
        startFresh();
    }

    @Test
    public void newActionSavesNameWhoChoiceAndPlaces() throws Exception {
        GameData data = Main.instance.data;
        show(new SaveListScreen());
        // Row 0 is the new-action button, so firing without moving opens an empty editor.
        fire();
        assertTrue(current() instanceof SettingsForm);
        type("Tickle", ImageLoader.okCommand);
        // who: the third choice, B only
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        // The assertions below expect this choice to store enabledFlag false and activeFlag true.
        fire();
        // places: the first and the third
        key(Canvas.DOWN);
        fire();
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        fire();
        command("saveButton");
        assertTrue(current() instanceof MenuScreen);
        // Three baseline actions plus the new one gives four, with the new action last at index 3.
        assertEquals(4, data.flaggedRecords.records.size());
        FlaggedRecord action = data.flaggedRecords.getRecord(3);
        assertEquals("Tickle", action.label);
        assertFalse(action.enabledFlag);
        assertTrue(action.activeFlag);
        assertTrue(data.pairs.contains(action.timestamp, data.timedRecords.getRecord(0).timestamp));
        assertFalse(data.pairs.contains(action.timestamp, data.timedRecords.getRecord(1).timestamp));
        assertTrue(data.pairs.contains(action.timestamp, data.timedRecords.getRecord(2).timestamp));
        assertStored();
    }

    @Test
    public void actionRowOpensItsEditorAndBackDropsEdits() throws Exception {
        GameData data = Main.instance.data;
        // The byte snapshot taken before editing must equal the one taken after cancel, showing
        // the discarded edits left no trace.
        byte[] before = content(data);
        show(new SaveListScreen());
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        fire();
        SettingsForm form = (SettingsForm) current();
        FlaggedRecord action = data.flaggedRecords.getRecord(1);
        assertSame(action, field(form, "currentAction"));
        assertEquals(action.label, ((InputTextField) field(form, "nameField")).getText());
        // A only
        assertEquals(1, ((ChoiceGroup) field(form, "recipientChoice")).getSelectedIndex());
        ChoiceGroup places = (ChoiceGroup) field(form, "placeChoice");
        assertFalse(places.isSelected(0));
        assertTrue(places.isSelected(1));
        assertFalse(places.isSelected(2));
        type("Squeeze", ImageLoader.okCommand);
        key(Canvas.DOWN);
        fire();
        // Cancel must drop both the typed name and the place toggle.
        command("cancelButton");
        assertTrue(current() instanceof MenuScreen);
        assertArrayEquals(before, content(data));
    }

    @Test
    public void deleteIconAsksCancelKeepsConfirmDeletesActionAndLinks() throws Exception {
        GameData data = Main.instance.data;
        byte[] before = content(data);
        String label = data.flaggedRecords.getRecord(0).label;
        show(new SaveListScreen());
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        // Two DOWNs reach row 2, the delete icon of action 0.
        fire();
        assertTrue(current() instanceof SaveOptionScreen);
        assertEquals(label, current().getTitle());
        command("cancelButton");
        assertTrue(current() instanceof SaveListScreen);
        assertArrayEquals(before, content(data));
        // the new list stands on the same row
        fire();
        assertEquals(label, current().getTitle());
        command("confirmButton");
        assertTrue(current() instanceof SaveListScreen);
        // One new-action row plus two rows for each of the two remaining actions gives 5.
        assertEquals(5, ((UiForm) current()).itemCount());
        assertEquals(2, data.flaggedRecords.records.size());
        assertFalse(label.equals(data.flaggedRecords.getRecord(0).label));
        // Links whose first value is 1 are gone, while the links of the other actions stay. The
        // assertions imply the deleted action's timestamp is 1.
        assertFalse(data.pairs.contains(1, 4));
        assertFalse(data.pairs.contains(1, 6));
        assertTrue(data.pairs.contains(2, 5));
        assertTrue(data.pairs.contains(3, 4));
        assertTrue(data.pairs.contains(3, 5));
        assertStored();
    }

    @Test
    public void focusBackgroundGrowsWithATwoLineButton() throws Exception {
        // the list's buttons are equally wide and share one focus background; a long name takes two lines
        final ImageTileMap background = new ImageTileMap("/fbtn.png");
        // The same tile map is painted 20 and then 40 pixels high onto one 100x40 image.
        final Image image = Image.createImage(100, 40);
        inEvents(new Runnable() {
            public void run() {
                background.paint(0, 0, 100, 20, image.getGraphics());
                background.paint(0, 0, 100, 40, image.getGraphics());
            }
        });
        int[] pixels = new int[2];
        // Pixel (50,30) lies below the 20-high paint, so only the 40-high paint sets it, and it
        // must equal the source image pixel at (6,6).
        Image.createImage("/fbtn.png").getRGB(pixels, 0, 1, 6, 6, 1, 1);
        image.getRGB(pixels, 1, 1, 50, 30, 1, 1);
        assertEquals(pixels[0], pixels[1]);
    }
}
