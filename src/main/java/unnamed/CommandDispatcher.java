package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Forwards only MenuCommand actions to the menu handler and ignores all other commands.
 */
public final class CommandDispatcher implements CommandListener {

    private CommandHandler handler;
    private SizeListener target;

    public CommandDispatcher(CommandHandler handler, SizeListener target) {
        this.handler = handler;
        this.target = target;
    }

    public final void commandAction(Command c, Displayable d) {
        if (c instanceof MenuCommand) {
            // The target is fixed at construction, not taken from the displayable that sent the
            // command.
            this.handler.onCommand((MenuCommand) c, target);
        }
    }
}
