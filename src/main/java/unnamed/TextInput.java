/*
 * Implements a keypad text field that edits either inline by multi-tap or through a full-screen
 * EditorBox. The constructor decodes TextField constraints into mode flags and a key map, and
 * setText formats, masks and stores the string. layout splits the wrapped lines into lineTexts and
 * places the caret, and setLine and setCaretPosition turn a caret index into line, column and
 * pixel coordinates. The key handlers route to handleTypingKey, deleteChar and moveCaret, while
 * tick commits an idle pending character, repeats word deletion and blinks the caret. pendingChar,
 * the caret fields and the text are shared between key callbacks and tick, so those paths update
 * them under lock.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class TextInput extends Widget implements CommandHandler {
    /**
     * Upper bound on the text length; inserting keys compare the current length against it before
     * adding a character.
     */
    private int maxSize;
    /**
     * Starts at -1 so the constructor decodes any constraints value other than -1.
     */
    private int currentConstraints = -1;
    /**
     * Sentinel meaning no character is pending; pendingChar is compared against this rather than
     * against a literal.
     */
    private char noPendingChar = '|';
    /**
     * Character typed by multi-tap that is already in the text at the caret but not yet committed;
     * it equals noPendingChar when nothing is pending.
     */
    private char pendingChar = '|';
    private boolean caretVisible;
    /**
     * Time of the last caret blink toggle; tick flips caretVisible once more than 500 ms have
     * passed since it.
     */
    private long lastBlinkTime;
    private String label;
    /**
     * Real text while the field is masked; the string handed to setContent is then all asterisks
     * of the same length.
     */
    private String rawText;
    private boolean masked;
    /**
     * When true, keys edit the text in place; when false, most keys open the EditorBox instead.
     */
    private boolean inlineEditing;
    /**
     * Mode index whose labels come from updateModeIndicator: 0 "abc" or "Abc", 1 "Abc", 2 "ABC", 3
     * "123", 4 "Nat.".
     */
    private int inputMode;
    /**
     * Caret as an index into the whole text; a pending character sits at this index.
     */
    private int caretPosition;
    /**
     * Set on key press and cleared on release; while it is set, tick does not commit the pending
     * character, and it gates the delete repeat.
     */
    private boolean keyHeld;
    private boolean capitalizeNext;
    private boolean sentenceEnded;
    /**
     * Wrapped lines, each with the space, tab or newline that ended it appended, so their lengths
     * add up to character offsets in the text.
     */
    private String[] lineTexts;
    private String currentLine;
    private int caretColumn;
    private int caretLine;
    private int caretPixelX;
    private int caretPixelY;
    /**
     * Pixel width of the pending character, used to size the inverted caret cell and to advance
     * caretPixelX on commit.
     */
    private int pendingCharWidth;
    /**
     * Key whose characters are being cycled; a press of the same key while a character is pending
     * advances tapIndex instead of inserting.
     */
    private int lastKey;
    /**
     * Time of the last typing key; tick commits the pending character once 1000 ms pass after it
     * with no key held.
     */
    private long lastKeyTime;
    private int tapIndex;
    private static String punctuationChars;
    private static String abcChars;
    private static String defChars;
    private static String ghiChars;
    private static String jklChars;
    private static String mnoChars;
    private static String pqrsChars;
    private static String tuvChars;
    private static String wxyzChars;
    private static String zeroKeyChars;
    private static String starKeyChars;
    private static String hashKeyChars;
    /**
     * Indexed by keyCode - KEY_NUM0, so entry 0 serves the 0 key and entry 1 the 1 key.
     */
    private static String[] textKeyMap;
    /**
     * Email variant of the key map: the 0 and 1 keys carry the symbols acceptsChar allows before
     * '@', followed by the digit.
     */
    private static final String[] EMAIL_KEY_MAP;
    private String[] keyMap;
    private boolean numericOnly;
    private boolean decimal;
    private boolean emailMode;
    private boolean urlMode;
    private int lineHeight;
    /**
     * Guards pendingChar, caret and text changes between the key handlers and tick.
     */
    private Object lock = new Object();
    /**
     * Counts key repeats of key code -8 while the caret is past 0; tick acts on every third count.
     */
    private long deleteRepeatCount;
    /**
     * Count at which tick last deleted, so one multiple of 3 triggers a single deletion however
     * often tick runs.
     */
    private long deletedAtCount;
    /**
     * Separates addresses in email mode; acceptsChar validates only the address around the caret.
     */
    private char addressSeparator = ';';
    /**
     * Created on first openEditor and reused afterwards.
     */
    private EditorBox editor;
    private boolean passFireKey = true;
    private boolean blinkEnabled = true;
    private boolean readOnly;
    private boolean showModeIndicator = true;
    /**
     * Result of the last keyPressed, read by keyReleased to decide whether the release is
     * consumed.
     */
    private boolean keyHandled;
    /**
     * Number of digits after the decimal separator when setText formats a field of kind 20.
     */
    private int decimals = 2;

    static {
        new UiCommand(LocaleSettings.getString(66), 8, 8);
        punctuationChars = ".,!?\u00bf:/()@_-+1'\";";
        abcChars = "abc2\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7";
        defChars = "def3\u00e8\u00e9\u00ea\u00eb";
        ghiChars = "ghi4\u00ec\u00ed\u00ee\u00ef";
        jklChars = "jkl5";
        mnoChars = "mno6\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6";
        pqrsChars = "pqrs7\u00df";
        tuvChars = "tuv8\u00f9\u00fa\u00fb\u00fc";
        wxyzChars = "wxyz9\u00fd";
        zeroKeyChars = " 0";
        starKeyChars = ".,!?\u00bf:/@_-+1'\";";
        hashKeyChars = " ";
        // The * key entry (punctuationChars) sits at index 1 here; starKeyChars and hashKeyChars
        // are looked up directly by handleTypingKey.
        textKeyMap = new String[]{zeroKeyChars, punctuationChars, abcChars, defChars, ghiChars, jklChars, mnoChars, pqrsChars, tuvChars, wxyzChars};
        EMAIL_KEY_MAP = new String[]{".-_@!#$%&'*+/=?^`{|}~0", ".-_@!#$%&'*+/=?^`{|}~1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    }

    public TextInput(String labelStr, String text, int constraints, int maxSize, Style att) {
        super(labelStr, null, 3, att);
        this.maxSize = maxSize;
        if (labelStr != null) {
            this.label = labelStr;
        } else {
            this.label = "Input";
        }
        // The low 16 bits select the field kind and the upper bits are flags.
        if (constraints != this.currentConstraints) {
            this.currentConstraints = constraints;
            // The low 16 bits select the field kind and the upper bits are flags.
            int kind = constraints & TextField.CONSTRAINT_MASK;
            this.readOnly = (constraints & TextField.UNEDITABLE) == TextField.UNEDITABLE;
            this.uneditable = this.readOnly;
            if (this.editor != null) {
                this.editor.setConstraints(constraints);
            }
            if ((constraints & TextField.PASSWORD) == TextField.PASSWORD) {
                this.masked = true;
            }
            // Reset to the plain text map each time so that only an email kind swaps it below.
            this.keyMap = textKeyMap;
            this.emailMode = false;
            this.urlMode = false;
            if ((constraints & TextField.PASSWORD) == TextField.PASSWORD) {
                this.masked = true;
            }
            // Numeric and phone kinds type digits directly in mode 3 and force inline editing on.
            if (kind == TextField.NUMERIC || kind == TextField.PHONENUMBER) {
                this.numericOnly = true;
                this.inputMode = 3;
                this.inlineEditing = true;
            } else {
                this.numericOnly = false;
            }
            // Decimal and kind 20 also type digits in mode 3 and allow one decimal separator, but
            // they keep whatever inline setting the style gives.
            if (kind == TextField.DECIMAL || kind == 20) {
                this.numericOnly = true;
                this.decimal = true;
                this.inputMode = 3;
            } else {
                this.decimal = false;
            }
            if (kind == TextField.EMAILADDR) {
                this.emailMode = true;
                this.keyMap = EMAIL_KEY_MAP;
            }
            if (kind == TextField.URL) {
                this.urlMode = true;
            }
            // Word-initial caps starts in mode 1 with capitalization armed for the first letter.
            if ((constraints & TextField.INITIAL_CAPS_WORD) == TextField.INITIAL_CAPS_WORD) {
                this.inputMode = 1;
                this.capitalizeNext = true;
            }
            updateModeIndicator();
        }
        // Runs after the constraints are decoded so that masking and kind-20 formatting already
        // apply to the initial text.
        setText(text);
    }

    /**
     * Returns the real text, unmasked, and never null: rawText when masked, otherwise the
     * inherited text, with "" for null.
     */
    private String getText() {
        return this.masked ? this.rawText == null ? "" : this.rawText : this.text == null ? "" : this.text;
    }

    private void setText(String newText) {
        if (newText != null && newText.length() > 0 && (this.currentConstraints & TextField.CONSTRAINT_MASK) == 20) {
            // amount field: keep only digits, add the decimal point and group the integer part
            int length = newText.length();
            // Scans from the last character backwards, keeping digits only and inserting the
            // separator once `places` digits are collected; e.g. "1,234.56" becomes "123456" and
            // then "1234.56" before grouping.
            int places = this.decimals;
            StringBuffer stringBuffer = new StringBuffer(newText.length() + 3);
            int digits = 0;
            int index = newText.length();
            while (--index >= 0) {
                char ch = newText.charAt(index);
                if (ch >= '0' && ch <= '9') {
                    stringBuffer.insert(0, ch);
                    if (++digits == places) {
                        stringBuffer.insert(0, LocaleSettings.decimalSeparator);
                    }
                }
            }
            // From here places counts the fraction digits plus one integer digit, the minimum
            // digit count of the result.
            places++;
            // Strips extra leading zeros: "0012" first yields "00.12" with 4 digits and is cut to
            // "0.12".
            for (; digits > places && stringBuffer.charAt(0) == '0'; digits--) {
                stringBuffer.deleteCharAt(0);
            }
            // Pads short input: "5" becomes "05", then ".05", then "0.05".
            while (digits < places) {
                stringBuffer.insert(0, '0');
                digits++;
                if (digits == places - 1) {
                    stringBuffer.insert(0, LocaleSettings.decimalSeparator);
                }
            }
            // One less than the number of integer digits, so the insertion index integerDigits -
            // position + 1 counts back from the separator; "1234567.89" gets a grouping mark at 4
            // and then at 1, giving "1,234,567.89".
            int integerDigits = stringBuffer.length() - places - 1;
            if (integerDigits >= 3) {
                for (int position = 3; position <= integerDigits; position += 3) {
                    stringBuffer.insert(integerDigits - position + 1, LocaleSettings.groupingSeparator);
                }
            }
            String formatted = stringBuffer.toString();
            newText = formatted;
            int newLength = formatted.length();
            // When formatting lengthened the text, the caret moves right by the growth; "12345"
            // becomes "123.45", so the caret shifts by 1.
            if (newLength > length) {
                int position = 0;
                if (this.inlineEditing) {
                    position = this.caretPosition;
                } else if (this.editor != null) {
                    position = this.editor.getCaretPosition();
                }
                setCaretPosition(position + newLength - length);
            }
        }
        if (this.editor != null) {
            // The editor receives the real text before masking replaces it.
            this.editor.setString(newText);
        }
        if (this.masked) {
            this.rawText = newText;
            if (newText != null) {
                int length = newText.length();
                StringBuffer asterisks = new StringBuffer(length);
                for (int index = 0; index < length; index++) {
                    asterisks.append('*');
                }
                newText = asterisks.toString();
            }
        }
        // A null text puts the caret and its coordinates back at the origin.
        if (newText == null) {
            this.caretPosition = 0;
            this.caretLine = 0;
            this.caretColumn = 0;
            this.caretPixelX = 0;
            this.caretPixelY = 0;
        } else if (this.caretPosition == 0 && (this.text == null || this.text.length() == 0) || this.caretPosition > newText.length()
                || this.text != null && newText != null && newText.length() > this.text.length() + 1) {
            this.caretPosition = newText.length();
        }
        setContent(newText);
        // Clearing the text in mode 1 re-arms capitalization for the next letter.
        if ((newText == null || newText.length() == 0) && this.inputMode == 1) {
            this.capitalizeNext = true;
        }
    }

    /**
     * Stores the index at once but derives line, column and pixels only after layout has built
     * lineTexts; before that the next layout places the caret.
     */
    private void setCaretPosition(int caretPos) {
        this.caretPosition = caretPos;
        if (this.laidOut && this.lineTexts != null) {
            int line = 0;
            int column = 0;
            int total = 0;
            for (int index = 0; index < this.textLayout.lines.count; index++) {
                String lineText = this.lineTexts[index];
                if ((total += lineText.length()) >= caretPos) {
                    line = index;
                    column = lineText.length() - (total - caretPos);
                    break;
                }
            }
            this.caretLine = line;
            this.caretColumn = column;
            // Width is measured on the layout line, which lacks the appended separator, and a
            // masked field uses asterisk width times the character count.
            String lineText = this.textLayout.getLine(line);
            String beforeCaret = this.caretColumn < lineText.length() ? lineText.substring(0, this.caretColumn) : lineText;
            if (this.masked) {
                this.caretPixelX = stringWidth("*") * beforeCaret.length();
            } else {
                this.caretPixelX = stringWidth(beforeCaret);
            }
            this.focusY = this.caretLine * this.lineHeight;
            this.caretPixelY = this.focusY;
            invalidate();
        }
    }

    public final void paint(int x, int y, int width, int height, Graphics g) {
        if (!this.readOnly && this.focused) {
            if (this.inlineEditing) {
                // While the caret blink is off in a masked inline field with a pending character,
                // the text is painted in up to four clipped bands around the pending cell (left,
                // right, above, below), so the cell shows the real pending character instead of an
                // asterisk.
                if (this.masked && !this.caretVisible && !this.numericOnly && this.pendingChar != this.noPendingChar) {
                    // repaint around the pending character so it is shown unmasked
                    int caretLeft = x + this.caretPixelX;
                    int caretTop = y + this.caretPixelY;
                    int clipX = g.getClipX();
                    int clipY = g.getClipY();
                    int clipWidth = g.getClipWidth();
                    int clipHeight = g.getClipHeight();
                    // clipRect intersects with the current clip, and setClip afterwards restores
                    // the full clip before the next band.
                    g.clipRect(x, y, caretLeft - x, clipHeight);
                    super.paint(x, y, width, height, g);
                    g.setClip(clipX, clipY, clipWidth, clipHeight);
                    // The cell is as wide as the wider of the pending character and '*', so no
                    // part of the asterisk underneath is left visible.
                    int cellWidth = this.pendingCharWidth;
                    int starWidth;
                    if ((starWidth = charWidth('*')) > cellWidth) {
                        cellWidth = starWidth;
                    }
                    if (this.caretPixelX + cellWidth < this.contentWidth) {
                        g.clipRect(caretLeft + cellWidth, y, clipWidth, clipHeight);
                        super.paint(x, y, width, height, g);
                        g.setClip(clipX, clipY, clipWidth, clipHeight);
                    }
                    if (caretTop > y) {
                        g.clipRect(clipX, clipY, clipWidth, caretTop - clipY);
                        super.paint(x, y, width, height, g);
                        g.setClip(clipX, clipY, clipWidth, clipHeight);
                    }
                    int fontHeight = fontHeight();
                    if (this.caretPixelY + fontHeight < this.contentHeight) {
                        g.clipRect(x, caretTop + fontHeight, clipWidth, clipHeight);
                        super.paint(x, y, width, height, g);
                        g.setClip(clipX, clipY, clipWidth, clipHeight);
                    }
                    g.setColor(this.textColor);
                    if (this.bitmapFont != null) {
                        BitmapFont.drawChar(this.pendingChar, caretLeft, caretTop, Graphics.TOP | Graphics.LEFT, g);
                    } else {
                        g.drawChar(this.pendingChar, caretLeft, caretTop, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    super.paint(x, y, width, height, g);
                }
                // setLine makes scrollX negative once the caret passes viewWidth, so the caret
                // shifts left by the same offset.
                if (this.scrollsHorizontally) {
                    x += this.scrollX;
                }
                if (this.caretVisible) {
                    g.setColor(this.textColor);
                    int caretLeft = x + this.caretPixelX;
                    int caretTop = y + this.caretPixelY;
                    // A pending character is drawn inverted: a filled cell in the text color with
                    // the character in the contrasting color on top.
                    if (this.pendingChar != this.noPendingChar) {
                        int cellWidth = this.pendingCharWidth;
                        int starWidth;
                        if (this.masked && (starWidth = charWidth('*')) > cellWidth) {
                            cellWidth = starWidth;
                        }
                        g.fillRect(caretLeft, caretTop, cellWidth, fontHeight());
                        g.setColor(Colors.contrast(g.getColor()));
                        if (this.bitmapFont == null) {
                            g.drawChar(this.pendingChar, caretLeft, caretTop, Graphics.TOP | Graphics.LEFT);
                            return;
                        }
                        BitmapFont.drawChar(this.pendingChar, caretLeft, caretTop, Graphics.TOP | Graphics.LEFT, g);
                    } else {
                        // With nothing pending, the caret is a vertical line two pixels shorter
                        // than the font height.
                        g.drawLine(caretLeft, caretTop, caretLeft, caretTop + fontHeight() - 2);
                    }
                }
                return;
            }
            super.paint(x, y, width, height, g);
            return;
        }
        super.paint(x, y, width, height, g);
    }

    protected final void layout(int x, int y, int width) {
        this.screen = getScreen();
        super.layout(x, y, width);
        if (this.font == null) {
            this.font = Font.getDefaultFont();
        }
        // An empty field still reserves one line of height.
        if (this.contentHeight < fontHeight()) {
            this.contentHeight = fontHeight();
        }
        this.lineHeight = fontHeight() + this.lineSpacing;
        // Rebuilds lineTexts and finds the caret line whenever the text is non-empty; otherwise
        // the caret state is reset.
        if (this.textLayout != null && this.text != null && this.text.length() != 0) {
            int size = this.textLayout.lines.count;
            int length = this.text.length();
            String[] lines = this.lineTexts;
            if (lines == null || lines.length != size) {
                lines = new String[size];
            }
            boolean found = false;
            int caretPos = this.caretPosition;
            int offset = 0;
            for (int index = 0; index < size; index++) {
                String line = this.textLayout.getLine(index);
                char ch;
                // The layout drops the separator at a wrap, so it is appended back here to keep
                // offsets in step with the text; e.g. "hello world" wraps into "hello " and
                // "world".
                if ((offset += line.length()) < length
                        && ((ch = this.text.charAt(offset)) == ' ' || ch == '\t' || ch == '\n')) {
                    // keep the separator that ended the wrapped line
                    line = line + ch;
                    offset++;
                }
                lines[index] = line;
                if (!found && (offset > caretPos || offset == caretPos && index == size - 1)) {
                    this.caretLine = index;
                    setLine(line, line.length() - (offset - caretPos));
                    this.caretPixelY = this.caretLine * this.lineHeight;
                    found = true;
                }
            }
            this.lineTexts = lines;
            // When no line contains the caret, it moves to the end of the first line without a
            // trailing newline, and the layout's first line gets a space appended with its cache
            // cleared.
            if (!found) {
                this.caretLine = 0;
                String line = this.lineTexts[this.caretLine];
                int lineLength = line.length();
                if (lineLength > 0 && line.charAt(lineLength - 1) == '\n') {
                    line = line.substring(0, lineLength - 1);
                }
                setLine(line, lineLength);
                this.caretPosition = this.caretColumn;
                this.caretPixelY = 0;
                TextLayout layout = this.textLayout;
                String firstLine = new StringBuffer().append(this.textLayout.getLine(0)).append(" ").toString();
                layout.cache = null;
                layout.lines.set(0, firstLine);
            }
        } else {
            this.caretPixelX = 0;
            this.caretPixelY = 0;
            this.caretPosition = 0;
            this.caretColumn = 0;
            this.caretLine = 0;
            this.currentLine = "";
            this.lineTexts = null;
            if (this.scrollsHorizontally) {
                this.scrollX = 0;
            }
        }
        // The focus rectangle covers the caret's line, so the parent container's scrollTo keeps
        // the caret line in view.
        this.focusX = 0;
        this.focusY = this.caretPixelY;
        this.focusWidth = this.contentWidth;
        this.focusHeight = this.lineHeight;
        this.screen = getScreen();
        if (this.focused && this.parent instanceof Container) {
            ((Container) this.parent).scrollTo(0, this, true);
        }
    }

    /**
     * Clamps column to the line length and stores it, then sets caretPixelX to the width of the
     * text before the caret.
     */
    private void setLine(String line, int column) {
        this.currentLine = line;
        int length = line.length();
        if (column > length) {
            column = length;
        }
        this.caretColumn = column;
        boolean endsWithNewline = length > 0 && line.charAt(length - 1) == '\n';
        String beforeCaret;
        // A caret at or on a trailing newline measures the line without the newline, so the caret
        // stays at the end of the visible text.
        if (column != length && (!endsWithNewline || column != length - 1)) {
            beforeCaret = line.substring(0, column);
        } else if (endsWithNewline) {
            beforeCaret = line.substring(0, length - 1);
        } else {
            beforeCaret = line;
        }
        if (this.masked) {
            this.caretPixelX = stringWidth("*") * beforeCaret.length();
        } else {
            this.caretPixelX = stringWidth(beforeCaret);
        }
        if (this.scrollsHorizontally) {
            // Past the visible width, the text scrolls left so the caret, its pending cell and 5
            // spare pixels fit; viewWidth 100, caretPixelX 120 and pendingCharWidth 8 give scrollX
            // = -33.
            if (this.caretPixelX > this.viewWidth) {
                this.scrollX = this.viewWidth - this.caretPixelX - this.pendingCharWidth - 5;
                return;
            }
            this.scrollX = 0;
        }
    }

    protected final String getTypeName() {
        return "textfield";
    }

    public final void applyStyle(Style att) {
        super.applyStyle(att);
        if (this.font == null) {
            this.font = Font.getDefaultFont();
        }
        // Style property 29, when present, overrides the inline editing choice.
        Boolean flag = att.getBoolean(29);
        if (flag != null) {
            this.inlineEditing = flag.booleanValue();
        }
    }

    public final void updateStyle(Style att, boolean enabled) {
        super.updateStyle(att, enabled);
    }

    /**
     * Only email fields filter characters. Letters and digits pass, and every other character is
     * judged against the address the caret sits in.
     */
    private boolean acceptsChar(char c, int position, String text) {
        if (!this.emailMode) {
            return true;
        }
        char lowerCase = Character.toLowerCase(c);
        boolean allowed;
        if (!(allowed = c >= '0' && c <= '9' || lowerCase >= 'a' && lowerCase <= 'z')) {
            boolean beforeAt = true;
            String address = text;
            int atIndex = -1;
            int offset = this.caretPosition;
            if (address != null) {
                // isolate the address under the caret
                int separatorIndex;
                // Narrows the text to the address around caretPosition and makes offset relative
                // to it; in "a@b;cd" with caret 5, the address becomes "cd" and offset 1.
                while ((separatorIndex = address.indexOf(this.addressSeparator)) != -1) {
                    if (separatorIndex >= offset) {
                        address = address.substring(0, separatorIndex);
                        break;
                    }
                    address = address.substring(separatorIndex + 1);
                    offset -= separatorIndex + 1;
                }
                // The caret counts as past the '@' only when that address holds an '@' before the
                // caret offset.
                beforeAt = !((atIndex = address.indexOf('@')) != -1 && atIndex < offset);
            }
            if (beforeAt) {
                boolean atStart = address == null || offset == 0;
                // Before '@', the listed symbols are allowed, but '.' and '@' not at the start of
                // the address, and '@' only if the address has none yet or its '@' sits right at
                // the caret.
                allowed = ".-_@!#$%&'*+/=?^`{|}~".indexOf(c) != -1 && (c != '.' || !atStart)
                        && (atIndex == -1 || c != '@' || atIndex == offset) && (c != '@' || !atStart);
            } else {
                // After '@', only '.', '_' and '-' are added to letters and digits.
                allowed = "._-".indexOf(c) != -1;
            }
        }
        return allowed;
    }

    private void commitPendingChar() {
        String current = this.masked ? this.rawText : this.text;
        char c = this.pendingChar;
        // A rejected character stays pending, so the caret does not move past it.
        if (!acceptsChar(c, this.caretPosition, current)) {
            return;
        }
        // The character is already in the text; committing only clears the pending mark and moves
        // the caret one cell right.
        this.pendingChar = this.noPendingChar;
        this.caretPosition++;
        this.caretColumn++;
        if (this.masked) {
            this.caretPixelX += stringWidth("*");
        } else {
            this.caretPixelX += this.pendingCharWidth;
        }
        boolean wasCapitalized = this.capitalizeNext;
        // A space after a finished sentence, or while capitalization is pending or in mode 1,
        // turns capitalization on for the next letter. A '.' ends a sentence unless the field is
        // email, URL or carries flag 4194304. Any other character clears the capitalize flag and
        // the sentence end.
        if (this.inputMode != 1 && !this.capitalizeNext && !this.sentenceEnded || c != ' ') {
            if (c == '.' && !this.emailMode && !this.urlMode && (this.currentConstraints & 4194304) != 4194304) {
                this.sentenceEnded = true;
            } else {
                this.capitalizeNext = false;
                this.sentenceEnded = false;
            }
        } else {
            this.capitalizeNext = true;
            this.sentenceEnded = false;
        }
        boolean changed = this.capitalizeNext != wasCapitalized;
        // Mode 1 capitalizes a single character and then falls back to mode 0.
        if (this.inputMode == 1) {
            this.inputMode = 0;
        }
        if (changed) {
            updateModeIndicator();
        }
    }

    /**
     * c goes in at the caret. insert true inserts it; insert false overwrites the character under
     * the caret, which is the pending one being cycled. commit true commits it at once and moves
     * the caret past it; commit false leaves it pending with the caret still on it.
     */
    private void insertChar(char c, boolean insert, boolean commit) {
        // Only a growing insert is refused at maxSize; overwriting the pending character keeps the
        // length.
        if (insert && this.text != null && this.text.length() >= this.maxSize) {
            return;
        }
        String current = getText();
        int caretPos = this.caretPosition;
        if (!acceptsChar(c, caretPos, current)) {
            return;
        }
        String result;
        if (current != null && current.length() != 0) {
            if (insert) {
                StringBuffer stringBuffer = new StringBuffer(current.length() + 1);
                stringBuffer.append(current.substring(0, caretPos)).append(c);
                if (caretPos < current.length()) {
                    stringBuffer.append(current.substring(caretPos));
                }
                result = stringBuffer.toString();
            } else {
                // Overwrite replaces the character at the caret: "abc" with caret 1 and 'e'
                // becomes "aec".
                StringBuffer stringBuffer = new StringBuffer(current.length());
                stringBuffer.append(current.substring(0, caretPos)).append(c);
                if (caretPos < current.length() - 1) {
                    stringBuffer.append(current.substring(this.caretPosition + 1));
                }
                result = stringBuffer.toString();
            }
        } else {
            result = new StringBuffer().append("").append(c).toString();
        }
        // Commit here applies the same capitalization and sentence rules as commitPendingChar
        // before the text is stored.
        if (commit) {
            this.caretPosition++;
            this.caretColumn++;
            if (this.inputMode != 1 && !this.capitalizeNext && !this.sentenceEnded || c != ' ') {
                if (c == '.' && !this.emailMode && !this.urlMode) {
                    this.sentenceEnded = true;
                } else {
                    this.capitalizeNext = false;
                    this.sentenceEnded = false;
                }
            } else {
                this.capitalizeNext = true;
                this.sentenceEnded = false;
            }
            if (this.inputMode == 1) {
                this.inputMode = 0;
            }
            this.pendingChar = this.noPendingChar;
        }
        setText(result);
        // The first character typed into an empty field would leave setText's caret at the end
        // (1); resetting it to 0 keeps the caret on the pending character.
        if (!commit && result.length() == 1) {
            this.caretPosition = 0;
        }
    }

    private void updateModeIndicator() {
        // Read-only fields and fields with the indicator turned off never publish a mode label.
        if (this.readOnly || !this.showModeIndicator) {
            return;
        }
        String modeLabel;
        switch (this.inputMode) {
            case 0:
                // Mode 0 shows "Abc" while the next letter will be capitalized.
                modeLabel = this.capitalizeNext ? "Abc" : "abc";
                break;
            case 1:
                modeLabel = "Abc";
                break;
            case 2:
                modeLabel = "ABC";
                break;
            case 4:
                modeLabel = "Nat.";
                break;
            default:
                modeLabel = "123";
                break;
        }
        if (this.screen == null) {
            this.screen = getScreen();
        }
        if (this.screen != null) {
            this.screen.setInputModeLabel(modeLabel);
        }
    }

    public final void handlePointer(long currentTime, PointerEvent pointerEvent) {
        super.handlePointer(currentTime, pointerEvent);
    }

    /**
     * Returns true only when the caret blink toggled, signalling that a repaint is needed.
     */
    public final boolean tick() {
        if (!this.focused) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (this.lock) {
            if (this.pendingChar != this.noPendingChar) {
                // A pending character is committed once no key is held and a second has passed
                // since the last typing key.
                if (!this.keyHeld && currentTimeMillis - this.lastKeyTime >= 1000L) {
                    commitPendingChar();
                }
            } else if (this.keyHeld && this.deleteRepeatCount != 0L && this.deleteRepeatCount % 3L == 0L && this.text != null
                    && this.caretPosition > 0 && this.deleteRepeatCount != this.deletedAtCount) {
                // holding clear deletes words, and after a while everything
                this.deletedAtCount = this.deleteRepeatCount;
                if (this.deleteRepeatCount >= 9L) {
                    String current = this.text;
                    if (current != null && current.length() > 0) {
                        setText(null);
                    }
                } else if (this.caretPosition > 0) {
                    String text = getText();
                    int index;
                    // Scans back from the character before the caret to a space or index 0; "foo
                    // bar baz" with caret 11 stops at 7, leaving "foo bar" with the caret at 7.
                    for (index = this.caretPosition - 1; text.charAt(index) != ' ' && index > 0; index--) {
                    }
                    String result = new StringBuffer().append(text.substring(0, index)).append(text.substring(this.caretPosition)).toString();
                    this.caretPosition = index;
                    setText(result);
                }
            }
        }
        // The caret toggles every 500 ms while blinking is enabled and the field is editable.
        if (this.blinkEnabled && !this.readOnly) {
            if (currentTimeMillis - this.lastBlinkTime > 500L) {
                this.lastBlinkTime = currentTimeMillis;
                this.caretVisible = !this.caretVisible;
                return true;
            }
            return false;
        }
        return false;
    }

    protected final boolean keyPressed(int keyCode, int gameAction) {
        this.keyHandled = false;
        // In mode 4, arrow actions not tied to 2, 4, 6 or 8, and system keys (except fire when
        // passFireKey is set), are left to the screen by returning false.
        if (this.inputMode == 4 && (gameAction == Canvas.UP && keyCode != Canvas.KEY_NUM2 || gameAction == Canvas.DOWN && keyCode != Canvas.KEY_NUM8
                || gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4 || gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6
                || (gameAction != Canvas.FIRE || !this.passFireKey) && Keys.isSystemKey(keyCode, gameAction))) {
            return false;
        }
        this.keyHeld = true;
        if (this.inlineEditing) {
            // Mode 4 hands every key except * to the EditorBox.
            if (this.inputMode == 4 && keyCode != Canvas.KEY_STAR) {
                openEditor();
                return true;
            }
            synchronized (this.lock) {
                if (this.readOnly) {
                    return false;
                }
                boolean handled = false;
                // Key -8 deletes when there is text; if deleteChar makes no change, the key falls
                // through to the typing and navigation checks.
                if (keyCode == -8) {
                    handled = !this.readOnly && this.text != null && this.text.length() > 0 ? deleteChar() : false;
                }
                // The * key is skipped here because keyReleased uses it to cycle the input mode.
                if (!handled && keyCode != Canvas.KEY_STAR) {
                    handled = handleTypingKey(keyCode);
                }
                if (!handled && (gameAction == Canvas.UP || gameAction == Canvas.DOWN || gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT
                        || gameAction == Canvas.FIRE)) {
                    handled = moveCaret(keyCode, gameAction);
                    // A fire key that moveCaret did not consume runs the widget's command.
                    if (!handled && getScreen().isFireKey(keyCode, gameAction) && this.command != null) {
                        fireCommand();
                        handled = true;
                    }
                }
                this.keyHandled = handled;
                return handled;
            }
        }
        String current = this.masked ? this.rawText : this.text;
        if (this.inlineEditing) {
            int length = this.text == null ? 0 : this.text.length();
            if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
                if (length >= this.maxSize) {
                    this.keyHandled = true;
                    return true;
                }
                setText(new StringBuffer().append(current == null ? "" : current).append(keyCode - Canvas.KEY_NUM0).toString());
                this.keyHandled = true;
                return true;
            }
            if (keyCode != -8 && gameAction != Canvas.LEFT) {
                return false;
            }
            if (length > 0) {
                setText(current.substring(0, length - 1));
            }
            this.keyHandled = true;
            return true;
        }
        // Without inline editing, codes below 32 other than -8 and fire are not consumed; every
        // other key opens the editor.
        if (keyCode < 32 && keyCode != -8 && !getScreen().isFireKey(keyCode, gameAction)) {
            return false;
        }
        openEditor();
        return true;
    }

    private boolean handleTypingKey(int keyCode) {
        int textLength = this.text == null ? 0 : this.text.length();
        // In mode 3, each digit key inserts its digit and commits it at once; at maxSize the key
        // is swallowed without inserting.
        if (this.inputMode == 3 && !this.readOnly) {
            if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
                if (textLength >= this.maxSize) {
                    return true;
                }
                insertChar(Integer.toString(keyCode - Canvas.KEY_NUM0).charAt(0), true, true);
                return true;
            }
            // Decimal fields take # or * as the decimal separator, but only while none is present
            // and there is room.
            if (this.decimal && (keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR) && (this.text == null
                    || textLength < this.maxSize && this.text.indexOf(LocaleSettings.decimalSeparator) == -1)) {
                insertChar(LocaleSettings.decimalSeparator, true, true);
                return true;
            }
        }
        if (!this.numericOnly && !this.readOnly
                && (textLength < this.maxSize || textLength == this.maxSize && this.pendingChar != this.noPendingChar && keyCode == this.lastKey)
                && (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 || keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR)) {
            String chars;
            if (keyCode == Canvas.KEY_POUND) {
                chars = hashKeyChars;
            } else if (keyCode == Canvas.KEY_STAR) {
                chars = starKeyChars;
            } else {
                chars = this.keyMap[keyCode - Canvas.KEY_NUM0];
            }
            if (chars == null || chars.length() == 0) {
                return false;
            }
            this.lastKeyTime = System.currentTimeMillis();
            int length = chars.length();
            boolean insert = false;
            // pressing the same key again cycles through its characters
            if (keyCode == this.lastKey && this.pendingChar != this.noPendingChar) {
                this.tapIndex++;
                if (this.tapIndex >= length) {
                    this.tapIndex = 0;
                }
            } else {
                // A different key first commits the previous character; the field being full at
                // that point stops the new one.
                if (this.pendingChar != this.noPendingChar) {
                    commitPendingChar();
                    if (textLength + 1 > this.maxSize) {
                        return true;
                    }
                }
                insert = true;
                this.tapIndex = 0;
                this.lastKey = keyCode;
            }
            char ch = chars.charAt(this.tapIndex);
            // Upper case applies in mode 2 and whenever the next letter is to be capitalized.
            if (this.inputMode == 2 || this.capitalizeNext) {
                ch = Character.toUpperCase(ch);
            }
            this.pendingCharWidth = charWidth(ch);
            this.pendingChar = ch;
            // Keys with a single character, such as #, commit at once because there is nothing to
            // cycle.
            if (length == 1) {
                insertChar(ch, true, true);
            } else {
                // The first press inserts a new pending character and later presses overwrite it;
                // tick commits it after a second of idle time.
                insertChar(ch, insert, false);
            }
            return true;
        }
        return false;
    }

    private boolean moveCaret(int keyCode, int gameAction) {
        // Navigation needs lineTexts, so it does nothing on an empty or not yet laid out field.
        if (this.lineTexts == null) {
            return false;
        }
        char c = this.pendingChar;
        boolean hadPending = c != this.noPendingChar;
        // Any pending character is committed first, so navigation starts from settled text.
        if (hadPending) {
            commitPendingChar();
        }
        if (getScreen().isFireKey(keyCode, gameAction) && this.command != null && this.itemListener != null) {
            this.itemListener.itemCommandAction(this.command, this);
            return true;
        }
        if (gameAction == Canvas.UP && keyCode != Canvas.KEY_NUM2) {
            if (this.caretLine != 0) {
                this.caretLine--;
                this.caretPixelY -= this.lineHeight;
                this.focusY = this.caretPixelY;
                String line = this.lineTexts[this.caretLine];
                int column = this.caretColumn;
                setLine(line, this.caretColumn);
                this.caretPosition -= column + (this.currentLine.length() - this.caretColumn);
                this.focusX = 0;
                this.focusY = this.caretLine * this.lineHeight;
                return true;
            }
            return false;
        }
        if (gameAction == Canvas.DOWN && keyCode != Canvas.KEY_NUM8) {
            if (this.textLayout != null && this.caretLine < this.textLayout.lines.count - 1) {
                int length = this.currentLine.length();
                this.caretLine++;
                this.caretPixelY += this.lineHeight;
                this.focusY = this.caretPixelY;
                // Adds the rest of the current line plus the new column, which setLine clamps to
                // the shorter line; from "abc " column 3 down to "de", the index goes from 3 to 3
                // + 1 + 2 = 6.
                int rest = length - this.caretColumn;
                setLine(this.lineTexts[this.caretLine], this.caretColumn);
                this.caretPosition += rest + this.caretColumn;
                this.focusY = this.caretLine * this.lineHeight;
                return true;
            }
            return false;
        }
        if (gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4) {
            int column = this.caretColumn;
            if (column > 0) {
                this.caretPosition--;
                column--;
                setLine(this.currentLine, column);
                return true;
            }
            // At column 0, the caret goes to the end of the previous line, whose index equals the
            // current one; a trailing newline is stepped over by moving one index back.
            if (this.caretLine > 0) {
                this.caretLine--;
                String line = this.lineTexts[this.caretLine];
                int lineLength = line.length();
                if (line.charAt(lineLength - 1) == '\n') {
                    this.caretPosition--;
                    lineLength--;
                }
                setLine(line, lineLength);
                this.caretPixelY -= this.lineHeight;
                this.focusY = this.caretPixelY;
                return true;
            }
            return false;
        }
        if (gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6) {
            // When a pending character was just committed, that commit counts as the move right.
            if (hadPending) {
                return true;
            }
            // The caret moves within the line unless it reaches the end or a newline; in those
            // cases it moves to column 0 of the next line, stepping over the newline.
            boolean atNewline = this.caretColumn < this.currentLine.length() && this.currentLine.charAt(this.caretColumn) == '\n';
            if (this.caretColumn < this.currentLine.length() && !atNewline) {
                this.caretColumn++;
                this.caretPosition++;
                setLine(this.currentLine, this.caretColumn);
                return true;
            }
            if (this.caretLine < this.lineTexts.length - 1) {
                this.caretLine++;
                if (atNewline) {
                    this.caretPosition++;
                }
                this.currentLine = this.lineTexts[this.caretLine];
                if (hadPending) {
                    if (this.masked) {
                        this.caretPixelX = stringWidth("*");
                    } else {
                        this.caretPixelX = stringWidth(String.valueOf(c));
                    }
                    this.caretColumn = 1;
                } else {
                    setLine(this.currentLine, 0);
                }
                this.caretPixelY += this.lineHeight;
                this.focusY = this.caretPixelY;
                return true;
            }
            if (hadPending) {
                if (this.masked) {
                    this.caretPixelX += stringWidth("*");
                } else {
                    this.caretPixelX += this.pendingCharWidth;
                }
                this.caretColumn++;
                this.caretPosition++;
                return true;
            }
            return false;
        }
        return false;
    }

    protected final boolean keyRepeated(int keyCode, int gameAction) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            if (this.numericOnly || this.inputMode == 3) {
                // holding 0 at the start of a number turns it into a leading '+'
                if (keyCode == Canvas.KEY_NUM0 && this.inputMode == 3 && this.caretPosition == 1 && this.text.charAt(0) == '0') {
                    String current = getText();
                    if (current.length() > 0 && current.charAt(0) == '0') {
                        current = current.substring(1);
                    }
                    setText(new StringBuffer().append("+").append(current).toString());
                    return true;
                }
                return false;
            }
            // In text modes, holding a digit key puts the digit itself in place of the pending
            // letter, still pending.
            int length = this.text == null ? 0 : this.text.length();
            if (!this.readOnly && length <= this.maxSize) {
                this.lastKeyTime = System.currentTimeMillis();
                char digit = Integer.toString(keyCode - Canvas.KEY_NUM0).charAt(0);
                this.pendingCharWidth = charWidth(digit);
                if (digit != this.pendingChar) {
                    this.pendingChar = digit;
                    insertChar(digit, false, false);
                }
                return true;
            }
        }
        // Counts repeats of key -8 for the word and full deletion done by tick.
        if (keyCode == -8 && this.caretPosition > 0 && this.text != null) {
            this.deleteRepeatCount += 1L;
        }
        return false;
    }

    protected final boolean keyReleased(int keyCode, int gameAction) {
        if (!this.inlineEditing) {
            return super.keyReleased(keyCode, gameAction);
        }
        // Ending the hold lets tick commit the pending character and restarts the delete repeat
        // count.
        this.keyHeld = false;
        this.deleteRepeatCount = 0L;
        this.deletedAtCount = 0L;
        boolean clearKey = keyCode == -8;
        if (keyCode == Canvas.KEY_STAR && !this.numericOnly && !this.readOnly) {
            // '*' cycles the input mode
            if (this.capitalizeNext && this.inputMode == 0) {
                this.capitalizeNext = false;
            } else {
                this.inputMode++;
            }
            if (this.inputMode > 3) {
                this.inputMode = 0;
            }
            updateModeIndicator();
            // Switching modes commits the pending character so it is not changed by the new mode.
            if (this.pendingChar != this.noPendingChar) {
                commitPendingChar();
            }
            if (this.inputMode == 1) {
                this.capitalizeNext = true;
            } else {
                this.capitalizeNext = false;
            }
            return true;
        }
        // The release is consumed if the press was handled, if it is key -8, or if the superclass
        // takes it.
        if (!this.keyHandled && !clearKey && !super.keyReleased(keyCode, gameAction)) {
            return false;
        }
        return true;
    }

    private synchronized boolean deleteChar() {
        String current = this.masked ? this.rawText : this.text;
        int caretPos = this.caretPosition;
        // With a character pending, the pending character at the caret is removed and the caret
        // stays put; otherwise the character before the caret goes, so "abc" with caret 2 becomes
        // "ac" with caret 1.
        if (this.pendingChar != this.noPendingChar) {
            String remaining = new StringBuffer().append(current.substring(0, caretPos)).append(current.substring(caretPos + 1)).toString();
            this.pendingChar = this.noPendingChar;
            this.caretPosition = caretPos;
            setText(remaining);
            return true;
        }
        if (caretPos > 0) {
            int index = caretPos - 1;
            String remaining = new StringBuffer().append(current.substring(0, index)).append(current.substring(index + 1)).toString();
            // The caret is set before setText, and because the text shrank, setText keeps it.
            this.caretPosition = index;
            setText(remaining);
            return true;
        }
        return false;
    }

    private void openEditor() {
        if (this.editor == null) {
            String text = this.masked ? this.rawText : this.text;
            int editorConstraints = this.currentConstraints;
            // When both bits of 20 are set, they are cleared and DECIMAL is set in the constraints
            // passed to the editor.
            if ((editorConstraints & 20) == 20) {
                editorConstraints = (editorConstraints & (-21)) | TextField.DECIMAL;
            }
            this.editor = new EditorBox(this.label, text, this.maxSize, editorConstraints);
            this.editor.addAction(App.okCommand);
            if (!this.readOnly) {
                this.editor.addAction(App.cancelCommand);
            }
            this.editor.setHandler(this);
            // Flag 4194304 opens the editor in lowercase Latin input.
            if ((this.currentConstraints & 4194304) == 4194304) {
                this.editor.setInitialInputMode("MIDP_LOWERCASE_LATIN");
            }
        }
        // Remembers the screen to go back to when the editor closes.
        if (App.currentScreen != null) {
            this.screen = App.currentScreen;
        } else if (this.screen == null) {
            this.screen = getScreen();
        }
        App.display.show(this.editor);
    }

    public final void commandAction(UiCommand command, View view) {
        // Cancel resets the editor to the field's current text, so the next open shows the text
        // unchanged; OK copies the editor text in and puts the caret at its end.
        if (command == App.cancelCommand) {
            this.editor.setString(getText());
        } else if (!this.readOnly) {
            setText(this.editor.getString());
            setCaretPosition(this.text == null ? 0 : this.text.length());
        }
        App.display.show(this.screen);
    }

    protected final void focusLost(Style att) {
        super.focusLost(att);
        if (this.screen != null) {
            this.screen.setPopup((Popup) null);
        }
        // Leaving the field commits any pending character so it is not left marked.
        if (this.noPendingChar != this.pendingChar) {
            commitPendingChar();
        }
    }

    protected final Style focusGained(Style att, int direction) {
        // With inline editing, gaining focus refreshes the mode label and places the caret at the
        // end of the text.
        if (this.inlineEditing) {
            updateModeIndicator();
            setCaretPosition(getText().length());
        }
        return super.focusGained(att, direction);
    }

    protected final void hideNotify() {
        super.hideNotify();
    }

    protected final void deactivate() {
        // Commits a pending character before deactivation, since tick would no longer commit it.
        if (this.pendingChar != this.noPendingChar) {
            commitPendingChar();
        }
        super.deactivate();
    }
}
