/*
 * Builds an editing form for one action record and writes the edits back on save. The constructor
 * fills a name field, a three-way exclusive choice that encodes the record's two boolean flags,
 * and a multiple choice with one entry per place. A place is ticked where the shared pair set
 * links the action's timestamp to that place's timestamp. onCommand either returns to the menu
 * without touching any data or, on save, copies every control back into the record and the pair
 * set, persists the whole data object and then returns to the menu.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

public final class SettingsForm extends UiForm implements CommandHandler
{
   /** Menu command */
   private final MenuCommand cancelButton = new MenuCommand(LocalStrings.getString(65), Command.BACK, 10);
   private final MenuCommand saveButton = new MenuCommand(LocalStrings.getString(114), Command.SCREEN, 10);
   
   private FlaggedRecord currentAction;
   /** Text input field for action name */
   private InputTextField nameField;
   private ChoiceGroup recipientChoice;
   private ChoiceGroup placeChoice;
   /**
    * Set only when no record was passed in, so save appends the freshly built record to the actions
    * list instead of editing one already stored there.
    */
   private boolean isNewAction = false;
   
   public SettingsForm(FlaggedRecord selectedAction)
   {
      super("", ImageLoader.formStyle);
      
      // Use selected action or create new one
      currentAction = selectedAction;
      if (currentAction == null)
      {
         isNewAction = true;
         // The creation time doubles as the action's id, which the pair set uses as the first key of
         // each action-place link.
         currentAction = new FlaggedRecord(System.currentTimeMillis(), LocalStrings.getString(37), true, true);
      }
      
      nameField = new InputTextField(LocalStrings.getString(36), currentAction.label, 20, TextField.ANY, ImageLoader.fieldStyle);
      appendItem(nameField);
      
      String[] recipientLabels = new String[3];
      recipientLabels[0] = LocalStrings.getString(31);
      recipientLabels[1] = LocalStrings.getString(33);
      recipientLabels[2] = LocalStrings.getString(32);
      recipientChoice = new ChoiceGroup(LocalStrings.getString(35),
            Choice.EXCLUSIVE, ImageLoader.choiceStyle);
      recipientChoice.append(recipientLabels[0], null, ImageLoader.optionStyle);
      recipientChoice.append(recipientLabels[1], null, ImageLoader.optionStyle);
      recipientChoice.append(recipientLabels[2], null, ImageLoader.optionStyle);
      // Both flags true selects option 0, enabled only selects option 1 and active only selects
      // option 2; with both flags false nothing is preselected.
      if (currentAction.enabledFlag & currentAction.activeFlag)
      {
         recipientChoice.setSelectedIndex(0, true); 
      }
      else if (currentAction.enabledFlag & !currentAction.activeFlag)
      {
         recipientChoice.setSelectedIndex(1, true);
      }
      else if (!currentAction.enabledFlag & currentAction.activeFlag)
      {
         recipientChoice.setSelectedIndex(2, true);
      }
      appendItem(recipientChoice);
      
      RecordList places = Main.instance.data.timedRecords;
      int placeCount = places.records.size();
      String[] placeNames = new String[placeCount];
      for (int i = 0; i < placeCount; i++)
      {
         placeNames[i] = places.getRecord(i).label;
      }
      
      // Entry i stands for the place at position i of the places list; save reads that list again
      // by index, so its order must stay the same while the form is open.
      placeChoice = new ChoiceGroup(LocalStrings.getString(34), Choice.MULTIPLE, ImageLoader.choiceStyle);
      for (int i = 0; i < placeCount; i++)
      {
         placeChoice.append(placeNames[i], null, ImageLoader.optionStyle);
      }
      LongPairSet pairs = Main.instance.data.pairs;
      for (int i = 0; i < placeCount; i++)
      {
         if (pairs.contains(currentAction.timestamp, places.getRecord(i).timestamp))
         {
            placeChoice.setSelectedIndex(i, true);
         }
      }
      appendItem(placeChoice);
      
      addCommand(cancelButton);
      addCommand(saveButton);
      setListener(this);
   }
   
   public final void onCommand(MenuCommand cmd, SizeListener disp)
   {
      // Nothing is written here, so for a new action the freshly built record is simply dropped.
      if (cmd == cancelButton)
      {
         Main.instance.setScreen(new MenuScreen());
      }
      else if (cmd == saveButton)
      {
         if (isNewAction)
         {
            Main.instance.data.flaggedRecords.records.addElement(currentAction);
         }
         currentAction.label = nameField.getText();
         boolean[] selectedRecipients = new boolean[3];
         recipientChoice.getSelectedFlags(selectedRecipients);
         // Mirrors the constructor's mapping; if no option is selected the record keeps its
         // previous flags.
         if (selectedRecipients[0])
         {
            currentAction.enabledFlag = true;
            currentAction.activeFlag = true;
         }
         else if (selectedRecipients[1])
         {
            currentAction.enabledFlag = true;
            currentAction.activeFlag = false;
         }
         else if (selectedRecipients[2])
         {
            currentAction.enabledFlag = false;
            currentAction.activeFlag = true;
         }
         RecordList places = Main.instance.data.timedRecords;
         int placeCount = places.records.size();
         LongPairSet pairs = Main.instance.data.pairs;
         long actionId = currentAction.timestamp;
         // Every place is written whether ticked or not, so a place that was linked before and is
         // now unticked gets its pair set to false.
         for (int i = 0; i < placeCount; i++)
         {
            pairs.setPair(actionId, places.getRecord(i).timestamp, placeChoice.isSelected(i));
         }
         Main.instance.data.save();
         Main.instance.setScreen(new MenuScreen());
      }
   }

}
