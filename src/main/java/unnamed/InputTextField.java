/*
 * Implements a keypad text field drawn through the Button superclass, with two ways of editing. In
 * direct input mode, keys are handled in place: number keys cycle through per-key character
 * strings (multi-tap), and the character being cycled is held as pendingChar at the caret. onTick
 * commits that character after a second without a key and also blinks the cursor. Otherwise, key
 * presses open a native TextInputScreen, and onCommand copies its result back. Key handlers and
 * onTick share the caret state (caretPos, lineIndex, lineCaret, caretX, caretY) and synchronize on
 * lock. layoutLines must run before line-based caret movement, because it builds the lines array
 * those moves index.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * Implementing CommandHandler lets the native editor's OK and Cancel commands return to this field
 * through onCommand.
 */
public final class InputTextField extends Button implements CommandHandler {
    /**
     * Caps the length of the displayed text before any insert, but re-tapping the same key at full
     * length is still accepted, since cycling a pending character does not grow the text.
     */
    private int maxLength;
    /**
     * Starts at -1 in the constructor, so any constraints value passed in differs from it and gets
     * applied.
     */
    private int constraints;
    private String label;
    /**
     * Holds the real characters while masked; the superclass text then holds the same number of
     * asterisks, so the lengths of the two always agree.
     */
    private String unmaskedText;
    private boolean masked;
    private boolean cursorVisible;
    private long lastBlinkTime;
    /**
     * Wrapped lines with the whitespace they were split at put back, so their lengths add up to
     * text offsets and a running sum finds the caret's line.
     */
    private String[] lines;
    private String currentLine;
    /**
     * Column of the caret within currentLine; together with lineIndex it names the same position
     * as caretPos.
     */
    private int lineCaret;
    private int lineIndex;
    /**
     * Pixel offsets of the caret from the content origin; caretY is always lineIndex times
     * lineHeight when set by layout or vertical moves.
     */
    private int caretX;
    private int caretY;
    /**
     * Absolute caret index into the plain (unmasked) text.
     */
    private int caretPos;
    /**
     * True between a key press and its release; onTick will not commit a pending character while a
     * key is still held.
     */
    private boolean keyDown;
    private long lastKeyTime;
    /**
     * Position within the current key's character string; it wraps to 0 after the last character.
     */
    private int tapIndex;
    private boolean numericMode;
    private boolean decimalMode;
    private boolean emailMode;
    private boolean urlMode;
    private boolean blinkEnabled;
    private boolean clearEnabled;
    private boolean readOnly;
    private boolean directInput;
    private boolean modeIndicatorEnabled;
    /**
     * Set when the native editor closes, so the key release that follows is swallowed instead of
     * being treated as new input.
     */
    private boolean ignoreNext;
    /**
     * Result of the last handleKeyPress, reused by handleKeyRelease to report the same key as
     * handled.
     */
    private boolean handledKey;
    /**
     * onTick and the direct-input branch of handleKeyPress synchronize on this, so a timed commit
     * or a held-key delete cannot interleave with a key edit.
     */
    private Object lock;
    /**
     * Repeat count of a held -8 key; deletedAtCount records the count at which onTick last
     * deleted, so each multiple of three deletes only once.
     */
    private long keyRepeatCount;
    private long deletedAtCount;
    private int lineHeight;
    private int lastKey;
    /**
     * Width of the pending character, used as the width of the caret cell and of the caret's
     * advance when that character is committed.
     */
    private int charWidth;
    private int decimalDigits;
    /**
     * Splits several addresses in email mode; canInsertChar checks only the address the caret is
     * in.
     */
    private char separator;
    /**
     * pendingChar equals idleChar whenever no multi-tap character is waiting; every pending check
     * compares the two.
     */
    private char idleChar;
    private char pendingChar;
    /**
     * Per-key character strings indexed by key digit; the constructor sets it to either the
     * default table or the email table.
     */
    private String[] charTable;
    /**
     * capitalizeNext upper-cases the next typed letter; periodPending records a '.' that is still
     * waiting for a following space to turn capitalization on.
     */
    private boolean capitalizeNext;
    private boolean periodPending;
    /**
     * Indicator values: 0 shows "abc" or "Abc", 1 "Abc", 2 "ABC", 4 "Nat.", anything else "123".
     * Mode 3 takes digits directly, and in mode 4 most keys open the native editor.
     */
    private int inputMode;
    private TextInputScreen nativeField;
    /**
     * Character strings filled in the static block; each lists its key's characters in tap order.
     */
    private static String punctuationChars;
    private static String keyTwoChars;
    private static String keyThreeChars;
    private static String keyFourChars;
    private static String keyFiveChars;
    private static String keySixChars;
    private static String keySevenChars;
    private static String keyEightChars;
    private static String keyNineChars;
    private static String keyZeroChars;
    /**
     * Used for the '*' key; because it has a single character, the space is committed at once
     * rather than left pending.
     */
    private static String spaceChar;
    private static String nullChars;
    /**
     * Indexed by key digit, from 0 to 9.
     */
    private static String[] keyCharTable;
    private static final String[] emailKeyTable;

    /**
     * Applies the constraints first and sets the text last, because setText depends on the masking
     * and mode flags (amount formatting for mode 20, asterisks for PASSWORD).
     */
    public InputTextField(final String label, final String text, final int maxLength, final int constraints, final Style style) {
        super(label, null, 3, style);
        this.constraints = -1;
        this.idleChar = '|';
        this.pendingChar = '|';
        this.blinkEnabled = true;
        this.clearEnabled = true;
        this.separator = ';';
        this.lock = new Object();
        this.decimalDigits = 2;
        this.modeIndicatorEnabled = true;
        this.maxLength = maxLength;
        if (label != null) {
            this.label = label;
        }
        else {
            this.label = "Input";
        }
        if (constraints != this.constraints) {
            this.constraints = constraints;
            // The low bits pick a single mode; the higher bits are flags tested one at a time.
            final int mode = constraints & TextField.CONSTRAINT_MASK;
            this.readOnly = ((constraints & TextField.UNEDITABLE) == TextField.UNEDITABLE);
            this.readOnlyFlag = this.readOnly;
            if (this.nativeField != null) {
                this.nativeField.setConstraints(constraints);
            }
            if ((constraints & TextField.PASSWORD) == TextField.PASSWORD) {
                this.masked = true;
            }
            this.charTable = InputTextField.keyCharTable;
            this.emailMode = false;
            this.urlMode = false;
            if ((constraints & TextField.PASSWORD) == TextField.PASSWORD) {
                this.masked = true;
            }
            // Numeric and phone-number fields type digits straight in (mode 3) and force direct
            // input, though a style applied later through applyStyle can still change directInput.
            if (mode == TextField.NUMERIC || mode == TextField.PHONENUMBER) {
                this.numericMode = true;
                this.inputMode = 3;
                this.directInput = true;
            }
            else {
                this.numericMode = false;
            }
            // Mode 20 shares the decimal key handling; setText also reformats its text with
            // formatAmount.
            if (mode == TextField.DECIMAL || mode == 20) {
                this.numericMode = true;
                this.decimalMode = true;
                this.inputMode = 3;
            }
            else {
                this.decimalMode = false;
            }
            // The email table gives keys 0 and 1 address symbols instead of the default
            // characters.
            if (mode == TextField.EMAILADDR) {
                this.emailMode = true;
                this.charTable = InputTextField.emailKeyTable;
            }
            if (mode == TextField.URL) {
                this.urlMode = true;
            }
            // Tested after the numeric cases, so when both apply, mode 1 with capitalization wins.
            if ((constraints & TextField.INITIAL_CAPS_WORD) == TextField.INITIAL_CAPS_WORD) {
                this.inputMode = 1;
                this.capitalizeNext = true;
            }
            this.updateInputIndicator();
        }
        this.setText(text);
    }

