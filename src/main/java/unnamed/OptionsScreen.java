/*
 * Options form with two identical sections, each a name field and an exclusive two-option choice,
 * prefilled from Main.instance.data.settings. Back returns to a new MenuScreen without touching
 * the settings; save copies all four values into the shared settings object, calls save on the
 * data, then returns to the menu.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

public final class OptionsScreen extends UiForm implements CommandHandler {
    private final MenuCommand backButton = new MenuCommand(LocalStrings.getString(65), Command.BACK, 10);
    private final MenuCommand saveButton = new MenuCommand(LocalStrings.getString(114), Command.SCREEN, 10);

    private InputTextField nameFieldA;
    private InputTextField nameFieldB;

    private ChoiceGroup choiceA;
    private ChoiceGroup choiceB;

    public OptionsScreen() {
        super("", ImageLoader.formStyle);

        this.appendText(LocalStrings.getString(45), ImageLoader.textStyle);
        // Accepts any text up to 20 characters, starting from the stored name.
        this.nameFieldA = new InputTextField(LocalStrings.getString(44), Main.instance.data.settings.nameA, 20, TextField.ANY, ImageLoader.fieldStyle);
        this.appendItem(this.nameFieldA);

        this.choiceA = new ChoiceGroup(LocalStrings.getString(43), Choice.EXCLUSIVE, ImageLoader.choiceStyle);
        this.choiceA.append(LocalStrings.getString(42), null, ImageLoader.optionStyle);
        this.choiceA.append(LocalStrings.getString(41), null, ImageLoader.optionStyle);
        // Option 0 stands for a true flag and option 1 for false; onCommand maps back with index
        // == 0, so both places must change together.
        if (Main.instance.data.settings.flagA) {
            this.choiceA.setSelectedIndex(0, true);
        } else {
            this.choiceA.setSelectedIndex(1, true);
        }
        this.appendItem(this.choiceA);

        this.appendText(LocalStrings.getString(46), ImageLoader.textStyle);
        this.nameFieldB = new InputTextField(LocalStrings.getString(44), Main.instance.data.settings.nameB, 20, TextField.ANY, ImageLoader.fieldStyle);
        this.appendItem(this.nameFieldB);

        this.choiceB = new ChoiceGroup(LocalStrings.getString(43), Choice.EXCLUSIVE, ImageLoader.choiceStyle);
        this.choiceB.append(LocalStrings.getString(42), null, ImageLoader.optionStyle);
        this.choiceB.append(LocalStrings.getString(41), null, ImageLoader.optionStyle);
        if (Main.instance.data.settings.flagB) {
            this.choiceB.setSelectedIndex(0, true);
        } else {
            this.choiceB.setSelectedIndex(1, true);
        }
        this.appendItem(this.choiceB);

        this.addCommand(this.backButton);
        this.addCommand(this.saveButton);

        // Registers this form as its own command handler so onCommand receives both buttons.
        this.setListener(this);
    }

    @Override
    public final void onCommand(final MenuCommand cmd, final SizeListener screen) {
        // Commands are matched by identity against this form's own instances; any other command
        // does nothing.
        if (cmd == this.backButton) {
            Main.instance.setScreen(new MenuScreen());
        } else if (cmd == this.saveButton) {
            final SettingsData settings = Main.instance.data.settings;

            // The shared settings object is updated in place before save runs, so the stored data
            // receives all four edited values together.
            settings.nameA = this.nameFieldA.getText();
            settings.nameB = this.nameFieldB.getText();

            settings.flagA = this.choiceA.getSelectedIndex() == 0;
            settings.flagB = this.choiceB.getSelectedIndex() == 0;

            Main.instance.data.save();

            Main.instance.setScreen(new MenuScreen());
        }
    }
}
