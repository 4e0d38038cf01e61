/*
 * Lets the user pick the interface language from the codes the language object provides, with the
 * current one preselected. languageCodes and languageItems are parallel arrays, so an item's
 * position gives its code. Choosing a language sets it, resets and saves the shared data, and
 * returns to the main screen. The back button returns without any change.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

public final class LanguageScreen extends BaseScreen implements CommandHandler, ItemListener {

    private final Button confirmButton;
    private final Button backButton;
    private final String[] languageCodes;
    private final Button[] languageItems;

    public LanguageScreen() {
        super("", ImageLoader.listFormStyle);

        /* action button */
        this.confirmButton = new Button(LocalStrings.getString(74), 4, 1);

        /* back button */
        this.backButton = new Button(LocalStrings.getString(64), 2, 2);

        /* language list */
        String current = Main.instance.language.currentCode;

        this.languageCodes = Main.instance.language.codes;
        this.languageItems = new Button[languageCodes.length];

        for (int i = 0; i < languageCodes.length; i++) {
            this.languageItems[i] = new Button(null, Main.instance.language.getName(languageCodes[i]));
            this.languageItems[i].setHandler(this);
            this.languageItems[i].setButton(this.confirmButton);

            this.addItem(this.languageItems[i], ImageLoader.buttonStyle);

            // Codes are compared with equals, so the current code only needs the same text, not
            // the same object.
            if (languageCodes[i].equals(current)) {
                this.select(languageItems[i]);
            }
        }

        this.addItem(this.backButton);
        this.setListener(this);
    }

    @Override
    public void onCommand(Button button, Command command) {
        if (button == this.backButton) {
            Display.getDisplay(Main.instance).show(new MenuScreen());
        }
    }

    @Override
    public void onItemAction(Button button, Item item) {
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
        Display.getDisplay(Main.instance).show(new MenuScreen());
    }

}