    /**
     * Returns the real characters whether or not the field is masked, with "" for no text, so
     * callers can index into the result without null checks.
     */
    private String getPlainText() {
        if (this.masked) {
            if (this.unmaskedText == null) return "";
            return this.unmaskedText;
        }
        else {
            if (this.text == null) return "";
            return this.text;
        }
    }

    /**
     * Steps run in order: optional amount formatting, syncing the native editor, masking, caret
     * adjustment, storing the display text, and restoring capitalization for an empty field in
     * mode 1.
     */
    private void setText(String newText) {
        if (newText != null && newText.length() > 0) {
            final int mode = this.constraints & TextField.CONSTRAINT_MASK;
            // For example, "1234" becomes "12", a decimal separator and "34", growing from 4 to 5
            // characters, so the caret moves right by 1 to stay after the same digit.
            if (mode == 20) {
                final int length = newText.length();
                newText = this.formatAmount(newText);
                final int formattedLength;
                if ((formattedLength = newText.length()) > length) {
                    final int position = this.directInput ? this.caretPos : ((this.nativeField != null) ? this.nativeField.getCaretPosition() : 0);
                    this.setCaretPosition(position + (formattedLength - length));
                }
            }
        }
        // Keeps any existing native editor in step, so reopening it shows the current text.
        if (this.nativeField != null) {
            this.nativeField.setString(newText);
        }
        final String plainText = newText;
        // Only the asterisk string goes to setContent; the real text stays in unmaskedText.
        if (this.masked) {
            this.unmaskedText = plainText;
            String maskedText;
            if (plainText != null) {
                final int length = plainText.length();
                final StringBuffer buffer = new StringBuffer(length);
                for (int index = 0; index < length; ++index) {
                    buffer.append('*');
                }
                maskedText = buffer.toString();
            }
            else {
                maskedText = plainText;
            }
            newText = maskedText;
        }
        // A null text resets every caret field to the start.
        if (plainText == null) {
            this.caretPos = 0;
            this.lineIndex = 0;
            this.lineCaret = 0;
            this.caretX = 0;
            this.caretY = 0;
        }
        else if ((this.caretPos == 0 && (this.text == null || this.text.length() == 0)) || this.caretPos > plainText.length() || (this.text != null && plainText != null && plainText.length() > this.text.length() + 1)) {
            this.caretPos = plainText.length();
        }
        this.setContent(newText);
        if ((plainText == null || plainText.length() == 0) && this.inputMode == 1) {
            this.capitalizeNext = true;
        }
    }

    // Keeps only the digits of value and formats them as an amount with decimalDigits fraction digits and grouped thousands
    private String formatAmount(final String value) {
        // Walks the digits right to left, placing the decimal separator once decimalDigits digits
        // have been collected. Non-digits, including old separators, are dropped, so formatted
        // text can be fed back in.
        int digits = this.decimalDigits;
        final StringBuffer buffer = new StringBuffer(value.length() + 3);
        int count = 0;
        int index = value.length();
        while (--index >= 0) {
            final char ch = value.charAt(index);
            if (ch >= '0' && ch <= '9') {
                buffer.insert(0, ch);
                if (++count == digits) {
                    buffer.insert(0, LocalStrings.decimalSeparator);
                }
            }
        }
        // From here on, digits is the minimum digit count: the fraction digits plus one integer
        // digit.
        ++digits;
        // Strips leading zeros, but keeps at least one integer digit; for example, "00123" becomes
        // "1", separator, "23".
        while (count > digits && buffer.charAt(0) == '0') {
            buffer.deleteCharAt(0);
            --count;
        }
        // Pads short input with zeros, putting the separator in once the fraction is full. "5"
        // becomes "0", separator, "05", and input with no digits becomes "0", separator, "00".
        while (count < digits) {
            buffer.insert(0, '0');
            ++count;
            if (count == digits - 1) {
                buffer.insert(0, LocalStrings.decimalSeparator);
            }
        }
        final int integerDigits;
        // integerDigits holds the integer digit count minus one, so an insertion point of
        // integerDigits - position + 1 counts back from the separator. For "1234567" the buffer is
        // "12345", separator, "67" (length 8), integerDigits is 4, and one list separator goes in
        // at index 2.
        if ((integerDigits = buffer.length() - digits - 1) >= 3) {
            for (int position = 3; position <= integerDigits; position += 3) {
                buffer.insert(integerDigits - position + 1, LocalStrings.listSeparator);
            }
        }
        return buffer.toString();
    }

    /**
     * Only stores caretPos unless the field is focused and lines exist; otherwise the line
     * position is left for layoutLines to derive.
     */
    private void setCaretPosition(final int caretPos) {
        this.caretPos = caretPos;
        if (this.focused && this.lines != null) {
            int line = 0;
            int column = 0;
            int offset = 0;
            for (int index = 0; index < this.lineBuffer.lines.count; ++index) {
                final String s = this.lines[index];
                if ((offset += s.length()) >= caretPos) {
                    line = index;
                    column = s.length() - (offset - caretPos);
                    break;
                }
            }
            this.lineIndex = line;
            this.lineCaret = column;
            final String lineText = this.lineBuffer.getLine(line);
            String beforeCaret;
            if (this.lineCaret < lineText.length()) {
                beforeCaret = lineText.substring(0, this.lineCaret);
            }
            else {
                beforeCaret = lineText;
            }
            // Masked text is measured as asterisk width times character count, matching what is
            // displayed.
            if (this.masked) {
                this.caretX = this.measureString("*") * beforeCaret.length();
            }
            else {
                this.caretX = this.measureString(beforeCaret);
            }
            // Points the view at the caret's line, so a scrolling parent brings it into view.
            this.viewY = this.lineIndex * this.lineHeight;
            this.caretY = this.viewY;
            this.refresh();
        }
    }

