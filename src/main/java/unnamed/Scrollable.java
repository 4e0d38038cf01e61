/*
 * Manages a one-column list of child items. add attaches a child and relayouts. layoutLines stacks
 * the children top to bottom, separated by verticalGap. paintContent draws them shifted up by
 * scrollY. A key press goes first to the focused child. If the child does not consume it, UP or
 * DOWN moves the focus to the next focusable sibling. A focus change swaps the child between its
 * focused Style and its normal Style, then asks the outermost list to scroll that child into view.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The item list of a screen or of a choice group: lays its items out in one column, paints them,
 * moves the focus with up and down and keeps the focused item in view.
 */
public class Scrollable extends Item {
    final IdentityList itemList = new IdentityList();
    /**
     * A value of -1 means no child has the focus.
     */
    int focusedIndex = -1;
    /**
     * Holds the style the focused child returned from onFocus, which is given back to the child
     * when it loses focus.
     */
    private Style unfocusedStyle;
    /**
     * Scroll position and visible height; used by the outermost list only.
     */
    int scrollY;
    int viewportHeight;

    public Scrollable(String label, Style style) {
        super(null, null, style);
        this.label = label;
    }

    public final void add(Item item) {
        // The parent is set before relayout, so ensureVisible can later walk up from this child.
        item.parent = this;
        this.itemList.add(item);
        relayout();
    }

    public final int size() {
        return this.itemList.count;
    }

    public final Item get(int index) {
        return (Item) this.itemList.elements[index];
    }

    public final Item getFocusedItem() {
        return this.focusedIndex < 0 ? null : get(this.focusedIndex);
    }

    public final Item getParent() {
        return this.parent;
    }

    /**
     * Moves the focus to the item at index; direction is the game action that moved it, or 0.
     */
    final void focus(int index, int direction) {
        Item old = getFocusedItem();
        if (old != null) {
            old.onFocusLost();
            old.onStyleChanged(this.unfocusedStyle);
        }
        this.focusedIndex = index;
        if (index >= 0) {
            Item item = get(index);
            this.unfocusedStyle = item.onFocus(item.style == null ? null : item.style.focusedStyle, direction);
            ensureVisible(direction, item, true);
        }
    }

    private int nextFocusable(int from, int step) {
        // The search starts one step past from, so from = -1 with step 1 begins at index 0, and
        // from = size() with step -1 begins at the last item. It returns -1 when no item is
        // focusable.
        for (int i = from + step; i >= 0 && i < size(); i += step) {
            if (get(i).isFocusable()) {
                return i;
            }
        }
        return -1;
    }

    protected void layoutLines(int firstLineWidth, int lineWidth, int height) {
        int top = 0;
        for (int i = 0; i < size(); i++) {
            Item item = get(i);
            item.layoutItem(lineWidth);
            item.x = 0;
            item.y = top;
            // With child heights 20 and 30 and a gap of 4, the children sit at y = 0 and y = 24,
            // and the content ends up 54 high.
            top += item.height + this.verticalGap;
        }
        this.contentWidth = lineWidth;
        // Removing the trailing gap would go negative for an empty list, so the height is clamped
        // to 0.
        this.contentHeight = Math.max(0, top - this.verticalGap);
        this.maxWidth = lineWidth;
        this.maxHeight = this.contentHeight;
    }

    public void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        for (int i = 0; i < size(); i++) {
            Item item = get(i);
            // Each child is shifted up by scrollY, so scrolling only changes where children are
            // drawn, not their layout positions.
            item.paint(x + item.x, y + item.y - this.scrollY, g);
        }
    }

    /**
     * Scrolls the outermost list so that the item, at any depth below it, is fully visible.
     */
    final void ensureVisible(int direction, Item item, boolean smooth) {
        // Only the topmost list scrolls; nested lists pass the request upward.
        if (this.parent instanceof Scrollable) {
            ((Scrollable) this.parent).ensureVisible(direction, item, smooth);
            return;
        }
        // Nothing scrolls until a viewport height has been set.
        if (this.viewportHeight <= 0) {
            return;
        }
        int top = item.y;
        // The child's y is converted into this list's coordinates by adding each ancestor's y and
        // contentY.
        for (Item parent = item.parent; parent != null && parent != this; parent = parent.parent) {
            top += parent.y + parent.contentY;
        }
        // First scroll down just enough to show the bottom edge, then up if the top is hidden. For
        // an item taller than the viewport, the top wins. Example: viewport 100, scrollY 0, item
        // at 90 with height 30 gives scrollY 20.
        if (top + item.height > this.scrollY + this.viewportHeight) {
            this.scrollY = top + item.height - this.viewportHeight;
        }
        if (top < this.scrollY) {
            this.scrollY = top;
        }
    }

    protected boolean handleKeyPress(int keyCode, int gameAction) {
        Item item = getFocusedItem();
        // The focused child gets the key first, so a nested list moves its own focus before this
        // list does.
        if (item != null && item.handleKeyPress(keyCode, gameAction)) {
            return true;
        }
        if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
            int next = nextFocusable(this.focusedIndex, gameAction == Canvas.DOWN ? 1 : -1);
            // At the first or last focusable item the key is not consumed, which lets an enclosing
            // list move on.
            if (next >= 0) {
                focus(next, gameAction);
                return true;
            }
        }
        return false;
    }

    protected boolean handleKeyRelease(int keyCode, int gameAction) {
        Item item = getFocusedItem();
        return item != null && item.handleKeyRelease(keyCode, gameAction);
    }

    /**
     * Entered from above the first focusable item gets the focus, from below the last one.
     */
    protected Style onFocus(Style focusStyle, int direction) {
        Style original = super.onFocus(focusStyle, direction);
        if (this.focusedIndex < 0) {
            // Entering with UP focuses the last focusable item; any other direction focuses the
            // first.
            focus(direction == Canvas.UP ? nextFocusable(size(), -1) : nextFocusable(-1, 1), direction);
        }
        return original;
    }

    protected void onFocusLost() {
        super.onFocusLost();
        // Clearing the focus restores the child's unfocused style and sets focusedIndex to -1, so
        // re-entry picks an end item again.
        focus(-1, 0);
    }

    protected void onHide() {
        super.onHide();
        for (int i = 0; i < size(); i++) {
            get(i).onHide();
        }
    }

    public void handleTimer(long time, ClipRegion region) {
        super.handleTimer(time, region);
        for (int i = 0; i < size(); i++) {
            get(i).handleTimer(time, region);
        }
    }
}
