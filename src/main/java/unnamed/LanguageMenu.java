package unnamed;

import de.vcbasic.lovedice.Main;

public final class LanguageMenu extends UiForm implements CommandHandler, ItemListener {
    private final MenuCommand selectCommand;
    private final MenuCommand backCommand;
    private final String[] languageNames;
    private final Button[] languageButtons;
    
    public LanguageMenu() {
        super("", ImageLoader.listFormStyle);
        this.selectCommand = new MenuCommand(LocalStrings.getString(74), 4, 1);
        this.backCommand = new MenuCommand(LocalStrings.getString(64), 2, 2);
        final String callerId = Main.instance.language.currentCode;
        this.languageNames = Main.instance.language.codes;
        this.languageButtons = new Button[this.languageNames.length];
        for (int i = 0; i < this.languageNames.length; ++i) {
            (this.languageButtons[i] = new Button(null, Main.instance.language.getName(this.languageNames[i]))).setItemListener((ItemListener)this);
            this.languageButtons[i].setDefaultCommand(this.selectCommand);
            this.insertItem(this.languageButtons[i], ImageLoader.buttonStyle);
            if (this.languageNames[i].equals(callerId)) {
                this.focusItem(this.languageButtons[i]);
            }
        }
        this.addCommand(this.backCommand);
        this.setListener((CommandHandler)this);
    }
    
    @Override
	public final void onCommand(MenuCommand command, SizeListener sender) {
        if (command == this.backCommand) {
            MainCanvas.getDisplay(Main.instance).setDisplayable((SizeListener)new MenuScreen());
        }
    }
    
    @Override
	public final void onItemAction(MenuCommand defaultAction, Item item) {
        int index = -1;
        Button[] languageButtons;
        for (int length = (languageButtons = this.languageButtons).length, i = 0; i < length; ++i) {
            if (languageButtons[i] == item) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            Main.instance.language.setLanguage(this.languageNames[index]);
            Main.instance.data.reset();
            Main.instance.data.save();
        }
        MainCanvas.getDisplay(Main.instance).setDisplayable((SizeListener)new MenuScreen());
    }
}