    /**
     * The caret and the pending character are drawn only for an active, editable field in direct
     * input mode; every other case paints the plain content.
     */
    public final void paintContent(int x, final int y, final int leftBorder, final int rightBorder, final Graphics graphics) {
        if (this.readOnly || !this.active) {
            super.paintContent(x, y, leftBorder, rightBorder, graphics);
            return;
        }
        if (!this.directInput) {
            super.paintContent(x, y, leftBorder, rightBorder, graphics);
            return;
        }
        if (this.masked && !this.cursorVisible && !this.numericMode && this.pendingChar != this.idleChar) {
            // Paint the text around the caret cell, then show the pending character unmasked in it
            final int caretLeft = this.getCaretX(x);
            final int caretTop = y + this.caretY;
            final int clipX = graphics.getClipX();
            final int clipY = graphics.getClipY();
            final int clipWidth = graphics.getClipWidth();
            final int clipHeight = graphics.getClipHeight();
            // Each strip clips the next superclass paint to one region around the caret cell, and
            // the original clip is restored after each pass, so the masked '*' under the caret is
            // never drawn.
            graphics.clipRect(x, y, caretLeft - x, clipHeight);
            super.paintContent(x, y, leftBorder, rightBorder, graphics);
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            int cellWidth = this.charWidth;
            final int starWidth;
            // The cell is the wider of the pending character and '*', so the asterisk beneath is
            // fully left out.
            if ((starWidth = this.measureChar('*')) > cellWidth) {
                cellWidth = starWidth;
            }
            // The strip to the right is painted only when the cell does not reach the right edge.
            if (this.caretX + cellWidth < this.maxWidth) {
                graphics.clipRect(caretLeft + cellWidth, y, clipWidth, clipHeight);
                super.paintContent(x, y, leftBorder, rightBorder, graphics);
                graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            }
            // Rows above the caret exist only when the caret is below the first line.
            if (caretTop > y) {
                graphics.clipRect(clipX, clipY, clipWidth, caretTop - clipY);
                super.paintContent(x, y, leftBorder, rightBorder, graphics);
                graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            }
            final int fontHeight = this.fontHeight();
            if (this.caretY + fontHeight < this.maxHeight) {
                graphics.clipRect(x, caretTop + fontHeight, clipWidth, clipHeight);
                super.paintContent(x, y, leftBorder, rightBorder, graphics);
                graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            }
            graphics.setColor(this.foreground);
            if (this.charDrawer != null) {
                CustomFont.drawChar(this.pendingChar, caretLeft, caretTop, Graphics.TOP | Graphics.LEFT, graphics);
            }
            else {
                graphics.drawChar(this.pendingChar, caretLeft, caretTop, Graphics.TOP | Graphics.LEFT);
            }
        }
        else {
            super.paintContent(x, y, leftBorder, rightBorder, graphics);
        }
        // setLine makes scrollOffset zero or negative. With availableWidth 100, caretX 120 and
        // charWidth 8 it is -33, so the caret is drawn at x+87.
        if (this.scrolled) {
            x += this.scrollOffset;
        }
        // In the visible blink phase, a pending character appears as an inverted block: a filled
        // cell in the foreground color with the character in the inverted color. With nothing
        // pending, the caret is a vertical line two pixels shorter than the font height.
        if (this.cursorVisible) {
            graphics.setColor(this.foreground);
            final int caretLeft = this.getCaretX(x);
            final int caretTop = y + this.caretY;
            if (this.pendingChar != this.idleChar) {
                int cellWidth = this.charWidth;
                int starWidth;
                if (this.masked && (starWidth = this.measureChar('*')) > cellWidth) {
                    cellWidth = starWidth;
                }
                graphics.fillRect(caretLeft, caretTop, cellWidth, this.fontHeight());
                graphics.setColor(ColorUtil.invertColor(graphics.getColor()));
                if (this.charDrawer == null) {
                    graphics.drawChar(this.pendingChar, caretLeft, caretTop, Graphics.TOP | Graphics.LEFT);
                    return;
                }
                CustomFont.drawChar(this.pendingChar, caretLeft, caretTop, Graphics.TOP | Graphics.LEFT, graphics);
            }
            else {
                graphics.drawLine(caretLeft, caretTop, caretLeft, caretTop + this.fontHeight() - 2);
            }
        }
    }

    private int getCaretX(final int x) {
        return x + this.caretX;
    }

    /**
     * Rebuilds lines from the superclass line buffer after wrapping and places the caret on them.
     * It then sets the view rectangle to the caret's line and asks a Scrollable parent to keep it
     * visible.
     */
    protected final void layoutLines(final int firstLineWidth, final int lineWidth, final int height) {
        this.screen = this.findScreen();
        super.layoutLines(firstLineWidth, lineWidth, height);
        if (this.font == null) {
            this.font = Font.getDefaultFont();
        }
        // Ensures room for at least one line of the current font.
        if (this.maxHeight < this.fontHeight()) {
            this.maxHeight = this.fontHeight();
        }
        this.lineHeight = this.fontHeight() + this.leading;
        if (this.lineBuffer != null && this.text != null && this.text.length() != 0) {
            final int lineCount = this.lineBuffer.lines.count;
            final int length = this.text.length();
            String[] lines;
            // The old array is reused only when the line count is unchanged; every slot is
            // overwritten below.
            if ((lines = this.lines) == null || lines.length != lineCount) {
                lines = new String[lineCount];
            }
            boolean found = false;
            final int caretPos = this.caretPos;
            int offset = 0;
            for (int index = 0; index < lineCount; ++index) {
                String line = this.lineBuffer.getLine(index);
                char ch;
                // Reattach the whitespace character the line was wrapped at
                if ((offset += line.length()) < length && ((ch = this.text.charAt(offset)) == ' ' || ch == '\t' || ch == '\n')) {
                    line = line + ch;
                    ++offset;
                }
                lines[index] = line;
                if (!found && (offset > caretPos || (offset == caretPos && index == lineCount - 1))) {
                    this.lineIndex = index;
                    this.setLine(line, line.length() - (offset - caretPos));
                    this.caretY = this.lineIndex * this.lineHeight;
                    found = true;
                }
            }
            this.lines = lines;
            // No line matched, so the caret is put at the end of the first line, excluding a
            // trailing newline, and caretPos is taken from that column.
            if (!found) {
                this.lineIndex = 0;
                String line;
                final int lineLength;
                if ((lineLength = (line = this.lines[this.lineIndex]).length()) > 0 && line.charAt(lineLength - 1) == '\n') {
                    line = line.substring(0, lineLength - 1);
                }
                this.setLine(line, lineLength);
                this.caretPos = this.lineCaret;
                this.caretY = 0;
                final String firstLine = this.lineBuffer.getLine(0) + " ";
                this.lineBuffer.cachedText = null;
                this.lineBuffer.lines.insert(0, firstLine);
            }
        }
        else {
            this.caretX = 0;
            this.caretY = 0;
            this.caretPos = 0;
            this.lineCaret = 0;
            this.lineIndex = 0;
            this.currentLine = "";
            this.lines = null;
            if (this.scrolled) {
                this.scrollOffset = 0;
            }
        }
        this.viewX = 0;
        this.viewY = this.caretY;
        this.viewWidth = this.maxWidth;
        this.viewHeight = this.lineHeight;
        this.screen = this.findScreen();
        if (this.active && this.parent instanceof Scrollable) {
            ((Scrollable)this.parent).ensureVisible(0, this, true);
        }
    }

