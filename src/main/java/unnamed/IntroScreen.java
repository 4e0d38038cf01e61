/*
 * Shows the intro text with a single start choice that leads to the dice screen, reachable from
 * the start button or the start menu item.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

public final class IntroScreen extends BaseScreen implements CommandHandler, SelectListener {

    private Button startButton = new Button(Strings.get(64), 2, 10);
    private final MenuItem startItem;

    public IntroScreen() {
        super("", ResourceIds.messageLayout);

        addText(Strings.get(62), ResourceIds.introTextStyle);

        this.startItem = new MenuItem("", Strings.get(64), ResourceIds.itemStyle);
        this.startItem.setButton(this.startButton);
        this.startItem.setHandler(this);

        addItem(this.startButton);
        setListener(this);
    }

    @Override
    public void onCommand(Button button, Command command) {
        if (command == this && button == this.startButton) {
            Main.instance.setScreen(new DiceScreen());
        }
    }

    @Override
    public void onItemCommand(Button button, Item item) {
        // The item is matched by identity against the one created in the constructor; any other
        // item is ignored.
        if (item == this.startItem) {
            Main.instance.setScreen(new DiceScreen());
        }
    }


}
