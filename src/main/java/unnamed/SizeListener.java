/*
 * Screen contract: size-change callback, menu command registration and command-handler assignment.
 */
package unnamed;

public interface SizeListener {
    public void sizeChanged(final int width, final int height);

    public void addMenuCommand(MenuCommand command);

    public void setListener(CommandHandler handler);
}
