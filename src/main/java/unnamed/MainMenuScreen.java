/*
 * Lists the places like SaveListScreen lists the actions: a new entry first, then a name entry
 * (open) and a delete icon per place, so each place takes two consecutive positions. Delete asks
 * in an alert; confirming removes the place and its links and saves the data.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import javax.microedition.lcdui.Command;

public final class MainMenuScreen extends UiForm implements CommandHandler, ItemListener {

    private final MenuCommand deleteButton;
    private final MenuCommand backButton;
    private final MenuCommand openButton;
    private final MenuCommand newButton;
    private final MenuCommand confirmButton;
    private final MenuCommand cancelButton;

    /* place the alert asks about */
    private int deleteIndex;

    public MainMenuScreen() {
        super("", ImageLoader.listFormStyle);

        this.openButton = new MenuCommand(LocalStrings.getString(111), Command.ITEM, 10);
        this.deleteButton = new MenuCommand(LocalStrings.getString(67), Command.ITEM, 10);
        this.backButton = new MenuCommand(LocalStrings.getString(64), Command.BACK, 10);
        this.newButton = new MenuCommand(LocalStrings.getString(110), Command.SCREEN, 10);
        this.confirmButton = new MenuCommand(LocalStrings.getString(72), Command.OK, 10);
        this.cancelButton = new MenuCommand(LocalStrings.getString(65), Command.CANCEL, 10);

        /* new place */
        Button item = new Button(null, LocalStrings.getString(29), ImageLoader.buttonStyle);
        item.setDefaultCommand(this.newButton);
        item.addCommand(this.newButton);
        item.setItemListener(this);
        appendItem(item);

        /* places */
        RecordList places = Main.instance.data.timedRecords;
        for (int i = 0; i < places.records.size(); i++) {
            item = new Button(null, places.getRecord(i).label, ImageLoader.buttonStyle);
            item.setDefaultCommand(this.openButton);
            item.addCommand(this.openButton);
            item.setItemListener(this);
            appendItem(item);

            /* delete icon */
            IconTextItem deleteIcon = new IconTextItem("", DisplayManager.loadImage("/check_del.png"), ImageLoader.iconStyle);
            deleteIcon.setDefaultCommand(this.deleteButton);
            deleteIcon.addCommand(this.deleteButton);
            deleteIcon.setItemListener(this);
            appendItem(deleteIcon);
        }

        addCommand(this.backButton);
        setListener(this);

        // The stored index can point past the end after places were removed, so it is restored
        // only while it is still inside the list.
        if (this.itemCount() > Main.instance.data.selected) {
            this.setSelectedIndex(Main.instance.data.selected);
        }
    }

    @Override
    public void onCommand(MenuCommand button, SizeListener sender) {
        Main.instance.data.selected = this.getSelectedIndex();

        if (button == this.backButton) {
            Main.instance.setScreen(new MenuScreen());
        }
        /* delete confirmed in the alert */
        else if (button == this.confirmButton) {
            RecordList places = Main.instance.data.timedRecords;
            Main.instance.data.pairs.removeWithFirst(places.getRecord(this.deleteIndex).timestamp);
            places.removeRecord(this.deleteIndex);
            Main.instance.data.save();

            Main.instance.setScreen(new MainMenuScreen());
        }
        else if (button == this.cancelButton) {
            Main.instance.setScreen(new MainMenuScreen());
        }
    }

    @Override
    public void onItemAction(MenuCommand button, Item item) {
        /* place of the selected row (row 0 is new, then two rows per place); save the row */
        int placeIndex = (this.getSelectedIndex() - 1) / 2;
        Main.instance.data.selected = this.getSelectedIndex();

        if (button == this.deleteButton) {
            /* ask to delete the place */
            this.deleteIndex = placeIndex;
            AlertScreen alert = new AlertScreen();
            alert.setTitle(Main.instance.data.timedRecords.getRecord(placeIndex).label);
            alert.addCommand(this.confirmButton);
            alert.addCommand(this.cancelButton);
            alert.setListener(this);
            Main.instance.setScreen(alert);
        }
        else if (button == this.openButton) {
            /* open */
            Main.instance.setScreen(new PlayerSetupScreen(Main.instance.data.timedRecords.getRecord(placeIndex)));
        }
        else if (button == this.newButton) {
            /* create new place */
            Main.instance.setScreen(new PlayerSetupScreen(null));
        }
    }

}
