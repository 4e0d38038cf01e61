/*
 * Lists the stored game saves as a menu and sends each choice to another screen. The list starts
 * with a new-game entry. For every save it then appends a name entry tied to the open button and
 * an icon entry tied to the play button, so each save takes two consecutive positions. Both
 * command callbacks store the current selection index in shared data before switching screens. The
 * constructor restores that index, so coming back to this screen keeps the cursor where it was.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

public final class SaveListScreen extends BaseScreen implements CommandHandler, ItemListener {

    private final Button playButton;
    private final Button backButton;
    private final Button openButton;
    private final Button newGameButton;

    private IconTextItem deleteIcon;

    public SaveListScreen () {
        super("", ImageLoader.listFormStyle);

        this.openButton = new Button(LocalStrings.getString(111), 8, 10);
        this.playButton = new Button(LocalStrings.getString(67), 8, 10);
        this.backButton = new Button(LocalStrings.getString(64), 2, 10);
        this.newGameButton = new Button(LocalStrings.getString(110), 1, 10);

        /* new game */
        Button item = new Button(null, LocalStrings.getString(37), ImageLoader.buttonStyle);
        item.setButton(this.newGameButton);
        item.addButton(this.newGameButton);
        item.setHandler(this);
        append(item);

        setTitle("");

        /* saves */
        FlaggedRecordList saves = Main.instance.data.saves;
        for (int i = 0; i < saves.items.size(); i++) {
            item = new Button(null, saves.get(i).name, ImageLoader.buttonStyle);
            item.setButton(this.openButton);
            item.addButton(this.openButton);
            item.setHandler(this);
            append(item);

            /* delete icon */
            deleteIcon = new IconTextItem("", "/check_del.png", ImageLoader.iconStyle);
            deleteIcon.setButton(this.playButton);
            deleteIcon.addButton(this.playButton);
            deleteIcon.setHandler(this);
            append(deleteIcon);
        }

        addItem(this.backButton);
        setListener(this);

        // The stored index can point past the end after saves were removed, so it is restored only
        // while it is still inside the list.
        if (this.size() > Main.instance.data.selected) {
            this.setSelectedIndex(Main.instance.data.selected);
        }
    }

    @Override
    public void onCommand (Button button, Command command) {
        Main.instance.data.selected = this.getSelectedIndex();

        if (button == this.backButton) {
            Main.instance.setScreen(new MenuScreen());
        }
    }

    @Override
    public void onItemAction(Button button, Item item) {
        /* save index of the selected entry */
        int i = this.getSelectedIndex()/2 - 1;
        Main.instance.data.selected = this.getSelectedIndex();

        if (button == this.playButton) {
            /* ask to delete save */
            Main.instance.setScreen(new SaveOptionScreen(i));
        }
        else if (button == this.openButton) {
            /* open */
            Main.instance.setScreen(new SettingsForm(Main.instance.data.saves.get(i)));
        }
        else if (button == this.newGameButton) {
            /* create new game */
            Main.instance.setScreen(new SettingsForm(null));
        }
    }

}
