/*
 * Asks for confirmation before resetting the shared data: confirming resets and saves it, then
 * shows the main screen, while the back button shows the main screen without changes.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

public final class ResetScreen extends BaseScreen implements CommandHandler {

    private final Button resetButton;
    private final Button backButton;


    public ResetScreen() {
        super("", ImageLoader.confirmFormStyle);

        this.resetButton = new Button(LocalStrings.getString(72), 4, 10);
        this.backButton = new Button(LocalStrings.getString(65), 3, 10);

        addText(LocalStrings.getString(50), ImageLoader.confirmTextStyle);

        addItem(this.resetButton);
        addItem(this.backButton);
        setListener(this);
    }

    @Override
    public void onCommand(Button button, Command command) {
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
