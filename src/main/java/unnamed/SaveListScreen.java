/*
 * Lists the stored game saves as a menu and sends each choice to another screen. The list starts
 * with a new-game entry. For every save it then appends a name entry tied to the open button and
 * an icon entry tied to the play button, so each save takes two consecutive positions. Both
 * command callbacks store the current selection index in shared data before switching screens. The
 * constructor restores that index, so coming back to this screen keeps the cursor where it was.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

public final class SaveListScreen extends BaseScreen implements CommandHandler, SelectListener {

    private final Button playButton;
    private final Button backButton;
    private final Button openButton;
    private final Button newGameButton;

    private IconItem deleteIcon;

    public SaveListScreen () {
        super("", ResourceIds.saveListLayout);

        this.openButton = new Button(Strings.get(111), 8, 10);
        this.playButton = new Button(Strings.get(67), 8, 10);
        this.backButton = new Button(Strings.get(64), 2, 10);
        this.newGameButton = new Button(Strings.get(110), 1, 10);

        /* new game */
        MenuItem item = new MenuItem(null, Strings.get(37), ResourceIds.itemStyle);
        item.setButton(this.newGameButton);
        item.addButton(this.newGameButton);
        item.setHandler(this);
        append(item);

        setTitle("");

        /* saves */
        SaveList saves = Main.instance.data.saves;
        for (int i = 0; i < saves.items.size(); i++) {
            item = new MenuItem(null, saves.get(i).name, ResourceIds.itemStyle);
            item.setButton(this.openButton);
            item.addButton(this.openButton);
            item.setHandler(this);
            append(item);

            /* delete icon */
            deleteIcon = new IconItem("", "/check_del.png", ResourceIds.iconStyle);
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
            Main.instance.setScreen(new MainScreen());
        }
    }

    @Override
    public void onItemCommand(Button button, Item item) {
        /* save index of the selected entry */
        int i = this.getSelectedIndex()/2 - 1;
        Main.instance.data.selected = this.getSelectedIndex();

        if (button == this.playButton) {
            /* ask to delete save */
            Main.instance.setScreen(new SaveOptionScreen(i));
        }
        else if (button == this.openButton) {
            /* open */
            Main.instance.setScreen(new GameScreen(Main.instance.data.saves.get(i)));
        }
        else if (button == this.newGameButton) {
            /* create new game */
            Main.instance.setScreen(new GameScreen(null));
        }
    }

}
