package unnamed;

import de.vcbasic.lovedice.Main;

public final class MenuScreen extends UiForm implements CommandHandler, ItemListener {
    private Button playItem;
    private Button optionsItem;
    private Button scoresItem;
    private Button helpItem;
    private Button aboutItem;
    private final MenuCommand selectCommand;
    private final MenuCommand backCommand;
    private Button backItem;

    public MenuScreen() {
        super("", ImageLoader.formStyle);
        this.selectCommand = new MenuCommand(LocalStrings.getString(74), 4, 1);
        this.backCommand = new MenuCommand(LocalStrings.getString(64), 2, 2);
        (this.playItem = new Button("", LocalStrings.getString(124), ImageLoader.buttonStyle)).setDefaultCommand(this.selectCommand);
        this.playItem.setItemListener(this);
        (this.optionsItem = new Button("", LocalStrings.getString(125), ImageLoader.buttonStyle)).setDefaultCommand(this.selectCommand);
        this.optionsItem.setItemListener(this);
        (this.scoresItem = new Button("", LocalStrings.getString(126), ImageLoader.buttonStyle)).setDefaultCommand(this.selectCommand);
        this.scoresItem.setItemListener(this);
        (this.helpItem = new Button("", LocalStrings.getString(127), ImageLoader.buttonStyle)).setDefaultCommand(this.selectCommand);
        this.helpItem.setItemListener(this);
        (this.aboutItem = new Button("", LocalStrings.getString(128), ImageLoader.buttonStyle)).setDefaultCommand(this.selectCommand);
        this.aboutItem.setItemListener(this);
        this.appendItem(this.playItem);
        this.appendItem(this.optionsItem);
        this.appendItem(this.scoresItem);
        this.appendItem(this.helpItem);
        this.appendItem(this.aboutItem);
        (this.backItem = new Button("", LocalStrings.getString(64), ImageLoader.buttonStyle)).setDefaultCommand(this.backCommand);
        this.backItem.setItemListener(this);
        this.addCommand(this.selectCommand);
        this.addCommand(this.backCommand);
        this.setListener(this);
        this.setSelectedIndex(Main.instance.data.selectedIndex);
    }

    public final void onItemAction(final MenuCommand menuCommand, final Item callback) {
        Main.instance.data.selectedIndex = this.getSelectedIndex();
        if (menuCommand == this.selectCommand) {
            if (callback == this.playItem) {
                Main.instance.setScreen(new LanguageMenu());
                return;
            }
            if (callback == this.optionsItem) {
                Main.instance.setScreen(new SaveListScreen());
                return;
            }
            if (callback == this.scoresItem) {
                Main.instance.setScreen(new MainMenuScreen());
                return;
            }
            if (callback == this.helpItem) {
                Main.instance.setScreen(new OptionsScreen());
                return;
            }
            if (callback == this.aboutItem) {
                Main.instance.setScreen(new ConfirmMenu());
                return;
            }
        }
        else if (callback == this.backItem) {
            Main.instance.setScreen(new MainGameScreen());
        }
    }

    public final void onCommand(final MenuCommand menuCommand, final SizeListener sizeListener) {
        if (menuCommand == this.backCommand) {
            Main.instance.setScreen(new MainGameScreen());
        }
    }
}
