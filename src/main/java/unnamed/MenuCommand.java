package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Extends javax.microedition.lcdui.Command.
 */
public final class MenuCommand extends Command
{
    private String longLabel;

    private int commandType;

    private int priority;

    Style listener;

    private String label;

    public MenuCommand(String label, int commandType, int priority)
    {
        this(label, label, commandType, priority, null);
    }

    private MenuCommand(String label, String longLabel, int commandType, int priority, Style style)
    {
        super((label == null ? "" : label), longLabel, (commandType == 100 ? SCREEN : commandType), priority);
        this.label = label;
        this.longLabel = longLabel;
        this.commandType = commandType;
        this.priority = priority;
        this.listener = null;
    }

    public final String getLabel()
    {
        return this.label;
    }

    public final String getLongLabel()
    {
        return this.longLabel;
    }

    public final int getCommandType()
    {
        return this.commandType;
    }

    public final int getPriority()
    {
        return this.priority;
    }

    // Override Object.equals(Object). 
    public final boolean equals(Object other)
    {
        if (!(other instanceof MenuCommand))
        {
            return false;
        }
        MenuCommand menu = (MenuCommand) other;
        boolean same = (menu.priority == this.priority && menu.commandType == this.commandType) & 
                (menu.label != null ? menu.label.equals(this.label) : this.label == null);
        return same;
    }

    // Override Object.hashCode(). 
    public final int hashCode()
    {
        int hash = 0;
        if (this.label != null)
        {
            hash = this.label.hashCode();
        };
        int p = hash | this.priority;
        int t = (this.commandType << 3);
        return p | t;
    }

    public final boolean dispatch(Item cb, SizeListener listener)
    {
        if (cb != null)
        {
            ItemListener itemListener = cb.getItemListener();
            if (itemListener != null)
            {
                // walk up to the nearest screen that knows this command.
                while (cb instanceof Scrollable)
                {
                    if (cb.listenerField != null && cb.listenerField.contains(this))
                    {
                        break;
                    }
                    cb = ((Scrollable) cb).getParentScreen();
                }
                if (cb != null && (cb.listenerField != null && cb.listenerField.contains(this) || cb.getCommand() == this))
                {
                    itemListener.onItemAction(this, cb);
                    return true;
                }
            }
        }
        if (listener != null)
        {
            CommandHandler handler = null;
            if ((listener instanceof ItemContainer))
            {
                handler = ((ItemContainer) listener).commandHandler;
            }
            if (handler != null)
            {
                handler.onCommand(this, listener);
                return true;
            }
        }
        return false;
    }
}
