/*
 * A form with an info text and one button, backed by a matching command. Either the button or the
 * command opens a new game screen.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import javax.microedition.lcdui.Command;

public final class StartMenu extends UiForm implements CommandHandler, ItemListener {
    private MenuCommand startCommand;
    private final Button startItem;
    
    public StartMenu() {
        super("", ImageLoader.formStyle);
        // The command has type BACK, and the button uses it as its default command.
        this.startCommand = new MenuCommand(LocalStrings.getString(64), Command.BACK, 10);
        this.appendText(LocalStrings.getString(62), ImageLoader.infoTextStyle);
        (this.startItem = new Button("", LocalStrings.getString(64), ImageLoader.buttonStyle)).setDefaultCommand(this.startCommand);
        this.startItem.setItemListener(this);
        this.appendItem(this.startItem);
        this.addCommand(this.startCommand);
        this.setListener(this);
    }
    
    @Override
	public final void onCommand(MenuCommand command, SizeListener sender) {
        // Also requires that the event comes from this form itself, unlike onItemAction, which
        // checks only the item.
        if (sender == this && command == this.startCommand) {
            Main.instance.setScreen(new MainGameScreen());
        }
    }
    
    @Override
	public final void onItemAction(MenuCommand defaultAction, Item item) {
        if (item == this.startItem) {
            Main.instance.setScreen(new MainGameScreen());
        }
    }
}
