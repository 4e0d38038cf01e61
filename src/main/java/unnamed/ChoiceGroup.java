/*
 * Keeps a selection over the group's ChoiceItems. setSelectedIndex is the one place that changes
 * it: when type is Choice.EXCLUSIVE and an item is being selected, it first clears every item.
 * FIRE on the focused item goes through setSelectedIndex as well. The query methods read the
 * selected flag of each item in order.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Image;

/**
 * A labelled list of ChoiceItems: type 1 is exclusive (choosing one clears the others), type 2
 * multiple (FIRE toggles the focused one).
 */
public final class ChoiceGroup extends Scrollable {
    private final int type;

    public ChoiceGroup(String label, int type, Style style) {
        super(label, style);
        this.type = type;
        // A non-zero appearance mode makes the group focusable.
        this.appearanceMode = 3;
    }

    public final void append(String text, Image image, Style style) {
        add(new ChoiceItem(text, image, this.type, style));
    }

    public final void setSelectedIndex(int index, boolean selected) {
        if (this.type == Choice.EXCLUSIVE && selected) {
            for (int i = 0; i < size(); i++) {
                ((ChoiceItem) get(i)).setSelected(false);
            }
        }
        ((ChoiceItem) get(index)).setSelected(selected);
        refresh();
    }

    public final int getSelectedIndex() {
        for (int i = 0; i < size(); i++) {
            if (isSelected(i)) {
                return i;
            }
        }
        return -1;
    }

    public final boolean isSelected(int index) {
        return ((ChoiceItem) get(index)).selected;
    }

    /**
     * flags needs at least size() entries; for example, three items with 0 and 2 selected fill
     * {true, false, true} and return 2.
     */
    public final int getSelectedFlags(boolean[] flags) {
        int count = 0;
        for (int i = 0; i < size(); i++) {
            flags[i] = isSelected(i);
            if (flags[i]) {
                count++;
            }
        }
        return count;
    }

    protected final boolean handleKeyPress(int keyCode, int gameAction) {
        if (gameAction == Canvas.FIRE && this.focusedIndex >= 0) {
            // Exclusive groups always select the focused item, while multiple ones toggle it; with
            // no focused item the key goes on to Scrollable.
            setSelectedIndex(this.focusedIndex, this.type == Choice.EXCLUSIVE || !isSelected(this.focusedIndex));
            return true;
        }
        return super.handleKeyPress(keyCode, gameAction);
    }
}
