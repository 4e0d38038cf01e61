/*
 * Asks for confirmation before resetting the shared data: confirming resets and saves it, then
 * shows the main screen, while the back button shows the main screen without changes.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import javax.microedition.lcdui.Command;

public final class ResetScreen extends UiForm implements CommandHandler {

    private final MenuCommand resetButton;
    private final MenuCommand backButton;


    public ResetScreen() {
        super("", ImageLoader.confirmFormStyle);

        this.resetButton = new MenuCommand(LocalStrings.getString(72), Command.OK, 10);
        this.backButton = new MenuCommand(LocalStrings.getString(65), Command.CANCEL, 10);

        appendText(LocalStrings.getString(50), ImageLoader.confirmTextStyle);

        addCommand(this.resetButton);
        addCommand(this.backButton);
        setListener(this);
    }

    @Override
    public void onCommand(MenuCommand button, SizeListener sender) {
        if (button == this.resetButton) {
            // reset() is followed by save() so the stored data matches the reset state before the
            // screen changes.
            Main.instance.data.reset();
            Main.instance.data.save();

            Main.instance.setScreen(new MenuScreen());
        }
        /* cancel */
        else if (button == this.backButton) {
            Main.instance.setScreen(new MenuScreen());
        }
    }

}
