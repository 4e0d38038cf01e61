/*
 * Asks whether to delete one action, identified by its position in the shared action list.
 * Confirming drops the action's links, removes its list entry, persists the data and rebuilds the
 * save list screen. Cancelling only rebuilds the list screen. The button callback and the item
 * callback both lead to these two outcomes.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import javax.microedition.lcdui.Command;

public final class SaveOptionScreen extends UiForm implements CommandHandler, ItemListener {

    private final MenuCommand confirmButton;
    private final MenuCommand cancelButton;
    private final int actionIndex;

    private final Button deleteItem;
    private final Button cancelItem;

    public SaveOptionScreen (int actionIndex) {
        super("", ImageLoader.confirmFormStyle);

        this.confirmButton = new MenuCommand(LocalStrings.getString(72), Command.OK, 10);
        this.cancelButton = new MenuCommand(LocalStrings.getString(65), Command.CANCEL, 10);

        this.actionIndex = actionIndex;

        setTitle(LocalStrings.getString(22));
        // actionIndex must name an existing action, since the constructor and both delete paths
        // look the entry up by that index.
        setTitle(Main.instance.data.flaggedRecords.getRecord(actionIndex).label);

        /* prepare buttons for each item */
        addCommand(this.confirmButton);
        addCommand(this.cancelButton);

        this.deleteItem = new Button("", LocalStrings.getString(115), ImageLoader.buttonStyle);
        this.deleteItem.setDefaultCommand(this.confirmButton);
        this.deleteItem.setItemListener(this);

        this.cancelItem = new Button("", LocalStrings.getString(112), ImageLoader.buttonStyle);
        this.cancelItem.setDefaultCommand(this.confirmButton);
        this.cancelItem.setItemListener(this);

        setListener(this);
    }

    @Override
    public void onCommand(MenuCommand button, SizeListener sender) {
        /* delete the action and go back to list */
        if (button == this.confirmButton) {
            /* drop its links */
            Main.instance.data.pairs.removeWithSecond(Main.instance.data.flaggedRecords.getRecord(this.actionIndex).timestamp);

            /* remove the action */
            Main.instance.data.flaggedRecords.removeRecord(this.actionIndex);
            // The links are looked up and dropped before the entry is removed, because removing
            // first would shift the next action into actionIndex; save() runs after both steps.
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
    public void onItemAction(MenuCommand button, Item item) {
        // This is the same delete sequence as the confirm button, reached through the item
        // callback.
        if (item == this.deleteItem) {
            /* drop its links */
            Main.instance.data.pairs.removeWithSecond(Main.instance.data.flaggedRecords.getRecord(this.actionIndex).timestamp);

            /* remove the action */
            Main.instance.data.flaggedRecords.removeRecord(this.actionIndex);
            Main.instance.data.save();

            Main.instance.setScreen(new SaveListScreen());
        }
        else if (item == this.cancelItem) {
            Main.instance.setScreen(new SaveListScreen());
        }
    }

}
