/*
 * Shows the start message with exit and play choices: exit ends the application through the main
 * instance, and play opens the dice screen. Buttons arrive through onCommand and menu items
 * through onItemAction, and both lead to the same two actions.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import javax.microedition.lcdui.Command;

public final class StartScreen extends UiForm implements CommandHandler, ItemListener {

    private final Main app;

    private final MenuCommand playButton;
    private final MenuCommand exitButton;

    private final Button playItem;
    private final Button exitItem;

    public StartScreen() {
        super("", ImageLoader.formStyle);

        // The main instance is kept in a field so both exit paths call exitMidlet on the same
        // object.
        this.app = Main.instance;

        appendText(LocalStrings.getString(123), ImageLoader.messageTextStyle);

        /* default menu item and button */
        this.exitButton = new MenuCommand(LocalStrings.getString(115), Command.OK, 10);
        this.playButton = new MenuCommand(LocalStrings.getString(112), Command.CANCEL, 10);

        /* prepare buttons for each item */
        this.exitItem = new Button("", LocalStrings.getString(115), ImageLoader.buttonStyle);
        this.exitItem.setDefaultCommand(this.exitButton);
        this.exitItem.setItemListener(this);

        this.playItem = new Button("", LocalStrings.getString(112), ImageLoader.buttonStyle);
        this.playItem.setDefaultCommand(this.playButton);
        this.playItem.setItemListener(this);
        appendItem(this.exitItem);
        appendItem(this.playItem);

        addCommand(this.exitButton);
        addCommand(this.playButton);
        setListener(this);
    }

    @Override
    public void onCommand(MenuCommand button, SizeListener sender) {
        // Buttons are told apart by identity, so only the two instances created in the constructor
        // match.
        if (button == this.exitButton) {
            this.app.exitMidlet();
        }
        else if (button == this.playButton) {
            Main.instance.setScreen(new MainGameScreen());
        }
    }

    @Override
    public void onItemAction(MenuCommand button, Item item) {
        /* handle item button commands */
        if (item == this.exitItem) {
            this.app.exitMidlet();
        }
        else if (item == this.playItem) {
            Main.instance.setScreen(new MainGameScreen());
        }
    }


}
