/*
 * Callback interface that receives the menu command fired on an item, together with that item.
 */
package unnamed;

public interface ItemListener {
    public void onItemAction(MenuCommand command, Item item);
}
