/*
 * A form with a message and two buttons, each mirrored by a command. Exit ends the MIDlet and play
 * starts a new game screen. Button presses and commands lead to the same two actions, so the
 * handlers must stay in step.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import javax.microedition.lcdui.Command;

public final class MidletMenu extends UiForm implements CommandHandler, ItemListener {
    private final Main midlet;
    private final MenuCommand exitCommand;
    private final MenuCommand playCommand;
    private final Button exitButton;
    private final Button playButton;
    
    public MidletMenu() {
        super("", ImageLoader.formStyle);
        // The exit command has type OK and the play command has type CANCEL; each button uses the
        // matching command as its default.
        this.exitCommand = new MenuCommand(LocalStrings.getString(115), Command.OK, 10);
        this.playCommand = new MenuCommand(LocalStrings.getString(112), Command.CANCEL, 10);
        this.midlet = Main.instance;
        this.appendText(LocalStrings.getString(123), ImageLoader.messageTextStyle);
        (this.exitButton = new Button("", LocalStrings.getString(115), ImageLoader.buttonStyle)).setDefaultCommand(this.exitCommand);
        this.exitButton.setItemListener(this);
        (this.playButton = new Button("", LocalStrings.getString(112), ImageLoader.buttonStyle)).setDefaultCommand(this.playCommand);
        this.playButton.setItemListener(this);
        // Exit is added before play, so it appears first.
        this.appendItem(this.exitButton);
        this.appendItem(this.playButton);
        this.addCommand(this.exitCommand);
        this.addCommand(this.playCommand);
        this.setListener(this);
    }
    
    @Override
	public final void onCommand(MenuCommand command, SizeListener sender) {
        if (command == this.exitCommand) {
            // Command and button paths call the same actions, so a change to one needs the same
            // change in the other.
            this.midlet.exitMidlet();
        } else if (command == this.playCommand) {
            Main.instance.setScreen(new MainGameScreen());
        }
    }
    
    @Override
	public final void onItemAction(MenuCommand defaultAction, Item item) {
        if (item == this.exitButton) {
            this.midlet.exitMidlet();
        } else if (item == this.playButton) {
            Main.instance.setScreen(new MainGameScreen());
        }
    }
}
