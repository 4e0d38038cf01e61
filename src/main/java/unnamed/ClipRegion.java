/*
 * Accumulates the bounding box of every rectangle passed to addRect, so a caller can repaint one
 * area that covers all changes; reset makes it empty again.
 */
package unnamed;

public final class ClipRegion {

    /**
     * The MAX_VALUE minimums and MIN_VALUE maximums mark an empty region, so the first addRect
     * replaces all four bounds.
     */
    int minX = Integer.MAX_VALUE;
    int minY = Integer.MAX_VALUE;
    int maxX = Integer.MIN_VALUE;
    int maxY = Integer.MIN_VALUE;
    boolean dirty;

    public final void reset() {
        this.minX = Integer.MAX_VALUE;
        this.minY = Integer.MAX_VALUE;
        this.maxX = Integer.MIN_VALUE;
        this.maxY = Integer.MIN_VALUE;
        this.dirty = false;
    }

    /**
     * The stored maxima are exclusive edges, x1 + width and y1 + height. Example: addRect(10, 20,
     * 30, 5) then addRect(0, 40, 5, 5) gives min (0, 20) and max (40, 45), so the width is 40 and
     * the height is 25.
     */
    public final void addRect(int x1, int y1, int width, int height) {
        int maxReqX = x1 + width;
        int maxReqY = y1 + height;
        if (x1 < this.minX) {
            this.minX = x1;
        }
        if (y1 < this.minY) {
            this.minY = y1;
        }
        if (maxReqX > this.maxX) {
            this.maxX = maxReqX;
        }
        if (maxReqY > this.maxY) {
            this.maxY = maxReqY;
        }
        this.dirty = true;
    }

    /**
     * The getters report 0 for an empty region instead of the sentinels, while toString prints the
     * raw fields.
     */
    public final int getMinX() {
        if (this.minX == Integer.MAX_VALUE) {
            return 0;
        }
        return this.minX;
    }

    public final int getMinY() {
        if (this.minY == Integer.MAX_VALUE) {
            return 0;
        }
        return this.minY;
    }

    public final int getWidth() {
        if (this.maxX == Integer.MIN_VALUE) {
            return 0;
        }
        return this.maxX - this.minX;
    }

    public final int getHeight() {
        if (this.maxY == Integer.MIN_VALUE) {
            return 0;
        }
        return this.maxY - this.minY;
    }

    public final String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("ClipReg.( ").append(this.minX).append(", ").append(this.minY).append(", ").append(this.maxX)
                .append(", ").append(this.maxY).append(" ); containsRegion=").append(this.dirty).
                append("] ").append(super.toString());
        return buff.toString();
    }
}
