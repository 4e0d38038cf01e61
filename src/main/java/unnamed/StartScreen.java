/*
 * Shows the start message with exit and play choices: exit ends the application through the main
 * instance, and play opens the dice screen. Buttons arrive through onCommand and menu items
 * through onItemCommand, and both lead to the same two actions.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

public final class StartScreen extends BaseScreen implements CommandHandler, SelectListener {

    private final Main app;

    private final Button playButton;
    private final Button exitButton;

    private final MenuItem playItem;
    private final MenuItem exitItem;

    public StartScreen() {
        super("", ResourceIds.messageLayout);

        // The main instance is kept in a field so both exit paths call exitMidlet on the same
        // object.
        this.app = Main.instance;

        addText(Strings.get(123), ResourceIds.startTextStyle);

        /* default menu item and button */
        this.exitButton = new Button(Strings.get(115), 4, 10);
        this.playButton = new Button(Strings.get(112), 3, 10);

        /* prepare buttons for each item */
        this.exitItem = new MenuItem("", Strings.get(115), ResourceIds.itemStyle);
        this.exitItem.setButton(this.exitButton);
        this.exitItem.setHandler(this);

        this.playItem = new MenuItem("", Strings.get(112), ResourceIds.itemStyle);
        this.playItem.setButton(this.exitButton);
        this.playItem.setHandler(this);

        addItem(this.exitButton);
        addItem(this.playButton);
        setListener(this);
    }

    @Override
    public void onCommand(Button button, Command command) {
        // Buttons are told apart by identity, so only the two instances created in the constructor
        // match.
        if (button == this.exitButton) {
            this.app.exitMidlet();
        }
        else if (button == this.playButton) {
            Main.instance.setScreen(new DiceScreen());
        }
    }

    @Override
    public void onItemCommand(Button button, Item item) {
        /* handle item button commands */
        if (item == this.exitItem) {
            this.app.exitMidlet();
        }
        else if (item == this.playItem) {
            Main.instance.setScreen(new DiceScreen());
        }
    }


}
