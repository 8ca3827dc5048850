/*
 * Holds the fixed texts that ScrollScreen shows: index 0 for About, 1 for key-control help and 2
 * for touch-control help, chosen by index in MenuScreen.selectItem.
 */
package mivevan;

public final class HelpTexts {
 /**
  * Breaks are written as \r, which ScrollScreen.setText treats as a line end; entries are read by
  * fixed index, so their order matters.
  */
 public static final String[] texts =
        {
         // about us
		 "Developed By:\r" +
                 "Example Game Studio, Sampletown" +
                 "\rApplication Name:\r" +
                "Fruit Crush Saga\r"+
                "Version No.: 1.0",
		 // help for key controls
            "Select the Fruit to Pull the rows or columns in order to form group of at least three same Fruit."
            + "\rGroup of more then three same Fruit in same row or colum generate a power Fruit."
            + "\rGroup of four Fruit in square shape generate a bomb. "
            + "\rReach target score before the time expires to advance to the next level."
            + "\rGame controls:"
            + "\rSelect Fruit : Select Key/Key 5."
            + "\rMove Fruit Left : Key Left/Key 4."
            + "\rMove Fruit Right : Key Right/Key 6."
            + "\rMove Fruit Up : Key Up/Key 2."
            + "\rMove Fruit Down : Key Down/Key 8.",
		 // help for touch controls
            "Select the Fruit to Pull the rows or columns in order to form group of at least three same Fruit."
            + "\rGroup of more then three same Fruit in same row or colum generate a power Fruit."
            + "\rGroup of four Fruit in square shape generate a bomb. "
            + "\rReach target score before the time expires to advance to the next level."
            + "\rGame controls:"
            + "\rSelect Fruit : tap on Fruit."
            + "\rMove Fruit Left : Drag left."
            + "\rMove Fruit Right : Drag Right."
            + "\rMove Fruit Up : Drag Up."
            + "\rMove Fruit Down : Drag Down."
        };
}
