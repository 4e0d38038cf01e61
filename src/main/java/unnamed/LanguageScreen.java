/*
 * Lets the user pick the interface language from the codes the language object provides, with the
 * current one preselected. languageCodes and languageItems are parallel arrays, so an item's
 * position gives its code. Choosing a language sets it, resets and saves the shared data, and
 * returns to the main screen. The back button returns without any change.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import javax.microedition.lcdui.Command;

public final class LanguageScreen extends UiForm implements CommandHandler, ItemListener {

    private final MenuCommand confirmButton;
    private final MenuCommand backButton;
    private final String[] languageCodes;
    private final Button[] languageItems;

    public LanguageScreen() {
        super("", ImageLoader.listFormStyle);

        /* action button */
        this.confirmButton = new MenuCommand(LocalStrings.getString(74), Command.OK, 1);

        /* back button */
        this.backButton = new MenuCommand(LocalStrings.getString(64), Command.BACK, 2);

        /* language list */
        String current = Main.instance.language.currentCode;

        this.languageCodes = Main.instance.language.codes;
        this.languageItems = new Button[languageCodes.length];

        for (int i = 0; i < languageCodes.length; i++) {
            this.languageItems[i] = new Button(null, Main.instance.language.getName(languageCodes[i]));
            this.languageItems[i].setItemListener(this);
            this.languageItems[i].setDefaultCommand(this.confirmButton);

            this.insertItem(this.languageItems[i], ImageLoader.buttonStyle);

            // Codes are compared with equals, so the current code only needs the same text, not
            // the same object.
            if (languageCodes[i].equals(current)) {
                this.focusItem(languageItems[i]);
            }
        }

        this.addCommand(this.backButton);
        this.setListener(this);
    }

    @Override
    public void onCommand(MenuCommand button, SizeListener sender) {
        if (button == this.backButton) {
            MainCanvas.getDisplay(Main.instance).show(new MenuScreen());
        }
    }

    @Override
    public void onItemAction(MenuCommand button, Item item) {
        /* find index of selected item */
        int selection = -1;

        // Items are found by identity; the loop stops at the first match and leaves -1 for an item
        // that is not in the list.
        for (int i = 0; i < this.languageItems.length; i++) {
            if (this.languageItems[i] == item) {
                selection = i;
                break;
            }
        }

        if (selection >= 0) {
            Main.instance.language.setLanguage(this.languageCodes[selection]);
            Main.instance.data.reset();
            Main.instance.data.save();
        }

        // The main screen is shown even when no language matched.
        MainCanvas.getDisplay(Main.instance).show(new MenuScreen());
    }

}
