package unnamed;

/**
 * An ItemContainer that dismisses itself once its timeout has passed since it
 * was shown, returning to the screen that was current before it. The timeout
 * is switched off once more than one command has been added at a time.
 */
public final class AlertScreen extends ItemContainer implements CommandHandler
{

    private static MenuCommand backCommand = ImageLoader.defaultCommand;

    /**
     * Measured in milliseconds, after which the screen dismisses itself;
     * -2 switches the timeout off.
     */
    private int timeoutMs = 3000;

    /**
     * Time at which the screen was last shown.
     */
    private long shownAt;

    /**
     * Item that shows the title text inside the screen.
     */
    private Item titleItem;

    /**
     * Screen that was navigated from, to go back to some useful screen.
     * <p>
     * May be null.
     */
    protected SizeListener previous;

    private int commandCount;

    public final void addCommand(MenuCommand command)
    {

        super.removeCommand(backCommand);
        super.addCommand(command);

        commandCount++;

        if (commandCount > 1)
        {
            timeoutMs = -2; //switch the timeout off
        }
    }

    public final void removeCommand(MenuCommand command)
    {
        super.removeCommand(command);
        commandCount--;

        if (commandCount == 0)
        {
            super.addCommand(backCommand); //if zero, reset to back-command
        }
    }

    public final void setListener(CommandHandler listener)
    {
        if (listener == null)
        {
            super.setListener(this);
        } else {
            super.setListener(listener);
        }
    }

    protected final String getTypeName()
    {
        return "alert";
    }

    public final void update(long currentTime, ClipRegion r)
    {
        super.update(currentTime, r);
        if (this.titleItem != null)
        {
            this.titleItem.handleTimer(currentTime, r);
        }
        if (timeoutMs != -2)
        {
            if (currentTime - shownAt > timeoutMs)
            {
                onCommand(backCommand, this);
            }
        }
    }

    public final void onCommand(MenuCommand cmd, SizeListener listener)
    {
        if (this.previous == null)
        {
            return;
        };
        SizeListener prev = this.previous;
        this.previous = null;
        MainCanvas.canvas.show(prev);
    }

    public final void onShow()
    {
        this.shownAt = System.currentTimeMillis();
        if (this.titleItem == null && getTitle() != null)
        {
            // move the title into an item inside the screen.
            String title = getTitle();
            if (this.titleItem == null)
            {
                Style style = null;
                if (style == null)
                {
                    this.titleItem = new Item(title, null);
                } else {
                    this.titleItem = new Item(title, null, style);
                }
                this.titleItem.preferredWeight = 0;
                this.items.add(this.titleItem);
            }
            this.titleItem.setContent(title);
            setTitle(null);
        }
        if (this.previous == null)
        {
            //intercept and remember if screen navigated from.
            SizeListener current = MainCanvas.canvas.current;
            if (current != this && current != null)
            {
                this.previous = current;
            }
        }
        super.onShow();
    }

    public final void setStyle(Style style)
    {
        super.setStyle(style);
    }
}