    /**
     * Clamps the column to the line, then measures the text left of the caret to get caretX.
     */
    private void setLine(final String currentLine, int column) {
        this.currentLine = currentLine;
        final int length = currentLine.length();
        if (column > length) {
            column = length;
        }
        this.lineCaret = column;
        final boolean endsWithNewline = length > 0 && currentLine.charAt(length - 1) == '\n';
        String beforeCaret;
        // A trailing newline is never measured, so both column 2 and column 3 of "ab\n" measure
        // "ab".
        if (column == length || (endsWithNewline && column == length - 1)) {
            if (endsWithNewline) {
                beforeCaret = currentLine.substring(0, length - 1);
            }
            else {
                beforeCaret = currentLine;
            }
        }
        else {
            beforeCaret = currentLine.substring(0, column);
        }
        if (this.masked) {
            this.caretX = this.measureString("*") * beforeCaret.length();
        }
        else {
            this.caretX = this.measureString(beforeCaret);
        }
        // Horizontal scrolling moves the content left just far enough to show the caret plus one
        // character and 5 pixels of margin; otherwise the offset is reset to 0.
        if (this.scrolled) {
            if (this.caretX > this.availableWidth) {
                this.scrollOffset = this.availableWidth - this.caretX - this.charWidth - 5;
                return;
            }
            this.scrollOffset = 0;
        }
    }

    protected final String getTypeName() {
        return "textfield";
    }

    /**
     * The style's boolean 29, when present, overrides directInput, including the value the
     * constructor set for numeric fields.
     */
    public final void applyStyle(final Style style) {
        super.applyStyle(style);
        if (this.font == null) {
            this.font = Font.getDefaultFont();
        }
        final Boolean directInput;
        if ((directInput = style.getBoolean(29)) != null) {
            this.directInput = directInput;
        }
    }

    public final void applyStyleFlag(final Style style, final boolean resetStyle) {
        super.applyStyleFlag(style, resetStyle);
    }

    /**
     * Always returns true outside email mode. In email mode, letters and digits always pass, and
     * other characters are checked against the address segment that holds caretPos (the position
     * argument is not used).
     */
    private boolean canInsertChar(final char c, final int position, final String text) {
        if (!this.emailMode) {
            return true;
        }
        final char lowerCase = Character.toLowerCase(c);
        boolean allowed;
        if (!(allowed = (c >= '0' && c <= '9' || (lowerCase >= 'a' && lowerCase <= 'z')))) {
            boolean inLocalPart = true;
            String address = text;
            int atIndex = -1;
            int offset = this.caretPos;
            if (address != null) {
                // Narrow down to the address the caret is in; addresses are split by the separator
                int separatorIndex;
                // For "a@b;cd" with the caret at 6, the first segment ends before the caret,
                // leaving "cd" and offset 2. With the caret at 3, the separator at index 3 ends
                // the search at "a@b".
                while ((separatorIndex = address.indexOf(this.separator)) != -1) {
                    if (separatorIndex >= offset) {
                        address = address.substring(0, separatorIndex);
                        break;
                    }
                    address = address.substring(separatorIndex + 1);
                    offset -= separatorIndex + 1;
                }
                // The caret is in the domain part when an '@' comes before it within its address.
                inLocalPart = !((atIndex = address.indexOf('@')) != -1 && atIndex < offset);
            }
            if (inLocalPart) {
                // In the local part, '.' and '@' are refused at the start of an address. A second
                // '@' is accepted only when the existing one sits exactly at the caret. With no
                // text, both are refused.
                final boolean atStart = address == null || offset == 0;
                allowed = ".-_@!#$%&'*+/=?^`{|}~".indexOf(c) != -1 && (c != '.' || !atStart)
                        && (atIndex == -1 || c != '@' || atIndex == offset) && (c != '@' || !atStart);
            }
            else {
                // After the '@', only '.', '_' and '-' are accepted besides letters and digits.
                allowed = "._-".indexOf(c) != -1;
            }
        }
        return allowed;
    }

    /**
     * The pending character is already in the text at caretPos, so committing only advances the
     * caret one cell and updates capitalization. If the email rules reject the character, it stays
     * pending.
     */
    private void commitPendingChar() {
        String text;
        if (this.masked) {
            text = this.unmaskedText;
        }
        else {
            text = this.text;
        }
        final char pendingChar = this.pendingChar;
        if (!this.canInsertChar(pendingChar, this.caretPos, text)) {
            return;
        }
        this.pendingChar = this.idleChar;
        ++this.caretPos;
        ++this.lineCaret;
        if (this.masked) {
            this.caretX += this.measureString("*");
        }
        else {
            this.caretX += this.charWidth;
        }
        final boolean capitalizeNext = this.capitalizeNext;
        // A space typed in mode 1, after a capitalized position, or after a pending '.' turns on
        // capitalization for the next letter. A '.' outside email and URL fields, and without flag
        // 0x400000, waits for a following space; any other character clears both flags. So ". "
        // capitalizes the next letter.
        if ((this.inputMode != 1 && !this.capitalizeNext && !this.periodPending) || pendingChar != ' ') {
            if (pendingChar == '.' && !this.emailMode && !this.urlMode && (this.constraints & 0x400000) != 0x400000) {
                this.periodPending = true;
            }
            else {
                this.capitalizeNext = false;
                this.periodPending = false;
            }
        }
        else {
            this.capitalizeNext = true;
            this.periodPending = false;
        }
        final boolean changed = this.capitalizeNext != capitalizeNext;
        // Mode 1 lasts for a single committed character; after it, capitals come only from
        // capitalizeNext.
        if (this.inputMode == 1) {
            this.inputMode = 0;
        }
        // Refreshed only when capitalizeNext flipped, which switches the mode-0 indicator between
        // "abc" and "Abc".
        if (changed) {
            this.updateInputIndicator();
        }
    }

