/*
 * Drives InputTextField through the running UI. Firing a focused field shows its TextInputScreen
 * editor; OK copies the typed text into the field, and Cancel keeps the field's text and resets
 * the editor to it. When a field's style sets attribute 29, the field takes key codes itself, and
 * the last three tests cover digit limits, the decimal key and holding the clear key. The tests
 * wait until the expected screen is shown before they check the result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

/**
 * Text entry: a field hands its text to the native editor (TextInputScreen) and takes it back.
 */
public class TextFieldTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        startFresh();
    }

    private static void waitShown(final Object screen) throws InterruptedException {
        // The poll compares by identity, so only this exact screen object ends the wait.
        waitFor(new Condition() {
            public boolean holds() {
                return shown() == screen;
            }
        });
    }

    @Test
    public void fireOpensEditorWithTextOkTakesTypedCancelKeepsOld() throws Exception {
        show(new OptionsScreen());
        // The test relies on an InputTextField being the focused item when OptionsScreen opens;
        // otherwise the cast fails.
        InputTextField field = (InputTextField) focused();
        String old = field.getText();
        fire();
        // The editor is taken from the field's nativeField member, so this test and the field
        // share one editor instance.
        TextInputScreen editor = (TextInputScreen) field(field, "nativeField");
        waitShown(editor);
        assertEquals(old, editor.getString());
        editor.setString("Zoe");
        softKey(editor, ImageLoader.okCommand);
        waitShown(MainCanvas.canvas);
        assertEquals("Zoe", field.getText());
        // A second open of the same editor checks that a cancelled edit leaves the earlier OK
        // result "Zoe".
        fire();
        waitShown(editor);
        editor.setString("Max");
        softKey(editor, ImageLoader.cancelCommand);
        waitShown(MainCanvas.canvas);
        assertEquals("Zoe", field.getText());
    }

    @Test
    public void editorReturnsToItsFormAndReopensWithTheFieldText() throws Exception {
        SettingsForm form = (SettingsForm) show(new SettingsForm(null));
        InputTextField field = (InputTextField) focused();
        TextInputScreen editor = type("Tickle", ImageLoader.cancelCommand);
        // The editor's title comes from LocalStrings entry 36.
        assertEquals(LocalStrings.getString(36), editor.getTitle());
        // After Cancel, the same form is current again and its field still has focus.
        assertSame(form, current());
        assertSame(field, focused());
        // the dropped typing is gone: the editor holds the field's text again
        assertEquals(field.getText(), editor.getString());
        type("Tickle", ImageLoader.okCommand);
        assertEquals("Tickle", field.getText());
    }

    @Test
    public void passwordFieldShowsStarsAndCancelGivesTheEditorThePassword() throws Exception {
        UiForm form = new UiForm(null, ImageLoader.formStyle);
        InputTextField field = new InputTextField("P", "abc", 20, TextField.PASSWORD, ImageLoader.fieldStyle);
        form.appendItem(field);
        show(form);
        // A PASSWORD field displays one star per character, so "abc" reads as "***".
        assertEquals("***", field.getText());
        // After Cancel the editor holds the real password "abc", not the stars or the typed "xyz".
        assertEquals("abc", type("xyz", ImageLoader.cancelCommand).getString());
    }

    /**
     * Shows a form with one field that takes keys itself: its style turns direct input (29) on.
     */
    private static InputTextField showDirectField(String text, int maxLength, int constraints) {
        Style style = new Style(Font.getDefaultFont(), 0, 0, 0, null, null);
        style.attributes.put(new Integer(29), Boolean.TRUE);
        InputTextField field = new InputTextField("T", text, maxLength, constraints, style);
        UiForm form = new UiForm(null, null);
        form.appendItem(field);
        show(form);
        return field;
    }

    private static void keys(final int[] keyCodes) {
        // Each code is pressed and then released inside one inEvents run.
        inEvents(new Runnable() {
            public void run() {
                for (int i = 0; i < keyCodes.length; i++) {
                    MainCanvas.canvas.keyPressed(keyCodes[i]);
                    MainCanvas.canvas.keyReleased(keyCodes[i]);
                }
            }
        });
    }

    @Test
    public void numericFieldTakesZeroUpToItsMaxLengthAndUpTypesNoDecimalSeparator() {
        InputTextField field = showDirectField(null, 3, TextField.NUMERIC);
        // Codes 49, 48, 50 and 51 are the digit keys 1, 0, 2 and 3. With a maximum length of 3 the
        // text becomes "102", which shows that 0 is accepted, and the 3 is dropped.
        keys(new int[] {49, 48, 50, 51});
        assertEquals("102", field.getText());
        field = showDirectField(null, 5, TextField.DECIMAL);
        // UP on a DECIMAL field types nothing, so the empty field's text stays null.
        key(Canvas.UP);
        assertNull(field.getText());
    }

    @Test
    public void heldClearKeyDeletesOneWordBeforeTheCaretAndMovesTheCaretBack() {
        final InputTextField field = showDirectField("ab cd ef", 20, TextField.ANY);
        for (int i = 0; i < 3; i++) {
            key(Canvas.LEFT);
        }
        // Press, three repeats, two ticks and release run in one inEvents block, in the order a
        // held key produces them.
        inEvents(new Runnable() {
            public void run() {
                MainCanvas.canvas.keyPressed(-8);
                for (int i = 0; i < 3; i++) {
                    field.handleKeyRepeat(-8, 0);
                }
                field.onTick();
                field.onTick();
                MainCanvas.canvas.keyReleased(-8);
            }
        });
        keys(new int[] {-8});
        // To reach "a ef", the held clear must remove " cd" and leave the caret after "ab". The
        // single clear then deletes the "b".
        assertEquals("a ef", field.getText());
    }
}
