package unnamed;

import javax.microedition.lcdui.Command;

/**
 * List container that clears its selected command when null is removed.
 */
public final class ListMenu extends ItemContainer {

    /**
     * Shared by all lists and built when the class loads, so LocalStrings must be ready by then.
     */
    public static MenuCommand selectCommand = new MenuCommand(LocalStrings.getString(74), Command.ITEM, 3);
    private MenuCommand selectedCommand;

    public final void removeCommand(MenuCommand command) {
        if (command == null) {
            this.selectedCommand = null;
        }
        // The base method throws on null, so clearing selectedCommand happens first and the
        // removal then fails.
        super.removeCommand(command);
    }

    protected final String getTypeName() {
        return "list";
    }
}
