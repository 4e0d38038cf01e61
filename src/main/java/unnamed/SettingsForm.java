/*
 * Builds an editing form for one game record and writes the edits back on save. The constructor
 * fills a name field, a three-way exclusive choice that encodes the record's two boolean flags,
 * and a multiple choice with one entry per level. A level is ticked where the shared pair set
 * links the game's timestamp to that level's timestamp. onCommand either returns to the menu
 * without touching any data or, on save, copies every control back into the record and the pair
 * set, persists the whole data object and then returns to the menu.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

public final class SettingsForm extends UiForm implements CommandHandler
{
   /** Menu command */
   private final MenuCommand cancelButton = new MenuCommand(LocalStrings.getString(65), 2, 10);
   private final MenuCommand saveButton = new MenuCommand(LocalStrings.getString(114), 1, 10);
   
   private FlaggedRecord currentAction;
   /** Text input field for game name */
   private InputTextField nameField;
   private ChoiceGroup recipientChoice;
   private ChoiceGroup placeChoice;
   /**
    * Set only when no record was passed in, so save appends the freshly built record to the games
    * list instead of editing one already stored there.
    */
   private boolean isNewGame = false;
   
   public SettingsForm(FlaggedRecord selectedGame)
   {
      super("", ImageLoader.formStyle);
      
      // Use selected game or create new one
      currentAction = selectedGame;
      if (currentAction == null)
      {
         isNewGame = true;
         // The creation time doubles as the game's id, which the pair set uses as the first key of
         // each game-level link.
         currentAction = new FlaggedRecord(System.currentTimeMillis(), LocalStrings.getString(37), true, true);
      }
      
      nameField = new InputTextField(LocalStrings.getString(36), currentAction.label, 20, 0, ImageLoader.fieldStyle);
      appendItem(nameField);
      
      String[] difficultyLabels = new String[3];
      difficultyLabels[0] = LocalStrings.getString(31);
      difficultyLabels[1] = LocalStrings.getString(33);
      difficultyLabels[2] = LocalStrings.getString(32);
      recipientChoice = new ChoiceGroup(LocalStrings.getString(35),
            1, ImageLoader.choiceStyle);
      recipientChoice.append(difficultyLabels[0], null, ImageLoader.optionStyle);
      recipientChoice.append(difficultyLabels[1], null, ImageLoader.optionStyle);
      recipientChoice.append(difficultyLabels[2], null, ImageLoader.optionStyle);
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
      
      RecordList levels = Main.instance.data.timedRecords;
      int levelCount = levels.records.size();
      String[] levelNames = new String[levelCount];
      for (int i = 0; i < levelCount; i++)
      {
         levelNames[i] = levels.getRecord(i).label;
      }
      
      // Entry i stands for the level at position i of the levels list; save reads that list again
      // by index, so its order must stay the same while the form is open.
      placeChoice = new ChoiceGroup(LocalStrings.getString(34), 2, ImageLoader.choiceStyle);
      for (int i = 0; i < levelCount; i++)
      {
         placeChoice.append(levelNames[i], null, ImageLoader.optionStyle);
      }
      LongPairSet pairs = Main.instance.data.pairs;
      for (int i = 0; i < levelCount; i++)
      {
         if (pairs.contains(currentAction.timestamp, levels.getRecord(i).timestamp))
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
      // Nothing is written here, so for a new game the freshly built record is simply dropped.
      if (cmd == cancelButton)
      {
         Main.instance.setScreen(new MenuScreen());
      }
      else if (cmd == saveButton)
      {
         if (isNewGame)
         {
            Main.instance.data.flaggedRecords.records.addElement(currentAction);
         }
         currentAction.label = nameField.getText();
         boolean[] selectedDifficulty = new boolean[3];
         recipientChoice.getSelectedFlags(selectedDifficulty);
         // Mirrors the constructor's mapping; if no option is selected the record keeps its
         // previous flags.
         if (selectedDifficulty[0])
         {
            currentAction.enabledFlag = true;
            currentAction.activeFlag = true;
         }
         else if (selectedDifficulty[1])
         {
            currentAction.enabledFlag = true;
            currentAction.activeFlag = false;
         }
         else if (selectedDifficulty[2])
         {
            currentAction.enabledFlag = false;
            currentAction.activeFlag = true;
         }
         RecordList levelList = Main.instance.data.timedRecords;
         int levelCount = levelList.records.size();
         LongPairSet pairs = Main.instance.data.pairs;
         long gameId = currentAction.timestamp;
         // Every level is written whether ticked or not, so a level that was linked before and is
         // now unticked gets its pair set to false.
         for (int i = 0; i < levelCount; i++)
         {
            boolean levelEnabled = placeChoice.isSelected(i);
            pairs.setPair(gameId, levelList.getRecord(i).timestamp, levelEnabled);
         }
         Main.instance.data.save();
         Main.instance.setScreen(new MenuScreen());
      }
   }

}
