/*
 * Callback for a menu command and the SizeListener that sent it.
 */
package unnamed;

public interface CommandHandler {
    public void onCommand(MenuCommand command, SizeListener sender);
}
