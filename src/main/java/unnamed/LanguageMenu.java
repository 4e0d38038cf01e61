/*
 * A form listing one button per language code known to the app's language settings. The button for
 * the current language gets focus. Picking a button switches the language, resets and saves the
 * app data, and returns to the menu screen. The back command returns to the menu with no change.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import javax.microedition.lcdui.Command;

public final class LanguageMenu extends UiForm implements CommandHandler, ItemListener {
    private final MenuCommand selectCommand;
    private final MenuCommand backCommand;
    private final String[] languageCodes;
    private final Button[] languageButtons;
    
    public LanguageMenu() {
        super("", ImageLoader.listFormStyle);
        this.selectCommand = new MenuCommand(LocalStrings.getString(74), Command.OK, 1);
        this.backCommand = new MenuCommand(LocalStrings.getString(64), Command.BACK, 2);
        final String currentCode = Main.instance.language.currentCode;
        this.languageCodes = Main.instance.language.codes;
        // Buttons are built in the same order as languageCodes, so a button's index is also its
        // code's index.
        this.languageButtons = new Button[this.languageCodes.length];
        for (int i = 0; i < this.languageCodes.length; ++i) {
            (this.languageButtons[i] = new Button(null, Main.instance.language.getName(this.languageCodes[i]))).setItemListener(this);
            this.languageButtons[i].setDefaultCommand(this.selectCommand);
            this.insertItem(this.languageButtons[i], ImageLoader.buttonStyle);
            // Focus goes to the button whose code equals the current one. If none matches, no
            // button is focused here.
            if (this.languageCodes[i].equals(currentCode)) {
                this.focusItem(this.languageButtons[i]);
            }
        }
        this.addCommand(this.backCommand);
        this.setListener(this);
    }
    
    @Override
	public final void onCommand(MenuCommand command, SizeListener sender) {
        if (command == this.backCommand) {
            MainCanvas.getDisplay(Main.instance).setDisplayable(new MenuScreen());
        }
    }
    
    @Override
	public final void onItemAction(MenuCommand defaultAction, Item item) {
        // Finds the pressed button by identity. An unknown item leaves index at -1, so only the
        // return to the menu happens.
        int index = -1;
        for (int i = 0; i < this.languageButtons.length; ++i) {
            if (this.languageButtons[i] == item) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            Main.instance.language.setLanguage(this.languageCodes[index]);
            // Changing the language also resets and saves the stored data.
            Main.instance.data.reset();
            Main.instance.data.save();
        }
        MainCanvas.getDisplay(Main.instance).setDisplayable(new MenuScreen());
    }
}