    /**
     * With insert set, c goes in at the caret and the rest moves right; without it, c replaces the
     * character at the caret, which is how the next tap overwrites a pending character. For "abc"
     * with the caret at 1, inserting 'x' gives "axbc" and replacing gives "axc". commit advances
     * the caret and clears the pending state.
     */
    private void insertChar(final char c, final boolean insert, final boolean commit) {
        // Only an insert can exceed the limit, since a replacement keeps the length unchanged.
        if (insert && this.text != null && this.text.length() >= this.maxLength) {
            return;
        }
        final String plainText = this.getPlainText();
        final int caretPos = this.caretPos;
        if (!this.canInsertChar(c, caretPos, plainText)) {
            return;
        }
        String text;
        if (plainText == null || plainText.length() == 0) {
            text = "" + c;
        }
        else if (insert) {
            final StringBuffer buffer = new StringBuffer(plainText.length() + 1);
            buffer.append(plainText.substring(0, caretPos)).append(c);
            if (caretPos < plainText.length()) {
                buffer.append(plainText.substring(caretPos));
            }
            text = buffer.toString();
        }
        else {
            final StringBuffer buffer = new StringBuffer(plainText.length());
            buffer.append(plainText.substring(0, caretPos)).append(c);
            // When the caret is on the last character, or past it, nothing follows the new
            // character.
            if (caretPos < plainText.length() - 1) {
                buffer.append(plainText.substring(this.caretPos + 1));
            }
            text = buffer.toString();
        }
        if (commit) {
            ++this.caretPos;
            ++this.lineCaret;
            // Same capitalization rule as commitPendingChar, except that flag 0x400000 is not
            // consulted here.
            if ((this.inputMode != 1 && !this.capitalizeNext && !this.periodPending) || c != ' ') {
                if (c == '.' && !this.emailMode && !this.urlMode) {
                    this.periodPending = true;
                }
                else {
                    this.capitalizeNext = false;
                    this.periodPending = false;
                }
            }
            else {
                this.capitalizeNext = true;
                this.periodPending = false;
            }
            if (this.inputMode == 1) {
                this.inputMode = 0;
            }
            this.pendingChar = this.idleChar;
        }
        this.setText(text);
        // setText put the caret after the single character because the field was empty; moving it
        // back to 0 keeps the uncommitted character under the caret.
        if (!commit && text.length() == 1) {
            this.caretPos = 0;
        }
    }

    /**
     * Sends the indicator text for inputMode to the owning screen, which is looked up on first
     * use. Nothing is shown for read-only fields or when the indicator is disabled.
     */
    private void updateInputIndicator() {
        if (this.readOnly || !this.modeIndicatorEnabled) {
            return;
        }
        String s = null;
        switch (this.inputMode) {
            case 0: {
                s = "abc";
                if (this.capitalizeNext) {
                    s = "Abc";
                    break;
                }
                break;
            }
            case 1: {
                s = "Abc";
                break;
            }
            case 2: {
                s = "ABC";
                break;
            }
            case 4: {
                s = "Nat.";
                break;
            }
            default: {
                s = "123";
                break;
            }
        }
        if (this.screen == null) {
            this.screen = this.findScreen();
        }
        if (this.screen != null) {
            this.screen.setModeText(s);
        }
    }

    public final void handleTimer(final long time, final ClipRegion clipRegion) {
        super.handleTimer(time, clipRegion);
    }

