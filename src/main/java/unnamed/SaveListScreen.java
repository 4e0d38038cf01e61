/*
 * Lists the stored game saves as a menu and sends each choice to another screen. The list starts
 * with a new-game entry. For every save it then appends a name entry tied to the open button and
 * an icon entry tied to the play button, so each save takes two consecutive positions. Both
 * command callbacks store the current selection index in shared data before switching screens. The
 * constructor restores that index, so coming back to this screen keeps the cursor where it was.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

public final class SaveListScreen extends UiForm implements CommandHandler, ItemListener {

    private final MenuCommand playButton;
    private final MenuCommand backButton;
    private final MenuCommand openButton;
    private final MenuCommand newGameButton;

    private IconTextItem deleteIcon;

    public SaveListScreen () {
        super("", ImageLoader.listFormStyle);

        this.openButton = new MenuCommand(LocalStrings.getString(111), 8, 10);
        this.playButton = new MenuCommand(LocalStrings.getString(67), 8, 10);
        this.backButton = new MenuCommand(LocalStrings.getString(64), 2, 10);
        this.newGameButton = new MenuCommand(LocalStrings.getString(110), 1, 10);

        /* new game */
        Button item = new Button(null, LocalStrings.getString(37), ImageLoader.buttonStyle);
        item.setDefaultCommand(this.newGameButton);
        item.addCommand(this.newGameButton);
        item.setItemListener(this);
        appendItem(item);

        setTitle("");

        /* saves */
        FlaggedRecordList saves = Main.instance.data.flaggedRecords;
        for (int i = 0; i < saves.records.size(); i++) {
            item = new Button(null, saves.getRecord(i).label, ImageLoader.buttonStyle);
            item.setDefaultCommand(this.openButton);
            item.addCommand(this.openButton);
            item.setItemListener(this);
            appendItem(item);

            /* delete icon */
            deleteIcon = new IconTextItem("", DisplayManager.loadImage("/check_del.png"), ImageLoader.iconStyle);
            deleteIcon.setDefaultCommand(this.playButton);
            deleteIcon.addCommand(this.playButton);
            deleteIcon.setItemListener(this);
            appendItem(deleteIcon);
        }

        addCommand(this.backButton);
        setListener(this);

        // The stored index can point past the end after saves were removed, so it is restored only
        // while it is still inside the list.
        if (this.itemCount() > Main.instance.data.selected) {
            this.setSelectedIndex(Main.instance.data.selected);
        }
    }

    @Override
    public void onCommand (MenuCommand button, SizeListener command) {
        Main.instance.data.selected = this.getSelectedIndex();

        if (button == this.backButton) {
            Main.instance.setScreen(new MenuScreen());
        }
    }

    @Override
    public void onItemAction(MenuCommand button, Item item) {
        /* entry of the selected row (row 0 is new, then two rows per entry); save the row */
        int i = (this.getSelectedIndex() - 1) / 2;
        Main.instance.data.selected = this.getSelectedIndex();

        if (button == this.playButton) {
            /* ask to delete save */
            Main.instance.setScreen(new SaveOptionScreen(i));
        }
        else if (button == this.openButton) {
            /* open */
            Main.instance.setScreen(new SettingsForm(Main.instance.data.flaggedRecords.getRecord(i)));
        }
        else if (button == this.newGameButton) {
            /* create new game */
            Main.instance.setScreen(new SettingsForm(null));
        }
    }

}
