/*
 * Builds a menu form with five option buttons appended, plus a back button that has its own
 * command. The cursor position lives in Main.instance.data.selectedIndex. The constructor restores
 * it and every item action stores it again, so a rebuilt menu opens on the same entry. The select
 * command opens the screen matching the chosen button, and the back command returns to
 * MainGameScreen.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import javax.microedition.lcdui.Command;

public final class MenuScreen extends UiForm implements CommandHandler, ItemListener {
    private Button languageItem;
    private Button actionsItem;
    private Button placesItem;
    private Button playersItem;
    private Button resetItem;
    private final MenuCommand selectCommand;
    private final MenuCommand backCommand;
    private Button backItem;

    public MenuScreen() {
        super("", ImageLoader.formStyle);
        this.selectCommand = new MenuCommand(LocalStrings.getString(74), Command.OK, 1);
        this.backCommand = new MenuCommand(LocalStrings.getString(64), Command.BACK, 2);
        (this.languageItem = new Button("", LocalStrings.getString(124), ImageLoader.buttonStyle)).setDefaultCommand(this.selectCommand);
        this.languageItem.setItemListener(this);
        (this.actionsItem = new Button("", LocalStrings.getString(125), ImageLoader.buttonStyle)).setDefaultCommand(this.selectCommand);
        this.actionsItem.setItemListener(this);
        (this.placesItem = new Button("", LocalStrings.getString(126), ImageLoader.buttonStyle)).setDefaultCommand(this.selectCommand);
        this.placesItem.setItemListener(this);
        (this.playersItem = new Button("", LocalStrings.getString(127), ImageLoader.buttonStyle)).setDefaultCommand(this.selectCommand);
        this.playersItem.setItemListener(this);
        (this.resetItem = new Button("", LocalStrings.getString(128), ImageLoader.buttonStyle)).setDefaultCommand(this.selectCommand);
        this.resetItem.setItemListener(this);
        this.appendItem(this.languageItem);
        this.appendItem(this.actionsItem);
        this.appendItem(this.placesItem);
        this.appendItem(this.playersItem);
        this.appendItem(this.resetItem);
        (this.backItem = new Button("", LocalStrings.getString(64), ImageLoader.buttonStyle)).setDefaultCommand(this.backCommand);
        this.backItem.setItemListener(this);
        this.addCommand(this.selectCommand);
        this.addCommand(this.backCommand);
        this.setListener(this);
        // This runs after the items are appended, so the saved index points into the filled list.
        this.setSelectedIndex(Main.instance.data.selectedIndex);
    }

    public final void onItemAction(final MenuCommand menuCommand, final Item item) {
        // The selection is stored before any screen switch, so a later MenuScreen starts on this
        // entry.
        Main.instance.data.selectedIndex = this.getSelectedIndex();
        // With selectCommand, an item that is none of the five buttons leads to no screen change.
        if (menuCommand == this.selectCommand) {
            if (item == this.languageItem) {
                Main.instance.setScreen(new LanguageMenu());
                return;
            }
            if (item == this.actionsItem) {
                Main.instance.setScreen(new SaveListScreen());
                return;
            }
            if (item == this.placesItem) {
                Main.instance.setScreen(new MainMenuScreen());
                return;
            }
            if (item == this.playersItem) {
                Main.instance.setScreen(new OptionsScreen());
                return;
            }
            if (item == this.resetItem) {
                Main.instance.setScreen(new ConfirmMenu());
                return;
            }
        }
        else if (item == this.backItem) {
            Main.instance.setScreen(new MainGameScreen());
        }
    }

    public final void onCommand(final MenuCommand menuCommand, final SizeListener sizeListener) {
        // Only backCommand is handled here; every other command is ignored.
        if (menuCommand == this.backCommand) {
            Main.instance.setScreen(new MainGameScreen());
        }
    }
}