    /**
     * Returns true only when the blink phase flips, at most every 500 ms. Inside the lock, it
     * commits a pending character once no key is held and 1000 ms have passed since the last tap.
     * While the -8 key is held, it deletes according to its repeat count.
     */
    public final boolean onTick() {
        if (!this.active) {
            return false;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        synchronized (this.lock) {
            if (this.pendingChar != this.idleChar) {
                if (!this.keyDown && currentTimeMillis - this.lastKeyTime >= 1000L) {
                    this.commitPendingChar();
                }
            }
            else if (this.keyDown && this.keyRepeatCount != 0L && this.keyRepeatCount % 3L == 0L && this.keyRepeatCount != this.deletedAtCount && this.text != null && this.caretPos > 0) {
                // A held clear key deletes word by word, then everything
                this.deletedAtCount = this.keyRepeatCount;
                // At 9 repeats or more everything is cleared. At 3 and 6, the text goes back to
                // the previous space: "hello world" with the caret at 11 becomes "hello", with the
                // caret at 5.
                if (this.keyRepeatCount >= 9L) {
                    if (this.text != null && this.text.length() > 0) {
                        this.setText(null);
                    }
                }
                else if (this.caretPos > 0) {
                    final String plainText = this.getPlainText();
                    int index = this.caretPos - 1;
                    while (plainText.charAt(index) != ' ' && index > 0) {
                        --index;
                    }
                    final String remaining = plainText.substring(0, index) + plainText.substring(this.caretPos);
                    this.caretPos = index;
                    this.setText(remaining);
                }
            }
        }
        if (this.blinkEnabled && !this.readOnly) {
            if (currentTimeMillis - this.lastBlinkTime > 500L) {
                this.lastBlinkTime = currentTimeMillis;
                this.cursorVisible = !this.cursorVisible;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * In direct mode, a key is tried in this order: delete, typing, then caret movement and the
     * default command. Any other key opens the native editor.
     */
    protected final boolean handleKeyPress(final int keyCode, final int gameAction) {
        this.handledKey = false;
        if (this.inputMode == 4) {
            // In mode 4, arrow actions that do not come from a digit key are returned unhandled,
            // as are soft keys, system keys and key -23, unless FIRE arrives while clearing is
            // enabled.
            if ((gameAction == Canvas.UP && keyCode != Canvas.KEY_NUM2) || (gameAction == Canvas.DOWN && keyCode != Canvas.KEY_NUM8) || (gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4) || (gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6)) {
                return false;
            }
            if (gameAction != Canvas.FIRE || !this.clearEnabled) {
                boolean reserved;
                if (!MainCanvas.isSoftKey(keyCode, gameAction) && !MainCanvas.isSystemKey(keyCode, gameAction)) {
                    reserved = gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT && gameAction != Canvas.UP && gameAction != Canvas.DOWN && keyCode == -23;
                }
                else {
                    reserved = true;
                }
                if (reserved) {
                    return false;
                }
            }
        }
        this.keyDown = true;
        if (this.directInput) {
            // In mode 4, every key except 0 and '#' hands editing to the native editor.
            if (this.inputMode == 4 && keyCode != Canvas.KEY_NUM0 && keyCode != Canvas.KEY_POUND) {
                this.openTextEditor();
                return true;
            }
            synchronized (this.lock) {
                if (this.readOnly) {
                    return false;
                }
                boolean handled = false;
                // Key -8 or 8 removes the pending character or the one before the caret; when
                // nothing is removed, the key falls through to the checks below.
                if (keyCode == -8 || keyCode == 8) {
                    handled = (!this.readOnly && this.text != null && this.text.length() > 0) ? this.deleteChar() : false;
                }
                // In text modes, 0 and '#' are left to handleKeyRelease, where they change case or
                // mode instead of typing.
                if (!handled && (keyCode != Canvas.KEY_NUM0 || this.numericMode || this.inputMode == 3) && (keyCode != Canvas.KEY_POUND || this.numericMode)) {
                    final int length = (this.text == null) ? 0 : this.text.length();
                    boolean typed;
                    typing: {
                        if (this.inputMode == 3 && !this.readOnly) {
                            // In mode 3, digits are inserted and committed at once; at the length
                            // limit they are swallowed without being inserted.
                            if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
                                if (length >= this.maxLength) {
                                    typed = true;
                                    break typing;
                                }
                                this.insertChar(Integer.toString(keyCode - Canvas.KEY_NUM0).charAt(0), true, true);
                                typed = true;
                                break typing;
                            }
                            // A decimal field accepts a single decimal separator, typed with '#'
                            // or '*'.
                            if (this.decimalMode && (keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR) && (this.text == null
                                    || (length < this.maxLength && this.text.indexOf(LocalStrings.decimalSeparator) == -1))) {
                                this.insertChar(LocalStrings.decimalSeparator, true, true);
                                typed = true;
                                break typing;
                            }
                        }
                        if (!this.numericMode && !this.readOnly && (length < this.maxLength || (length == this.maxLength && this.pendingChar != this.idleChar && keyCode == this.lastKey))
                                && ((keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) || keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR)) {
                            String chars;
                            // '#' has no characters, so it is not typed here, and '*' yields a
                            // committed space.
                            if (keyCode == Canvas.KEY_POUND) {
                                chars = null;
                            }
                            else if (keyCode == Canvas.KEY_STAR) {
                                chars = InputTextField.spaceChar;
                            }
                            else {
                                chars = this.charTable[keyCode - Canvas.KEY_NUM0];
                            }
                            if (chars != null && chars.length() != 0) {
                                // Multi-tap: repeated presses of the same key cycle through its characters
                                this.lastKeyTime = System.currentTimeMillis();
                                final int count = chars.length();
                                boolean insert = false;
                                // For a repeated tap of the same key while its character is
                                // pending, tapIndex advances and wraps; three taps on key 2 select
                                // its third character. A different key first commits the old
                                // pending character and then starts a fresh one.
                                if (keyCode == this.lastKey && this.pendingChar != this.idleChar) {
                                    ++this.tapIndex;
                                    if (this.tapIndex >= count) {
                                        this.tapIndex = 0;
                                    }
                                }
                                else {
                                    if (this.pendingChar != this.idleChar) {
                                        this.commitPendingChar();
                                        // length was measured before the commit, so the new
                                        // character is refused when the committed one already
                                        // filled the field.
                                        if (length + 1 > this.maxLength) {
                                            typed = true;
                                            break typing;
                                        }
                                    }
                                    insert = true;
                                    this.tapIndex = 0;
                                    this.lastKey = keyCode;
                                }
                                char ch = chars.charAt(this.tapIndex);
                                // Upper-case mode and a pending capitalization both apply to the
                                // character chosen by the tap.
                                if (this.inputMode == 2 || this.capitalizeNext) {
                                    ch = Character.toUpperCase(ch);
                                }
                                this.charWidth = this.measureChar(ch);
                                this.pendingChar = ch;
                                // A single-character string leaves nothing to cycle, so it is
                                // committed immediately; otherwise the character stays pending and
                                // replaces the previous tap when insert is false.
                                if (count == 1) {
                                    this.insertChar(ch, true, true);
                                }
                                else {
                                    this.insertChar(ch, insert, false);
                                }
                                typed = true;
                            }
                            else {
                                typed = false;
                            }
                        }
                        else {
                            typed = false;
                        }
                    }
                    handled = typed;
                }
                if (!handled && (gameAction == Canvas.UP || gameAction == Canvas.DOWN || gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT || gameAction == Canvas.FIRE)) {
                    boolean moved;
                    if (this.lines != null) {
                        // A pending character is committed before any movement, so the caret
                        // starts past it.
                        final char pendingChar = this.pendingChar;
                        final boolean hadPending = pendingChar != this.idleChar;
                        if (hadPending) {
                            this.commitPendingChar();
                        }
                        if (MainCanvas.isSelectKey(keyCode, gameAction) && this.defaultCommand != null && this.itemListener != null) {
                            this.itemListener.onItemAction(this.defaultCommand, this);
                            moved = true;
                        }
                        else if (gameAction == Canvas.UP && keyCode != Canvas.KEY_NUM2) {
                            if (this.lineIndex != 0) {
                                --this.lineIndex;
                                this.caretY -= this.lineHeight;
                                this.viewY = this.caretY;
                                final int column = this.lineCaret;
                                this.setLine(this.lines[this.lineIndex], this.lineCaret);
                                this.caretPos -= column + (this.currentLine.length() - this.lineCaret);
                                this.viewX = 0;
                                this.viewY = this.lineIndex * this.lineHeight;
                                moved = true;
                            }
                            else {
                                moved = false;
                            }
                        }
                        else if (gameAction == Canvas.DOWN && keyCode != Canvas.KEY_NUM8) {
                            if (this.lineBuffer != null && this.lineIndex < this.lineBuffer.lineCount() - 1) {
                                final int lineLength = this.currentLine.length();
                                ++this.lineIndex;
                                this.caretY += this.lineHeight;
                                this.viewY = this.caretY;
                                final int rest = lineLength - this.lineCaret;
                                this.setLine(this.lines[this.lineIndex], this.lineCaret);
                                this.caretPos += rest + this.lineCaret;
                                this.viewY = this.lineIndex * this.lineHeight;
                                moved = true;
                            }
                            else {
                                moved = false;
                            }
                        }
                        else if (gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4) {
                            int column;
                            if ((column = this.lineCaret) > 0) {
                                --this.caretPos;
                                --column;
                                this.setLine(this.currentLine, column);
                                moved = true;
                            }
                            else if (this.lineIndex > 0) {
                                --this.lineIndex;
                                final String line = this.lines[this.lineIndex];
                                int lineLength = line.length();
                                if (line.charAt(lineLength - 1) == '\n') {
                                    --this.caretPos;
                                    --lineLength;
                                }
                                this.setLine(line, lineLength);
                                this.caretY -= this.lineHeight;
                                this.viewY = this.caretY;
                                moved = true;
                            }
                            else {
                                moved = false;
                            }
                        }
                        else if (gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6) {
                            // The commit above already advanced the caret one cell, so that commit
                            // counts as the move.
                            if (hadPending) {
                                moved = true;
                            }
                            else {
                                // A caret at the line's end, or on its newline, moves to the start
                                // of the next line; stepping over the newline adds one to
                                // caretPos.
                                final boolean atNewline = this.lineCaret < this.currentLine.length() && this.currentLine.charAt(this.lineCaret) == '\n';
                                if (this.lineCaret < this.currentLine.length() && !atNewline) {
                                    ++this.lineCaret;
                                    ++this.caretPos;
                                    this.setLine(this.currentLine, this.lineCaret);
                                    moved = true;
                                }
                                else if (this.lineIndex < this.lines.length - 1) {
                                    ++this.lineIndex;
                                    if (atNewline) {
                                        ++this.caretPos;
                                    }
                                    this.currentLine = this.lines[this.lineIndex];
                                    if (hadPending) {
                                        if (this.masked) {
                                            this.caretX = this.measureString("*");
                                        }
                                        else {
                                            this.caretX = this.measureString(String.valueOf(pendingChar));
                                        }
                                        this.lineCaret = 1;
                                    }
                                    else {
                                        this.setLine(this.currentLine, 0);
                                    }
                                    this.caretY += this.lineHeight;
                                    this.viewY = this.caretY;
                                    moved = true;
                                }
                                else if (hadPending) {
                                    if (this.masked) {
                                        this.caretX += this.measureString("*");
                                    }
                                    else {
                                        this.caretX += this.charWidth;
                                    }
                                    ++this.lineCaret;
                                    ++this.caretPos;
                                    moved = true;
                                }
                                else {
                                    moved = false;
                                }
                            }
                        }
                        else {
                            moved = false;
                        }
                    }
                    else {
                        moved = false;
                    }
                    handled = moved;
                    // A select key that moved nothing runs the default command.
                    if (!moved && MainCanvas.isSelectKey(keyCode, gameAction) && this.defaultCommand != null) {
                        this.fireCommand();
                        handled = true;
                    }
                }
                return this.handledKey = handled;
            }
        }
        String unmaskedText;
        if (this.masked) {
            unmaskedText = this.unmaskedText;
        }
        else {
            unmaskedText = this.text;
        }
        if (!this.directInput) {
            // Without direct input, printable key codes, -8, 8 and select open the native editor;
            // other keys are left unhandled.
            if (keyCode >= 32 || keyCode == -8 || keyCode == 8 || MainCanvas.isSelectKey(keyCode, gameAction)) {
                this.openTextEditor();
                return true;
            }
            return false;
        }
        else {
            final int length;
            final int lastIndex = (length = ((this.text == null) ? 0 : this.text.length())) - 1;
            if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
                if (length < this.maxLength) {
                    if (unmaskedText == null) {
                        unmaskedText = "";
                    }
                    this.setText(unmaskedText + (keyCode - Canvas.KEY_NUM0));
                }
                return this.handledKey = true;
            }
            if (keyCode == -8 || gameAction == Canvas.LEFT) {
                if (length > 0) {
                    this.setText(unmaskedText.substring(0, lastIndex));
                }
                return this.handledKey = true;
            }
            return false;
        }
    }

    /**
     * In numeric fields, only the leading-zero case is handled: with the caret at 1 after "0",
     * holding 0 turns the "0" into "+". In text modes, holding a digit key replaces the pending
     * character with that digit.
     */
    protected final boolean handleKeyRepeat(final int keyCode, final int gameAction) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            if (this.numericMode || this.inputMode == 3) {
                // Holding 0 on a leading zero turns it into '+'
                if (keyCode == Canvas.KEY_NUM0 && this.inputMode == 3 && this.caretPos == 1 && this.text.charAt(0) == '0') {
                    String text;
                    if ((text = this.getPlainText()).length() > 0 && text.charAt(0) == '0') {
                        text = text.substring(1);
                    }
                    this.setText("+" + text);
                    return true;
                }
                return false;
            }
            final int length = (this.text == null) ? 0 : this.text.length();
            // Uses <= because the digit replaces the pending character instead of adding one.
            if (!this.readOnly && length <= this.maxLength) {
                // Holding a key enters its digit
                this.lastKeyTime = System.currentTimeMillis();
                final char digit = Integer.toString(keyCode - Canvas.KEY_NUM0).charAt(0);
                this.charWidth = this.measureChar(digit);
                // Only the first repeat changes the text; later repeats of the same digit find it
                // already pending.
                if (digit != this.pendingChar) {
                    this.pendingChar = digit;
                    this.insertChar(digit, false, false);
                }
                return true;
            }
        }
        // Counts repeats of a held -8 key for the word and full deletes in onTick.
        if (keyCode == -8 && this.caretPos > 0 && this.text != null) {
            ++this.keyRepeatCount;
        }
        return false;
    }

