/*
 * Keeps wrapped text lines in an IdentityList and their pixel widths in a parallel int array, so
 * index i in both always refers to the same line. Every change to the lines clears cachedText.
 */
package unnamed;

/**
 * The wrapped lines of a text and the pixel width of each.
 */
public final class LineBuffer {
    public final IdentityList lines = new IdentityList();
    private int[] widths = new int[8];
    /**
     * The lines as an array, built on demand; cleared whenever the lines change.
     */
    public String[] cachedText;

    public final void addLine(String line, int width) {
        // The widths array doubles when full and copies only the used entries, so the ninth line
        // grows it from 8 to 16.
        if (this.lines.count >= this.widths.length) {
            int[] grown = new int[this.widths.length * 2];
            System.arraycopy(this.widths, 0, grown, 0, this.lines.count);
            this.widths = grown;
        }
        this.widths[this.lines.count] = width;
        this.lines.add(line);
        this.cachedText = null;
    }

    public final void removeLine(int index) {
        // The widths after index shift left by one before the list drops its entry, so the two
        // arrays stay aligned.
        System.arraycopy(this.widths, index + 1, this.widths, index, this.lines.count - index - 1);
        this.lines.remove(index);
        this.cachedText = null;
    }

    public final void setLine(int index, String line, int width) {
        this.lines.elements[index] = line;
        this.widths[index] = width;
        this.cachedText = null;
    }

    public final String getLine(int index) {
        // The check is against count, not the capacity of the backing array.
        if (index >= this.lines.count) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return (String) this.lines.elements[index];
    }

    public final int getLineWidth(int index) {
        return this.widths[index];
    }

    public final int lineCount() {
        return this.lines.count;
    }
}
