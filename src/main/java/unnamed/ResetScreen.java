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
        super("", ResourceIds.confirmLayout);

        this.resetButton = new Button(Strings.get(72), 4, 10);
        this.backButton = new Button(Strings.get(65), 3, 10);

        addText(Strings.get(50), ResourceIds.resetTextStyle);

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

            Main.instance.setScreen(new MainScreen());
        }
        /* cancel */
        else if (button == this.backButton) {
            Main.instance.setScreen(new MainScreen());
        }
    }

}
