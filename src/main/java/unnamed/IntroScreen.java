/*
 * Shows the intro text with a single start choice that leads to the dice screen, reachable from
 * the start button or the start menu item.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

public final class IntroScreen extends BaseScreen implements CommandHandler, ItemListener {

    private Button startButton = new Button(LocalStrings.getString(64), 2, 10);
    private final Button startItem;

    public IntroScreen() {
        super("", ImageLoader.formStyle);

        addText(LocalStrings.getString(62), ImageLoader.infoTextStyle);

        this.startItem = new Button("", LocalStrings.getString(64), ImageLoader.buttonStyle);
        this.startItem.setButton(this.startButton);
        this.startItem.setHandler(this);

        addItem(this.startButton);
        setListener(this);
    }

    @Override
    public void onCommand(Button button, Command command) {
        if (command == this && button == this.startButton) {
            Main.instance.setScreen(new MainGameScreen());
        }
    }

    @Override
    public void onItemAction(Button button, Item item) {
        // The item is matched by identity against the one created in the constructor; any other
        // item is ignored.
        if (item == this.startItem) {
            Main.instance.setScreen(new MainGameScreen());
        }
    }


}