    /**
     * Releasing a key ends any held-key delete, and the release also carries the '#' and '0' mode
     * changes for text fields.
     */
    protected final boolean handleKeyRelease(final int keyCode, final int gameAction) {
        if (!this.directInput) {
            return super.handleKeyRelease(keyCode, gameAction);
        }
        if (this.ignoreNext) {
            this.ignoreNext = false;
            return true;
        }
        this.keyDown = false;
        this.keyRepeatCount = 0L;
        this.deletedAtCount = 0L;
        final boolean backspace = keyCode == -8;
        if ((keyCode == Canvas.KEY_NUM0 && !this.numericMode && !this.readOnly) || (keyCode == Canvas.KEY_POUND && !this.numericMode && !this.readOnly && (this.inputMode != 3 || keyCode == Canvas.KEY_POUND))) {
            boolean changed;
            if (keyCode == Canvas.KEY_POUND && !this.numericMode && !this.readOnly) {
                // '#' toggles between text and numeric input
                if (this.inputMode == 3) {
                    this.inputMode = 0;
                }
                else {
                    this.inputMode = 3;
                }
                this.updateInputIndicator();
                if (this.pendingChar != this.idleChar) {
                    this.commitPendingChar();
                }
                if (this.inputMode == 1) {
                    this.capitalizeNext = true;
                }
                else {
                    this.capitalizeNext = false;
                }
                changed = true;
            }
            else if (keyCode == Canvas.KEY_NUM0 && !this.numericMode && !this.readOnly && this.inputMode != 3) {
                // '0' cycles the letter case
                if (this.capitalizeNext && this.inputMode == 0) {
                    this.capitalizeNext = false;
                }
                else {
                    ++this.inputMode;
                }
                if (this.inputMode > 2) {
                    this.inputMode = 0;
                }
                this.updateInputIndicator();
                if (this.pendingChar != this.idleChar) {
                    this.commitPendingChar();
                }
                if (this.inputMode == 1) {
                    this.capitalizeNext = true;
                }
                else {
                    this.capitalizeNext = false;
                }
                changed = true;
            }
            else {
                changed = false;
            }
            return changed || backspace;
        }
        // Reports the press result again, so a key handled on press is also handled on release.
        return this.handledKey || backspace || super.handleKeyRelease(keyCode, gameAction);
    }

