/*
 * Edits or creates a TimedRecord: its label and which flagged records are linked to it. Links are
 * kept in the shared LongPairSet as pairs of (flagged record timestamp, this record's timestamp),
 * so timestamps act as ids. The constructor ticks the options whose pair exists. On save, a new
 * record is appended, every pair is rewritten from the checkboxes, the data is saved, and the
 * screen returns to MainMenuScreen. Cancel returns without changing anything.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

public final class PlayerSetupScreen extends UiForm implements CommandHandler
{
    private final MenuCommand cancelButton;

    private final MenuCommand saveButton;

    /**
     * When the constructor gets null, this holds a fresh record, and newRecord marks that it must
     * be added to timedRecords on save.
     */
    private TimedRecord currentPlace;

    private InputTextField nameField;

    private ChoiceGroup actionChoice;

    private boolean newRecord;

    public PlayerSetupScreen(TimedRecord record)
    {
        super("", ImageLoader.formStyle);
        this.newRecord = false;
        this.cancelButton = new MenuCommand(LocalStrings.getString(65), Command.BACK, 10);
        this.saveButton = new MenuCommand(LocalStrings.getString(114), Command.SCREEN, 10);
        this.currentPlace = record;
        if (this.currentPlace == null)
        {
            this.newRecord = true;
            // Its creation time becomes the id that pairs refer to.
            this.currentPlace = new TimedRecord(System.currentTimeMillis(), LocalStrings.getString(29));
        }
        this.appendItem(this.nameField = new InputTextField(LocalStrings.getString(28), this.currentPlace.label, 20, TextField.ANY, ImageLoader.fieldStyle));
        // Choice index k stands for flaggedRecords index k. The constructor and onCommand both
        // rely on that order not changing while the screen is open.
        final int actionCount = Main.instance.data.flaggedRecords.records.size();
        final FlaggedRecordList actions = Main.instance.data.flaggedRecords;
        final String[] actionNames = new String[actionCount];
        for (int i = 0; i < actionCount; ++i)
        {
            actionNames[i] = actions.getRecord(i).label;
        }
        this.actionChoice = new ChoiceGroup(LocalStrings.getString(27), Choice.MULTIPLE, ImageLoader.choiceStyle);
        for (int j = 0; j < actionCount; ++j)
        {
            this.actionChoice.append(actionNames[j], null, ImageLoader.optionStyle);
        }
        final LongPairSet pairs = Main.instance.data.pairs;
        for (int k = 0; k < actionCount; ++k)
        {
            // Options whose pair already exists start ticked.
            if (pairs.contains(actions.getRecord(k).timestamp, this.currentPlace.timestamp))
            {
                this.actionChoice.setSelectedIndex(k, true);
            }
        }
        this.appendItem(this.actionChoice);
        this.addCommand(this.cancelButton);
        this.addCommand(this.saveButton);
        this.setListener(this);
    }

    public final void onCommand(final MenuCommand menuCommand, final SizeListener sizeListener)
    {
        if (menuCommand == this.cancelButton)
        {
            Main.instance.setScreen(new MainMenuScreen());
            return;
        }
        if (menuCommand == this.saveButton)
        {
            // A new record enters the list only here, so cancelling leaves timedRecords untouched.
            if (this.newRecord)
            {
                Main.instance.data.timedRecords.records.addElement(this.currentPlace);
            }
            this.currentPlace.label = this.nameField.getText();
            final int actionCount = Main.instance.data.flaggedRecords.records.size();
            final FlaggedRecordList actions = Main.instance.data.flaggedRecords;
            final LongPairSet pairs = Main.instance.data.pairs;
            final long placeId = this.currentPlace.timestamp;
            for (int i = 0; i < actionCount; ++i)
            {
                // Every flagged record's pair is set to its checkbox state, so unticked options
                // are written as well as ticked ones.
                pairs.setPair(actions.getRecord(i).timestamp, placeId, this.actionChoice.isSelected(i));
            }
            Main.instance.data.save();
            Main.instance.setScreen(new MainMenuScreen());
        }
    }
}
