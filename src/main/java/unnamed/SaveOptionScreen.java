/*
 * Asks whether to delete one save, identified by its position in the shared save list. Confirming
 * deletes the save's file from storage, removes its list entry, persists the data and rebuilds the
 * save list screen. Cancelling only rebuilds the list screen. The button callback and the item
 * callback both lead to these two outcomes.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

public final class SaveOptionScreen extends BaseScreen implements CommandHandler, ItemListener {

    private final Button confirmButton;
    private final Button cancelButton;
    private final int slotIndex;

    private final Button deleteItem;
    private final Button cancelItem;

    public SaveOptionScreen (int slotIndex) {
        super("", ImageLoader.confirmFormStyle);

        this.confirmButton = new Button(LocalStrings.getString(72), 4, 10);
        this.cancelButton = new Button(LocalStrings.getString(65), 3, 10);

        this.slotIndex = slotIndex;

        setTitle(LocalStrings.getString(22));
        // slotIndex must name an existing save, since the constructor and both delete paths look
        // the entry up by that index.
        setTitle(Main.instance.data.saves.get(slotIndex).name);

        /* prepare buttons for each item */
        addItem(this.confirmButton);
        addItem(this.cancelButton);

        this.deleteItem = new Button("", LocalStrings.getString(115), ImageLoader.buttonStyle);
        this.deleteItem.setButton(this.confirmButton);
        this.deleteItem.setHandler(this);

        this.cancelItem = new Button("", LocalStrings.getString(112), ImageLoader.buttonStyle);
        this.cancelItem.setButton(this.confirmButton);
        this.cancelItem.setHandler(this);

        setListener(this);
    }

    @Override
    public void onCommand(Button button, Command command) {
        /* delete game and go back to list */
        if (button == this.confirmButton) {
            /* delete saved data */
            Main.instance.data.storage.delete(Main.instance.data.saves.get(this.slotIndex).file);

            /* remove game save */
            Main.instance.data.saves.remove(this.slotIndex);
            // The file is looked up and deleted before the entry is removed, because removing
            // first would shift the next save into slotIndex; save() runs after both steps.
            Main.instance.data.save();

            // A fresh list screen is built so it shows the list without the removed entry.
            Main.instance.setScreen(new SaveListScreen());
        }
        /* cancel */
        else if (button == this.cancelButton) {
            Main.instance.setScreen(new SaveListScreen());
        }
    }

    @Override
    public void onItemAction(Button button, Item item) {
        // This is the same delete sequence as the confirm button, reached through the item
        // callback.
        if (item == this.deleteItem) {
            /* delete saved data */
            Main.instance.data.storage.delete(Main.instance.data.saves.get(this.slotIndex).file);

            /* remove game save */
            Main.instance.data.saves.remove(this.slotIndex);
            Main.instance.data.save();

            Main.instance.setScreen(new SaveListScreen());
        }
        else if (item == this.cancelItem) {
            Main.instance.setScreen(new SaveListScreen());
        }
    }

}
