/*
 * Mutable pair of public ints; other classes must supply both values to construct one.
 */
package unnamed;

public class IntPair {
    public int x;
    public int y;

    public IntPair(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    private IntPair() { }
}
