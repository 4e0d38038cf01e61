/*
 * Grows a plain Object array and matches elements with ==, so equal but distinct objects count as
 * different.
 */
package unnamed;

/**
 * Array list that compares by identity; the element array always keeps a null past count.
 */
public final class IdentityList {
    public Object[] elements = new Object[8];
    public int count;

    public final void add(Object element) {
        insert(this.count, element);
    }

    public final void insert(int index, Object element) {
        // The array grows before it would fill up: with 8 slots and count 7 it doubles to 16
        // before the insert, which keeps a null after the last element.
        if (this.count + 1 >= this.elements.length) {
            Object[] grown = new Object[this.elements.length * 2];
            System.arraycopy(this.elements, 0, grown, 0, this.count);
            this.elements = grown;
        }
        // There is no bounds check here: index must lie in 0..count.
        System.arraycopy(this.elements, index, this.elements, index + 1, this.count - index);
        this.elements[index] = element;
        this.count++;
    }

    public final Object remove(int index) {
        Object element = this.elements[index];
        System.arraycopy(this.elements, index + 1, this.elements, index, this.count - index - 1);
        // Clears the freed slot so the list keeps no reference to the removed element.
        this.elements[--this.count] = null;
        return element;
    }

    public final int indexOf(Object element) {
        for (int i = 0; i < this.count; i++) {
            if (this.elements[i] == element) {
                return i;
            }
        }
        return -1;
    }

    public final boolean contains(Object element) {
        return indexOf(element) != -1;
    }

    public final Object[] toArray(Object[] target) {
        // target must hold at least count elements.
        System.arraycopy(this.elements, 0, target, 0, this.count);
        return target;
    }
}
