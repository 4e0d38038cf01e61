/*
 * A confirmation form with two commands. The reset command clears the app's stored data, saves it
 * and returns to the menu; cancel returns to the menu with no change.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import javax.microedition.lcdui.Command;

public final class ConfirmMenu extends UiForm implements CommandHandler {
    private final MenuCommand resetCommand;
    private final MenuCommand cancelCommand;
    
    public ConfirmMenu() {
        super("", ImageLoader.confirmFormStyle);
        this.resetCommand = new MenuCommand(LocalStrings.getString(72), Command.OK, 10);
        this.cancelCommand = new MenuCommand(LocalStrings.getString(65), Command.CANCEL, 10);
        this.appendText(LocalStrings.getString(50), ImageLoader.confirmTextStyle);
        this.addCommand(this.resetCommand);
        this.addCommand(this.cancelCommand);
        this.setListener(this);
    }
    
    @Override
	public final void onCommand(MenuCommand command, SizeListener sender) {
        // Commands are matched by identity, so only the two instances built in the constructor
        // have any effect.
        if (command == this.resetCommand) {
            // Saving follows the reset so the cleared state persists.
            Main.instance.data.reset();
            Main.instance.data.save();
            Main.instance.setScreen(new MenuScreen());
        } else if (command == this.cancelCommand) {
            Main.instance.setScreen(new MenuScreen());
        }
    }
}
