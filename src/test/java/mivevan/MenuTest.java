/*
 * Drives the main menu, the About and Help text screens, the sound toggle and the exit prompt with
 * keys and taps. Menu buttons are tapped at x 88 and y 106 + 20 * index + 9, the middle of each
 * 20-pixel row, and (165, 212) is the back button. The text screens are read by reflection on
 * ScrollScreen's private lines, lineCount and firstLine.
 */
package mivevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class MenuTest {

    static String soundLabel() {
        // Trimmed because a label can carry padding spaces, as the settings menu's " Sound On "
        // does.
        return Phone.game.menuScreen.menuItems[2].trim();
    }

    /** The wrapped text that the About or Help screen holds. */
    static String shownText() {
        ScrollScreen panel = Phone.game.menuScreen.textPanel;
        String[] lines = (String[]) Phone.field(panel, "lines");
        StringBuilder text = new StringBuilder();
        // Lines are joined with nothing between them, so a phrase checked with contains has to
        // survive the wrapping.
        for (int i = 0; i < (Integer) Phone.field(panel, "lineCount"); i++) {
            text.append(lines[i]);
        }
        return text.toString();
    }

    static int firstLine() {
        // The scroll position, counted in lines; Down raises it by one.
        return (Integer) Phone.field(Phone.game.menuScreen.textPanel, "firstLine");
    }

    @Test
    public void upAndDownMoveTheHighlightAndWrapAndFireOpensTheItem() {
        MenuScreen menu = Phone.toMenu().menuScreen;
        // Nothing is highlighted at first, so Down picks index 0, and Up from 0 wraps to the last
        // item, 3.
        Phone.key(Phone.DOWN);
        assertEquals(0, menu.selectedIndex);
        Phone.key(Phone.UP);
        assertEquals(3, menu.selectedIndex);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        assertEquals(1, menu.selectedIndex);
        Phone.key(Phone.FIRE);
        Phone.waitFor("About Us", () -> GameCanvas.screenState == 1);
        assertEquals("About Us", menu.textPanel.title);
    }

    @Test
    public void aTapOpensTheItemUnderItAndTheBackButtonReturns() {
        Phone.toMenu();
        Phone.tap(88, 106 + 3 * 20 + 9); // Help, the fourth button
        Phone.waitFor("Help", () -> GameCanvas.screenState == 2);
        assertTrue(shownText().contains("tap on Fruit"));
        // The back button.
        Phone.tap(165, 212);
        Phone.waitFor("the menu", () -> GameCanvas.screenState == 503);
    }

    @Test
    public void aboutScrollsByKeysAndByDragAndTheRightSoftKeyReturns() {
        Phone.toMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        // With About highlighted, the left soft key opens it just as fire would.
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor("About Us", () -> GameCanvas.screenState == 1);
        assertTrue(shownText().contains("Version No.: 1.0"));
        Phone.key(Phone.DOWN);
        assertEquals(1, firstLine());
        Phone.key(Phone.UP);
        assertEquals(0, firstLine());
        // Dragging 40 pixels up scrolls one line.
        Phone.drag(60, 180, 60, 140);
        assertEquals(1, firstLine());
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("the menu", () -> GameCanvas.screenState == 503);
    }

    @Test
    public void theSoundItemStopsAndStartsTheMusicAndFlipsItsLabel() {
        FruitCrushSaga game = Phone.toMenu();
        assertEquals("Sound Off", soundLabel());
        // Turning the music off drops the player, leaving the field null.
        Phone.tap(88, 106 + 2 * 20 + 9);
        assertEquals("Sound On", soundLabel());
        assertFalse(game.soundOn);
        assertNull(Phone.field(game, "player"));
        Phone.tap(88, 106 + 2 * 20 + 9);
        // Then the label flips back, and a started player exists again.
        Phone.waitFor("Sound Off", () -> "Sound Off".equals(soundLabel()));
        assertEquals(Player.STARTED, ((Player) Phone.field(game, "player")).getState());
    }

    @Test
    public void noAtTheStartLeavesTheMusicOff() {
        FruitCrushSaga game = Phone.start();
        // The right soft key answers no.
        Phone.answer(Phone.RIGHT_SOFT);
        assertEquals("Sound On", soundLabel());
        assertFalse(game.soundOn);
        assertNull(Phone.field(game, "player"));
    }

    @Test
    public void theSoundLabelStillMatchesTheMusicAfterACancelledExitPrompt() {
        FruitCrushSaga game = Phone.toMenu();
        Phone.tap(88, 106 + 2 * 20 + 9); // music off
        // The first right soft key opens the exit prompt, and the second answers no.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.tap(88, 106 + 20 + 9); // About, then back: the menu is built again
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("the menu", () -> GameCanvas.screenState == 503);
        // After the rebuild, the label still says the music is off.
        assertEquals("Sound On", soundLabel());
        assertFalse(game.soundOn);
    }

    @Test
    public void noAtTheExitPromptReturnsToTheMenu() {
        Phone.toMenu();
        // The back button opens the exit prompt from the menu, and on the prompt the same spot
        // answers no.
        Phone.tap(165, 212);
        Phone.waitFor("the exit prompt", () -> GameCanvas.screenState == -7);
        Phone.tap(165, 212);
        Phone.waitFor("the menu", () -> GameCanvas.screenState == 503);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("the exit prompt", () -> GameCanvas.screenState == -7);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("the menu", () -> GameCanvas.screenState == 503);
    }

    @Test
    public void yesAtTheExitPromptSavesAndEndsTheMidlet() {
        FruitCrushSaga game = Phone.toMenu();
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("the exit prompt", () -> GameCanvas.screenState == -7);
        Phone.key(Phone.LEFT_SOFT);
        // Ending the MIDlet leaves saveData null, and this game is no longer the emulator's
        // current MIDlet.
        Phone.waitFor("the end", () -> game.saveData == null);
        assertNotSame(game, org.microemu.MIDletBridge.getCurrentMIDlet());
    }
}
