/*
 * Form screen that keeps its items in the inherited items list. Each insert links the item back to
 * this form, may override its style, repaints while the form is shown and returns the new item's
 * index. Selection works through items.focus and focusedIndex.
 */
package unnamed;

public class UiForm extends ItemContainer {

    public UiForm(String title, Style backgroundStyle) {
        this(title, null, backgroundStyle);
    }

    private UiForm(String title, Item[] initialItems, Style backgroundStyle) {
        super(title, backgroundStyle, true);
    }

    public final int appendItem(Item item) {
        return insertItem(item, null);
    }

    public final int insertItem(Item item, Style style) {
        item.screen = this;
        this.items.add(item);
        // A given style replaces the item's own style and sets ownStyle to false; with null the
        // item keeps its style.
        if (style != null) {
            item.style = style;
            item.ownStyle = false;
        }
        if (this.shown) {
            repaint();
        }
        // The returned index is the last position, where the item that was just added sits.
        return this.items.size() - 1;
    }

    public final int appendText(String text, Style style) {
        return insertItem(new Button(null, text, style), null);
    }

    public final int appendLabel(String text) {
        return insertItem(new Button(null, text), null);
    }

    public final int itemCount() {
        return this.items.size();
    }

    public final void focusItem(Item item) {
        setSelectedIndex(this.items.itemList.indexOf(item));
    }

    public final void setSelectedIndex(int index) {
        this.items.focus(index, 0);
    }

    public final int getSelectedIndex() {
        return this.items.focusedIndex;
    }

    protected final String getTypeName() {
        return "form";
    }
}