    /**
     * With a character pending, that character itself is removed and the caret stays. Otherwise
     * the character before the caret goes: "abc" with the caret at 2 becomes "ac" with the caret
     * at 1. Returns false at position 0.
     */
    private synchronized boolean deleteChar() {
        String text;
        if (this.masked) {
            text = this.unmaskedText;
        }
        else {
            text = this.text;
        }
        final int caretPos = this.caretPos;
        if (this.pendingChar != this.idleChar) {
            final String remaining = text.substring(0, caretPos) + text.substring(caretPos + 1);
            this.pendingChar = this.idleChar;
            this.caretPos = caretPos;
            this.setText(remaining);
            return true;
        }
        if (caretPos > 0) {
            final int index = caretPos - 1;
            final String remaining = text.substring(0, index) + text.substring(index + 1);
            this.caretPos = index;
            this.setText(remaining);
            return true;
        }
        return false;
    }

    /**
     * The editor is created once with the current text and reused; setText and onCommand keep its
     * string in step afterwards. The screen to return to is recorded before the editor is shown.
     */
    private void openTextEditor() {
        if (this.nativeField == null) {
            String text;
            if (this.masked) {
                text = this.unmaskedText;
            }
            else {
                text = this.text;
            }
            int editorConstraints;
            // The native editor gets the decimal constraint in place of the currency one
            if (((editorConstraints = this.constraints) & 0x14) == 20) {
                editorConstraints = editorConstraints & ~0x14 | TextField.DECIMAL;
            }
            this.nativeField = new TextInputScreen(this.label, text, this.maxLength, editorConstraints);
            this.nativeField.addMenuCommand(ImageLoader.okCommand);
            if (!this.readOnly) {
                this.nativeField.addMenuCommand(ImageLoader.cancelCommand);
            }
            this.nativeField.setListener(this);
            // Flag 0x400000 starts the native editor in the MIDP lowercase Latin input mode.
            if ((this.constraints & 0x400000) == 0x400000) {
                this.nativeField.setInitialInputMode("MIDP_LOWERCASE_LATIN");
            }
        }
        if (ImageLoader.currentScreen != null) {
            this.screen = ImageLoader.currentScreen;
        }
        else if (this.screen == null) {
            this.screen = this.findScreen();
        }
        MainCanvas.canvas.show(this.nativeField);
    }

    /**
     * Cancel restores the editor's string to the field's text, so the next opening shows it
     * unchanged. OK copies the editor's string in, unless the field is read-only, and moves the
     * caret to the end. Either way, control returns to the recorded screen.
     */
    public final void onCommand(final MenuCommand menuCommand, final SizeListener sizeListener) {
        if (menuCommand == ImageLoader.cancelCommand) {
            this.nativeField.setString(this.getPlainText());
            this.ignoreNext = true;
        }
        else if (!this.readOnly) {
            this.setText(this.nativeField.getString());
            int length;
            if (this.text == null) {
                length = 0;
            }
            else {
                length = this.text.length();
            }
            this.setCaretPosition(length);
            this.ignoreNext = true;
        }
        MainCanvas.canvas.show(this.screen);
    }

    /**
     * After the superclass applies the new style, the screen's focused item is cleared and any
     * pending character is committed.
     */
    protected final void onStyleChanged(final Style style) {
        super.onStyleChanged(style);
        if (this.screen != null) {
            this.screen.setFocused((Button) null);
        }
        if (this.idleChar != this.pendingChar) {
            this.commitPendingChar();
        }
    }

    /**
     * In direct input mode, gaining focus refreshes the indicator and puts the caret after the
     * last character.
     */
    protected final Style onFocus(final Style style, final int direction) {
        if (this.directInput) {
            this.updateInputIndicator();
            this.setCaretPosition(this.getPlainText().length());
        }
        return super.onFocus(style, direction);
    }

    protected final void onHide() {
        super.onHide();
    }

    /**
     * Commits a pending character before focus leaves, since onTick does nothing for an inactive
     * field.
     */
    protected final void onFocusLost() {
        if (this.pendingChar != this.idleChar) {
            this.commitPendingChar();
        }
        super.onFocusLost();
    }

    static {
        new MenuCommand(LocalStrings.getString(66), Command.ITEM, 8);
        // Each key string begins with its letters and continues with more characters in tap order;
        // key 0 starts with a space.
        InputTextField.punctuationChars = ".,!?\u00bf:/()@_-+" + (char)49 + "'\";";
        InputTextField.keyTwoChars = "abc" + (char)50 + (char)225 + (char)226 + (char)227 + (char)228 + (char)229 + (char)230 + (char)231;
        InputTextField.keyThreeChars = "def" + (char)51 + (char)232 + (char)233 + (char)234 + (char)235;
        InputTextField.keyFourChars = "ghi" + (char)52 + (char)236 + (char)237 + (char)238 + (char)239;
        InputTextField.keyFiveChars = "jkl" + (char)53;
        InputTextField.keySixChars = "mno" + (char)54 + (char)241 + (char)242 + (char)243 + (char)244 + (char)245 + (char)246;
        InputTextField.keySevenChars = "pqrs" + (char)55 + (char)223;
        InputTextField.keyEightChars = "tuv" + (char)56 + (char)249 + (char)250 + (char)251 + (char)252;
        InputTextField.keyNineChars = "wxyz" + (char)57 + (char)253;
        InputTextField.keyZeroChars = " " + (char)48;
        InputTextField.spaceChar = " ";
        InputTextField.nullChars = null;
        InputTextField.keyCharTable = new String[] { InputTextField.keyZeroChars, InputTextField.punctuationChars, InputTextField.keyTwoChars, InputTextField.keyThreeChars, InputTextField.keyFourChars, InputTextField.keyFiveChars, InputTextField.keySixChars, InputTextField.keySevenChars, InputTextField.keyEightChars, InputTextField.keyNineChars };
        // Keys 0 and 1 cycle through the symbols that canInsertChar accepts in the local part, and
        // keys 2 to 9 drop the extra characters of the default table.
        emailKeyTable = new String[] { ".-_@!#$%&'*+/=?^`{|}~0", ".-_@!#$%&'*+/=?^`{|}~" + (char)49, "abc" + (char)50, "def" + (char)51, "ghi" + (char)52, "jkl" + (char)53, "mno" + (char)54, "pqrs" + (char)55, "tuv" + (char)56, "wxyz" + (char)57 };
    }
}
