package unnamed;

import de.vcbasic.lovedice.Main;

public final class MenuScreen extends UiForm implements CommandHandler, ItemListener {
    private Button playItem;
    private Button optionsItem;
    private Button scoresItem;
    private Button helpItem;
    private Button aboutItem;
    private final MenuCommand menuGroup;
    private final MenuCommand backGroup;
    private Button backItem;

    public MenuScreen() {
        super("", ImageLoader.formStyle);
        this.menuGroup = new MenuCommand(LocalStrings.getString(74), 4, 1);
        this.backGroup = new MenuCommand(LocalStrings.getString(64), 2, 2);
        (this.playItem = new Button("", LocalStrings.getString(124), ImageLoader.buttonStyle)).setGroup(this.menuGroup);
        this.playItem.setListener(this);
        (this.optionsItem = new Button("", LocalStrings.getString(125), ImageLoader.buttonStyle)).setGroup(this.menuGroup);
        this.optionsItem.setListener(this);
        (this.scoresItem = new Button("", LocalStrings.getString(126), ImageLoader.buttonStyle)).setGroup(this.menuGroup);
        this.scoresItem.setListener(this);
        (this.helpItem = new Button("", LocalStrings.getString(127), ImageLoader.buttonStyle)).setGroup(this.menuGroup);
        this.helpItem.setListener(this);
        (this.aboutItem = new Button("", LocalStrings.getString(128), ImageLoader.buttonStyle)).setGroup(this.menuGroup);
        this.aboutItem.setListener(this);
        this.append(this.playItem);
        this.append(this.optionsItem);
        this.append(this.scoresItem);
        this.append(this.helpItem);
        this.append(this.aboutItem);
        (this.backItem = new Button("", LocalStrings.getString(64), ImageLoader.buttonStyle)).setGroup(this.backGroup);
        this.backItem.setListener(this);
        this.addCommand(this.menuGroup);
        this.addCommand(this.backGroup);
        this.setCommandListener(this);
        this.setSelectedIndex(Main.instance.data.selectedIndex);
    }

    public final void onItemAction(final MenuCommand menuCommand, final Item callback) {
        Main.instance.data.selectedIndex = this.getSelectedIndex();
        if (menuCommand == this.menuGroup) {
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
        if (menuCommand == this.backGroup) {
            Main.instance.setScreen(new MainGameScreen());
        }
    }
}
