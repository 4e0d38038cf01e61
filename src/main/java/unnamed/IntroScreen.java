/*
 * Shows the intro text with a single start choice that leads to the dice screen, reachable from
 * the start button or the start menu item.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import javax.microedition.lcdui.Command;

public final class IntroScreen extends UiForm implements CommandHandler, ItemListener {

    private MenuCommand startButton = new MenuCommand(LocalStrings.getString(64), Command.BACK, 10);
    private final Button startItem;

    public IntroScreen() {
        super("", ImageLoader.formStyle);

        appendText(LocalStrings.getString(62), ImageLoader.infoTextStyle);

        this.startItem = new Button("", LocalStrings.getString(64), ImageLoader.buttonStyle);
        this.startItem.setDefaultCommand(this.startButton);
        this.startItem.setItemListener(this);
        appendItem(this.startItem);

        addCommand(this.startButton);
        setListener(this);
    }

    @Override
    public void onCommand(MenuCommand button, SizeListener sender) {
        if (sender == this && button == this.startButton) {
            Main.instance.setScreen(new MainGameScreen());
        }
    }

    @Override
    public void onItemAction(MenuCommand button, Item item) {
        // The item is matched by identity against the one created in the constructor; any other
        // item is ignored.
        if (item == this.startItem) {
            Main.instance.setScreen(new MainGameScreen());
        }
    }


}
