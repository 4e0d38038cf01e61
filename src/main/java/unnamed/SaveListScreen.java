/*
 * Lists the stored actions as a menu and sends each choice to another screen. The list starts
 * with a new-action entry. For every action it then appends a name entry tied to the open button
 * and an icon entry tied to the delete button, so each action takes two consecutive positions. Both
 * command callbacks store the current selection index in shared data before switching screens. The
 * constructor restores that index, so coming back to this screen keeps the cursor where it was.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import javax.microedition.lcdui.Command;

public final class SaveListScreen extends UiForm implements CommandHandler, ItemListener {

    private final MenuCommand deleteButton;
    private final MenuCommand backButton;
    private final MenuCommand openButton;
    private final MenuCommand newButton;

    private IconTextItem deleteIcon;

    public SaveListScreen () {
        super("", ImageLoader.listFormStyle);

        this.openButton = new MenuCommand(LocalStrings.getString(111), Command.ITEM, 10);
        this.deleteButton = new MenuCommand(LocalStrings.getString(67), Command.ITEM, 10);
        this.backButton = new MenuCommand(LocalStrings.getString(64), Command.BACK, 10);
        this.newButton = new MenuCommand(LocalStrings.getString(110), Command.SCREEN, 10);

        /* new action */
        Button item = new Button(null, LocalStrings.getString(37), ImageLoader.buttonStyle);
        item.setDefaultCommand(this.newButton);
        item.addCommand(this.newButton);
        item.setItemListener(this);
        appendItem(item);

        setTitle("");

        /* actions */
        FlaggedRecordList actions = Main.instance.data.flaggedRecords;
        for (int i = 0; i < actions.records.size(); i++) {
            item = new Button(null, actions.getRecord(i).label, ImageLoader.buttonStyle);
            item.setDefaultCommand(this.openButton);
            item.addCommand(this.openButton);
            item.setItemListener(this);
            appendItem(item);

            /* delete icon */
            deleteIcon = new IconTextItem("", DisplayManager.loadImage("/check_del.png"), ImageLoader.iconStyle);
            deleteIcon.setDefaultCommand(this.deleteButton);
            deleteIcon.addCommand(this.deleteButton);
            deleteIcon.setItemListener(this);
            appendItem(deleteIcon);
        }

        addCommand(this.backButton);
        setListener(this);

        // The stored index can point past the end after actions were removed, so it is restored only
        // while it is still inside the list.
        if (this.itemCount() > Main.instance.data.selected) {
            this.setSelectedIndex(Main.instance.data.selected);
        }
    }

    @Override
    public void onCommand (MenuCommand button, SizeListener sender) {
        Main.instance.data.selected = this.getSelectedIndex();

        if (button == this.backButton) {
            Main.instance.setScreen(new MenuScreen());
        }
    }

    @Override
    public void onItemAction(MenuCommand button, Item item) {
        /* entry of the selected row (row 0 is new, then two rows per entry); save the row */
        int actionIndex = (this.getSelectedIndex() - 1) / 2;
        Main.instance.data.selected = this.getSelectedIndex();

        if (button == this.deleteButton) {
            /* ask to delete the action */
            Main.instance.setScreen(new SaveOptionScreen(actionIndex));
        }
        else if (button == this.openButton) {
            /* open */
            Main.instance.setScreen(new SettingsForm(Main.instance.data.flaggedRecords.getRecord(actionIndex)));
        }
        else if (button == this.newButton) {
            /* create new action */
            Main.instance.setScreen(new SettingsForm(null));
        }
    }

}
