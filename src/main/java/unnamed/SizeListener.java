package unnamed;

public interface SizeListener {
    public void sizeChanged(final int oldWidth, final int oldHeight);

    public void addMenuCommand(MenuCommand command);

    public void setListener(CommandHandler handler);
}
