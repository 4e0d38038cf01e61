/*
 * A chain node pairing a fixed index and key with a replaceable value and a next link.
 */
package unnamed;

public final class LinkedNode {
    public final int index;
    public final Object key;
    public Object value;
    
    public LinkedNode next;

    public LinkedNode(int index, Object key, Object value) {
        this.index = index;
        this.key = key;
        this.value = value;
    }
}
