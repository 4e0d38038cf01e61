/*
 * Set of long pairs held in a Vector, with a membership test, a toggle by flag and bulk removal by
 * one component; the Vector is serialized as one object through Serializer. Stored pairs hold
 * their components swapped relative to the arguments of contains and setPair.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public final class LongPairSet implements Drawable {
    Vector pairs = new Vector();

    /**
     * Argument second is matched against the stored first and vice versa, consistent with setPair:
     * setPair(3, 7, true) stores (7, 3), after which contains(3, 7) is true.
     */
    public final boolean contains(final long first, final long second) {
        for (int i = 0; i < pairs.size(); i++) {
            final LongPair pair = (LongPair) pairs.elementAt(i);
            if (pair.first == second & pair.second == first) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds only when absent and removes only the first match when present, so this method never
     * creates duplicates; the index search cannot miss because contains has just returned true.
     */
    public final void setPair(final long first, final long second, final boolean pairContained) {
        if (pairContained & !this.contains(first, second)) {
            this.pairs.addElement(new LongPair(second, first));
        } else if (!pairContained & this.contains(first, second)) {
            int index = -1;
            for (int i = 0; i < this.pairs.size(); i++) {
                final LongPair pair = (LongPair) this.pairs.elementAt(i);
                if (pair.first == second & pair.second == first) {
                    index = i;
                    break;
                }
            }

            this.pairs.removeElementAt(index);
        }
    }

    /**
     * Tests the stored field directly; after setPair(3, 7, true), removeWithSecond(3) removes that
     * pair. Stepping i back rechecks the element shifted into slot i.
     */
    public final void removeWithSecond(final long second) {
        for (int i = 0; i < this.pairs.size(); i++) {
            final LongPair pair = (LongPair) this.pairs.elementAt(i);
            if (pair.second == second) {
                this.pairs.removeElementAt(i);
                i--;
            }
        }
    }

    public final void removeWithFirst(final long first) {
        for (int i = 0; i < this.pairs.size(); i++) {
            final LongPair pair = (LongPair) this.pairs.elementAt(i);
            if (pair.first == first) {
                this.pairs.removeElementAt(i);
                i--;
            }
        }
    }

    @Override
    public final void readFrom(final DataInputStream dataIn) {
        this.pairs = (Vector) Serializer.readObject(dataIn);
    }

    @Override
    public final void writeTo(final DataOutputStream dataOut) {
        Serializer.writeObject(this.pairs, dataOut);
    }
}
