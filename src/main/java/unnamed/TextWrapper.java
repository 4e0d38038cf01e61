/*
 * Breaks text into lines that fit pixel widths for a Font and writes them into a LineBuffer.
 * drawWrapped is the entry point. It adds text that fits as one line, splits the rest on LF or
 * CRLF, hands over-wide lines to wrapLine, and once maxRows is reached calls truncate to fit
 * padding into the last kept row before dropping extra rows. Only the first output row uses
 * firstLineWidth; later rows use width. The position and size fields only hold a rectangle, and
 * the static methods do not read them.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class TextWrapper {
	public IntPair position;

	public Size size;
	public TextWrapper(int x, int y, int width, int height)
	{
		this.position = new IntPair(x, y);
		this.size = new Size(width, height);
	}

	public TextWrapper()
	{
	}

	/**
	 * wrapMode is passed both to wrapLine and to truncate as the trimmed side: 0 cuts the end, 1
	 * cuts the start.
	 */
	public static void drawWrapped(String text, Font font, int firstLineWidth, int width, int maxRows, String trimPadding, int wrapMode, LineBuffer lineBuffer)
    {
        // A width of zero or less turns wrapping off: the whole text becomes one line with its
        // measured width.
        if ((firstLineWidth > 0) && (width > 0))
        {
            boolean hasNewline = true;
            if (text.indexOf('\n') == -1)
            {
                hasNewline = false;
            }
            int textWidth = font.stringWidth(text);
            // This is the fast path: no newline and the text fits the first line.
            if ((textWidth <= firstLineWidth) && !hasNewline)
            {
                lineBuffer.addLine(text, textWidth);
            }
            else
            {
                if (hasNewline)
                {
                    int lineStart = 0;
                    int lineCount = 0;
                    char c = ' ';
                    char[] charArray = text.toCharArray();
                    for (int i = 0; i < charArray.length; ++i)
                    {
                        c = charArray[i];
                        // '\r' ends a line only when a '\n' follows, and that '\n' is skipped
                        // below. So "a\r\nb" gives "a" and "b", while a lone '\r' stays in the
                        // text.
                        boolean isCrLf = c == '\r' && i < charArray.length - 1 && charArray[i + 1] == '\n';
                        if (c == '\n' || i == charArray.length - 1 || isCrLf)
                        {
                            ++lineCount;
                            String line;
                            // The final character is kept in its line, but a break character is
                            // left out. For "ab\ncd", i = 2 gives "ab" and i = 4 gives "cd".
                            if (i == charArray.length - 1)
                            {
                                line = new String(charArray, lineStart, 1 + i - lineStart);
                            }
                            else
                            {
                                line = new String(charArray, lineStart, i - lineStart);
                            }
                            textWidth = font.stringWidth(line);
                            if (textWidth <= firstLineWidth)
                            {
                                lineBuffer.addLine(line, textWidth);
                                // Only lines that fit directly are checked against maxRows here;
                                // wrapLine applies the limit itself.
                                if (lineBuffer.lines.count == maxRows)
                                {
                                    break;
                                }
                            }
                            else
                            {
                                wrapLine(line, font, firstLineWidth, width, lineBuffer, maxRows, wrapMode);
                            }
                            if (isCrLf)
                            {
                                ++i;
                            }
                            lineStart = i + 1;
                            // After the first logical line, every line gets the full width.
                            firstLineWidth = width;
                        }
                    }
                    // When there are several lines and the text ends in '\n' or '\r', a blank row
                    // shows that trailing break, unless the row limit is already full.
                    if (lineCount > 1 && (c == '\n' || c == '\r') && lineBuffer.lines.count != maxRows)
                    {
                        lineBuffer.addLine("", 0);
                    }
                }
                else
                {
                    wrapLine(text, font, firstLineWidth, width, lineBuffer, maxRows, wrapMode);
                }
                // At or past the limit, the padding (default "...") goes into row maxRows - 1 and
                // later rows are removed. The width used is firstLineWidth, which the newline loop
                // has already set to width.
                if (lineBuffer.lines.count >= maxRows)
                {
                    if (trimPadding == null)
                    {
                        trimPadding = "...";
                    }
                    truncate(font, firstLineWidth, trimPadding, wrapMode, maxRows - 1, lineBuffer);
                    while (lineBuffer.lines.count > maxRows)
                    {
                        lineBuffer.removeLine(lineBuffer.lines.count - 1);
                    }
                }
            }
        }
        else
        {
            lineBuffer.addLine(text, font.stringWidth(text));
        }
    }

	/**
	 * Greedy wrap that sums charWidth per character. When a row overflows, it breaks at the last
	 * space or tab, or mid-word if the row has none.
	 */
	public static void wrapLine(String text, Font font, int firstLineWidth, int nextLinesWidth, LineBuffer lineBuffer, int maxRows, int wrapMode)
    {
        // In mode 1 with one row, the whole text becomes a single row whose recorded width is 0.
        if ((wrapMode == 1) && (maxRows == 1))
        {
            lineBuffer.addLine(text, 0);
            return;
        }
        int lastRow = maxRows - 1;
        char[] charArray = text.toCharArray();
        int lineStart = 0;
        // index of the last space seen in the current line, -1 if none
        int lastSpace = -1;
        int widthAtSpace = 0;
        int width = 0;

        for (int i = 0; i < charArray.length; i++)
        {
            char ch = charArray[i];
            width += font.charWidth(ch);

            if (ch == '\n')
            {
                lineBuffer.addLine(new String(charArray, lineStart, i - lineStart), width);
                width = 0;
                lastSpace = -1;
                firstLineWidth = nextLinesWidth;
                i++;
                lineStart = i;
            }
            else if ((width >= firstLineWidth) && (i > 0))
            {
                // When the overflowing row would be the last allowed one, all remaining text goes
                // into it unwrapped and the loop stops. This fills the buffer to maxRows, so the
                // tail add below is skipped.
                if (lineBuffer.lines.count == lastRow)
                {
                    String rest = new String(charArray, lineStart, charArray.length - lineStart);
                    lineBuffer.addLine(rest, font.stringWidth(rest));
                    break;
                }

                // When a previous space exists and the measured segment is wider than the summed
                // width, the row breaks at that earlier space. Otherwise the text before this
                // space becomes a row and the space is dropped.
                if ((ch == ' ') || (ch == '\t'))
                {
                    String segment = new String(charArray, lineStart, i - lineStart);
                    int segmentWidth = font.stringWidth(segment);
                    if ((lastSpace != -1) && (segmentWidth > width))
                    {
                        if (i > lineStart + 1)
                        {
                            i--;
                        }
                        String head = new String(charArray, lineStart, lastSpace - lineStart);
                        lineBuffer.addLine(head, font.stringWidth(head));
                        lineStart = lastSpace;
                        width -= widthAtSpace;
                        lastSpace = i;
                        widthAtSpace = width;
                    }
                    else
                    {
                        lineBuffer.addLine(new String(charArray, lineStart, i - lineStart), segmentWidth);
                        i++;
                        lineStart = i;
                        width = 0;
                        lastSpace = -1;
                    }
                }
                else if (lastSpace == -1)
                {
                    // When the row has no space, it is cut before character i, which starts the
                    // next row with its own width.
                    String head = new String(charArray, lineStart, i - lineStart);
                    lineBuffer.addLine(head, font.stringWidth(head));
                    lineStart = i;
                    width = font.charWidth(charArray[i]);
                }
                else
                {
                    // The break falls at the last space: the text before it becomes a row, the
                    // space is dropped, and only the width measured after it carries over. Width
                    // 55 with widthAtSpace 30 leaves 25.
                    width -= widthAtSpace;
                    String head = new String(charArray, lineStart, lastSpace - lineStart);
                    lineBuffer.addLine(head, font.stringWidth(head));
                    lineStart = lastSpace + 1;
                    lastSpace = -1;
                }
                firstLineWidth = nextLinesWidth;
            }
            else if ((ch == ' ') || (ch == '\t'))
            {
                // widthAtSpace includes the space's own width, because width was increased before
                // this check.
                lastSpace = i;
                widthAtSpace = width;
            }
        }
        // The remaining text is added unless the rows already equal maxRows.
        if (lineBuffer.lines.count != maxRows)
        {
            String rest = new String(charArray, lineStart, charArray.length - lineStart);
            lineBuffer.addLine(rest, font.stringWidth(rest));
        }
    }

	/**
	 * Fits padding into one row. paddingSide 0 trims from the end and appends the padding; 1 trims
	 * from the start and prepends it.
	 */
	public static void truncate(Font font, int width, String paddingText, int paddingSide, int row, LineBuffer lineBuffer)
    {
        // An ArrayIndexOutOfBoundsException raised in this block, such as from a row lookup, is
        // caught and ignored.
        try
        {
            int textWidth = font.stringWidth(paddingText);
            String line = lineBuffer.getLine(row);
            int lineWidth = lineBuffer.getLineWidth(row);
            int totalWidth = lineWidth + textWidth;
            // When the padding alone is wider than width, the row becomes just the padding,
            // shortened one character at a time. For example, "..." becomes ".." when only two
            // dots fit.
            if (width < textWidth)
            {
                while (textWidth > width)
                {
                    if (paddingSide == 0)
                    {
                        paddingText = paddingText.substring(0, paddingText.length() - 1);
                    }
                    else if (paddingSide == 1)
                    {
                        paddingText = paddingText.substring(1);
                    }
                    textWidth = font.stringWidth(paddingText);
                }
                lineBuffer.setLine(row, paddingText, textWidth);
            }
            else if (lineWidth > width)
            {
                // Characters are removed one at a time until line plus padding fit. With width 50
                // and padding 10, a 60-wide line is cut to 40 or less.
                while (totalWidth > width)
                {
                    if (paddingSide == 0)
                    {
                        line = line.substring(0, line.length() - 1);
                    }
                    else if (paddingSide == 1)
                    {
                        line = line.substring(1);
                    }
                    totalWidth = textWidth + font.stringWidth(line);
                }
                if (paddingSide == 0)
                {
                    lineBuffer.setLine(row, new StringBuffer(line).append(paddingText).toString(), totalWidth);
                }
                else
                {
                    lineBuffer.setLine(row, new StringBuffer(paddingText).append(line).toString(), totalWidth);
                }
            }
            else
            {
                // A row no wider than width keeps its text with no padding added, and its stored
                // width becomes line width plus padding width.
                lineBuffer.setLine(row, line, totalWidth);
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }
    }
}
