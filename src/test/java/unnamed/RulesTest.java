/*
 * Tests the rules below the screens: LongPairSet links, MenuCommand dispatch, the loc string
 * tables read through LocalStrings' private readTable, and SpriteEntry.split. setUp only starts
 * the MIDlet; no test here resets or saves the data.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules under the screens: links, command dispatch, the string tables and text splitting.
 */
public class RulesTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        start();
    }

    /** The string ids the program uses. */
    private static final int[] USED = {1, 2, 3, 4, 5, 6, 7, 8, 22, 24, 26, 27, 28, 29, 31, 32, 33, 34, 35, 36,
            37, 41, 42, 43, 44, 45, 46, 50, 62, 64, 65, 66, 67, 72, 74, 78, 110, 111, 112, 114, 115, 123, 124,
            125, 126, 127, 128};

    @Test
    public void linksAreDirectedAndSetOnce() {
        // Setting a pair twice still leaves one link, so a single false removes it. Links have a
        // direction, so (1, 4) does not give (4, 1), and clearing an absent pair leaves it absent.
        LongPairSet pairs = new LongPairSet();
        pairs.setPair(1, 4, true);
        pairs.setPair(1, 4, true);
        assertTrue(pairs.contains(1, 4));
        assertFalse(pairs.contains(4, 1));
        pairs.setPair(1, 4, false);
        assertFalse(pairs.contains(1, 4));
        pairs.setPair(2, 5, false);
        assertFalse(pairs.contains(2, 5));
    }

    @Test
    public void removeWithSecondDropsAnActionsLinksRemoveWithFirstAPlaces() {
        LongPairSet pairs = new LongPairSet();
        pairs.setPair(1, 4, true);
        pairs.setPair(1, 6, true);
        pairs.setPair(3, 4, true);
        pairs.setPair(3, 5, true);
        // as the action list deletes action 1
        pairs.removeWithSecond(1);
        assertFalse(pairs.contains(1, 4));
        assertFalse(pairs.contains(1, 6));
        assertTrue(pairs.contains(3, 4));
        // as the place list deletes place 4
        pairs.removeWithFirst(4);
        assertFalse(pairs.contains(3, 4));
        assertTrue(pairs.contains(3, 5));
    }

    @Test
    public void dispatchGoesToItemListenerElseToScreenHandler() {
        final Object[] got = new Object[2];
        MenuCommand known = new MenuCommand("a", Command.ITEM, 1);
        MenuCommand other = new MenuCommand("b", Command.ITEM, 1);
        Button button = new Button(null, "x");
        button.setDefaultCommand(known);
        button.setItemListener(new ItemListener() {
            public void onItemAction(MenuCommand command, Item item) {
                got[0] = command;
                got[1] = item;
            }
        });
        UiForm form = new UiForm("", null);
        form.appendItem(button);
        form.setListener(new CommandHandler() {
            public void onCommand(MenuCommand command, SizeListener sender) {
                got[0] = command;
                got[1] = sender;
            }
        });
        // The button's default command goes to the item listener with the button. Any other
        // command goes to the form's CommandHandler with the form as sender. Both cases return
        // true; with no item and no screen, dispatch returns false.
        assertTrue(known.dispatch(button, form));
        assertSame(known, got[0]);
        assertSame(button, got[1]);
        assertTrue(other.dispatch(button, form));
        assertSame(other, got[0]);
        assertSame(form, got[1]);
        assertFalse(other.dispatch(null, null));
    }

    /**
     * Reads a classpath resource byte by byte until read returns -1.
     */
    private static byte[] resource(String name) throws IOException {
        InputStream in = LocalStrings.class.getResourceAsStream(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0; b = in.read()) {
            out.write(b);
        }
        return out.toByteArray();
    }

    /**
     * readTable is private, so it is called by reflection on a DataInputStream over the bytes. The
     * InvocationTargetException is unwrapped so that the caller sees readTable's own exception,
     * such as an IOException on a cut table.
     */
    private static void readTable(byte[] table) throws Exception {
        Method readTable = LocalStrings.class.getDeclaredMethod("readTable", DataInput.class);
        readTable.setAccessible(true);
        try {
            readTable.invoke(null, new DataInputStream(new ByteArrayInputStream(table)));
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    @Test
    public void readTableReadsShippedTablesAndRejectsTruncatedOnes() throws Exception {
        readTable(resource("/de.loc"));
        // Loading the German table and then the English one switches decimalSeparator from ',' to
        // '.' and changes string 26, so each load replaces the strings in use.
        assertEquals(',', LocalStrings.decimalSeparator);
        String german = LocalStrings.getString(26);
        byte[] english = resource("/en.loc");
        readTable(english);
        assertEquals('.', LocalStrings.decimalSeparator);
        assertFalse(german.equals(LocalStrings.getString(26)));
        for (int i = 0; i < USED.length; i++) {
            String text = LocalStrings.getString(USED[i]);
            assertTrue("string " + USED[i], text.length() > 0 && !text.equals("-"));
        }
        // Cuts the English table after 2 bytes, at half its length, and one byte short of the end;
        // for a 1000-byte table these are 2, 500 and 999. Each cut must end in an IOException.
        int[] cuts = {2, english.length / 2, english.length - 1};
        for (int i = 0; i < cuts.length; i++) {
            try {
                readTable(Arrays.copyOf(english, cuts[i]));
                fail("table cut at " + cuts[i]);
            } catch (IOException e) {
                // expected
            }
        }
    }

    @Test
    public void splitKeepsEmptyFieldsAndTextWithoutSeparator() {
        // A field of only a blank between commas becomes "", and a leading blank is dropped; text
        // without the separator gives one field.
        assertArrayEquals(new String[] {"a", "", "b"}, SpriteEntry.split("a, ,b", ',', false));
        assertArrayEquals(new String[] {"a"}, SpriteEntry.split(" a", ',', false));
    }
}
