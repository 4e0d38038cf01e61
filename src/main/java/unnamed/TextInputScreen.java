/*
 * Wraps the platform TextBox so it can be used through the SizeListener interface. Commands are
 * routed to a CommandHandler through a CommandDispatcher.
 */
package unnamed;

import javax.microedition.lcdui.TextBox;

public final class TextInputScreen extends TextBox implements SizeListener {

    public TextInputScreen(final String title, final String text, final int maxSize, final int constraints) {
        super(title, text, maxSize, constraints);
    }

    @Override
	public final void addMenuCommand(MenuCommand command) {
        addCommand(command);
    }

    @Override
	public final void setListener(CommandHandler handler) {
    	// Each call installs a new dispatcher, which replaces the previous listener.
    	setCommandListener(new CommandDispatcher(handler, this));
    }

    @Override
	public final void sizeChanged(int width, int height) {
    }
}
