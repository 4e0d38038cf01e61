package unnamed;

/**
 * A text item with a label; given a command it takes the focus, and FIRE sends the command to its
 * item listener.
 */
public class Button extends Item {

    public Button(String label, String text) {
        this(label, text, null);
    }

    public Button(String label, String text, Style style) {
        this(label, text, 0, style);
    }

    public Button(String label, String text, int appearanceMode, Style style) {
        super(text, null, style);
        this.label = label;
        this.appearanceMode = appearanceMode;
    }

    public final void setDefaultCommand(MenuCommand command) {
        this.defaultCommand = command;
        addCommand(command);
    }

    public final void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    public final void addCommand(MenuCommand command) {
        if (this.commands == null) {
            this.commands = new IdentityList();
        }
        if (!this.commands.contains(command)) {
            this.commands.add(command);
        }
        if (this.appearanceMode == 0) {
            this.appearanceMode = 3;
        }
    }
}
