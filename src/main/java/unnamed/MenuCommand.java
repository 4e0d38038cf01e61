/*
 * Wraps an LCDUI Command so that it keeps its own label, long label, type and priority, and can
 * route itself to a handler. The private constructor hands the platform SCREEN for type 100, but
 * the field keeps 100. It likewise hands the platform an empty string for a null label, while the
 * field keeps null. equals and hashCode look only at label, priority and type. dispatch first
 * tries the item's listener, walking up through Scrollable parents to one that lists this command,
 * and otherwise falls back to the screen's command handler.
 */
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

    Style style;

    private String label;

    public MenuCommand(String label, int commandType, int priority)
    {
        this(label, label, commandType, priority, null);
    }

    private MenuCommand(String label, String longLabel, int commandType, int priority, Style style)
    {
        // Only the superclass sees the substituted values, so getLabel and getCommandType still
        // return null and 100 where the platform sees an empty string and SCREEN.
        super((label == null ? "" : label), longLabel, (commandType == 100 ? SCREEN : commandType), priority);
        this.label = label;
        this.longLabel = longLabel;
        this.commandType = commandType;
        this.priority = priority;
        this.style = null;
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
        MenuCommand command = (MenuCommand) other;
        // Commands are equal when priority, type and label match, and two null labels count as a
        // match; the long label and style are not compared.
        return (command.priority == this.priority && command.commandType == this.commandType) & 
                (command.label != null ? command.label.equals(this.label) : this.label == null);
    }

    // Override Object.hashCode(). 
    public final int hashCode()
    {
        int hash = 0;
        if (this.label != null)
        {
            hash = this.label.hashCode();
        }
        // Only fields that equals compares are mixed in, so equal commands hash alike; for
        // example, a null label with priority 1 and type 4 gives 0 | 1 | (4 << 3) = 33.
        return hash | this.priority | (this.commandType << 3);
    }

    public final boolean dispatch(Item item, SizeListener screen)
    {
        if (item != null)
        {
            ItemListener itemListener = item.getItemListener();
            if (itemListener != null)
            {
                // walk up to the nearest screen that knows this command.
                while (item instanceof Scrollable)
                {
                    // Stops at the first Scrollable that lists this command, otherwise climbs to
                    // its parent, and ends at the first non-Scrollable item or at null.
                    if (item.commands != null && item.commands.contains(this))
                    {
                        break;
                    }
                    item = ((Scrollable) item).getParent();
                }
                // The item reached by the walk fires if it lists this command or has it, by
                // identity, as its own command; the listener used is still the one taken from the
                // starting item.
                if (item != null && (item.commands != null && item.commands.contains(this) || item.getCommand() == this))
                {
                    itemListener.onItemAction(this, item);
                    return true;
                }
            }
        }
        if (screen != null)
        {
            CommandHandler handler = null;
            // Only an ItemContainer carries a command handler, so for other screens, or when no
            // handler is set, false reports the command as unhandled.
            if ((screen instanceof ItemContainer))
            {
                handler = ((ItemContainer) screen).commandHandler;
            }
            if (handler != null)
            {
                handler.onCommand(this, screen);
                return true;
            }
        }
        return false;
    }
}
