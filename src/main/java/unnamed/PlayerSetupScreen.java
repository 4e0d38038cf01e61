package unnamed;

import de.vcbasic.lovedice.Main;

public final class PlayerSetupScreen extends UiForm implements CommandHandler
{
    private final MenuCommand cancelButton;

    private final MenuCommand saveButton;

    private TimedRecord currentPlace;

    private InputTextField nameField;

    private ChoiceGroup actionChoice;

    private boolean newRecord;

    public PlayerSetupScreen(TimedRecord record)
    {
        super("", ImageLoader.formStyle);
        this.newRecord = false;
        this.cancelButton = new MenuCommand(LocalStrings.getString(65), 2, 10);
        this.saveButton = new MenuCommand(LocalStrings.getString(114), 1, 10);
        this.currentPlace = record;
        if (this.currentPlace == null)
        {
            this.newRecord = true;
            this.currentPlace = new TimedRecord(System.currentTimeMillis(), LocalStrings.getString(29));
        }
        this.appendItem(this.nameField = new InputTextField(LocalStrings.getString(28), this.currentPlace.label, 20, 0, ImageLoader.fieldStyle));
        final int length = Main.instance.data.flaggedRecords.records.size();
        final FlaggedRecordList flaggedRecords = Main.instance.data.flaggedRecords;
        final String[] array = new String[length];
        for (int i = 0; i < length; ++i)
        {
            array[i] = flaggedRecords.getRecord(i).label;
        }
        this.actionChoice = new ChoiceGroup(LocalStrings.getString(27), 2, ImageLoader.choiceStyle);
        for (int j = 0; j < length; ++j)
        {
            this.actionChoice.append(array[j], null, ImageLoader.optionStyle);
        }
        final LongPairSet pairs = Main.instance.data.pairs;
        for (int k = 0; k < length; ++k)
        {
            if (pairs.contains(flaggedRecords.getRecord(k).timestamp, this.currentPlace.timestamp))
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
            if (this.newRecord)
            {
                Main.instance.data.timedRecords.records.addElement(this.currentPlace);
            }
            this.currentPlace.label = this.nameField.getText();
            final int size = Main.instance.data.flaggedRecords.records.size();
            final FlaggedRecordList flaggedRecords = Main.instance.data.flaggedRecords;
            final LongPairSet pairs = Main.instance.data.pairs;
            final long timestamp = this.currentPlace.timestamp;
            for (int i = 0; i < size; ++i)
            {
                final boolean selected = this.actionChoice.isSelected(i);
                final long timestamp2 = flaggedRecords.getRecord(i).timestamp;
                pairs.setPair(timestamp2, timestamp, selected);
            }
            Main.instance.data.save();
            Main.instance.setScreen(new MainMenuScreen());
        }
    }
}
