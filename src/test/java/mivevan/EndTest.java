/*
 * Plays each way a level can end through the headless phone in Phone. A score forced to the target
 * on the event thread brings up the won panel, and a clock forced to one second brings up the lost
 * panel. The back button writes a save that Continue reads back, even after the MIDlet is
 * restarted. Menus are checked by their exact label arrays, and the panels are driven by arrow
 * keys, fire and taps at fixed screen coordinates.
 */
package mivevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

public class EndTest {

    /**
     * Reads the private level field by reflection, boxed as an Integer.
     */
    static int level(GameBoard board) {
        return (Integer) Phone.field(board, "level");
    }

    /**
     * Waits until the screen state holds and the menu's items equal labels element by element, in
     * order. A null label matches a null item, which the settings menu's fourth entry needs.
     */
    static void waitForMenu(String... labels) {
        Phone.waitFor("the menu " + String.join(", ", labels), () -> GameCanvas.screenState == 503
                && java.util.Arrays.equals(labels, Phone.game.menuScreen.menuItems));
    }

    @Test
    public void reachingTheTargetShowsTheWonPanelWhoseNextStartsTheNextLevelAndMenuLeaves() {
        GameBoard board = Phone.play();
        Phone.onPhone(() -> board.score = board.targetScore);
        Phone.waitFor("the won panel", () -> GameBoard.mode == 11 && board.gameOver);
        // Read once the panel is up, because the next level must add 180 seconds to exactly this
        // value.
        int timeLeft = board.timeLeft;
        assertEquals(Phone.colour("/star3.png"), Phone.pixel(110, 40)); // three stars: most of the time left
        // No button starts highlighted, so three presses right land on index 2, Next.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        assertEquals(2, board.menuIndex);
        Phone.key(Phone.FIRE);
        Phone.waitFor("the next level", () -> GameBoard.mode == 12);
        assertEquals(2, level(board));
        assertEquals(2000, board.targetScore);
        assertEquals(180 + timeLeft, board.timeLeft);

        // On level two the same forced score wins again.
        Phone.onPhone(() -> board.score = board.targetScore);
        Phone.waitFor("the won panel", () -> GameBoard.mode == 11);
        Phone.key(Phone.LEFT); // from none it wraps to Next, then back over Retry to Menu
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        assertEquals(0, board.menuIndex);
        Phone.key(Phone.FIRE);
        waitForMenu("Play", "About Us", "Sound Off", "Help");
    }

    @Test
    public void theClockRunningOutShowsTheLostPanelClearsTheSaveAndRetryDealsLevelOne() {
        GameBoard board = Phone.play();
        Phone.key(Phone.RIGHT_SOFT); // back saves the level
        waitForMenu("Continue", "New Game", "Settings");
        // The first Down highlights the first item, Continue, and fire opens it, so the saved
        // level is the one that runs out.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor("the level", () -> GameCanvas.screenState == 505);
        // With one second left, the clock runs out soon after.
        Phone.onPhone(() -> board.timeLeft = 1);
        Phone.waitFor("the lost panel", () -> GameBoard.mode == 10 && board.gameOver);
        // Losing wipes the save: a fresh SaveData reports nothing to continue.
        assertFalse(new SaveData().continuing);
        Phone.tap(92, 109); // Retry
        Phone.waitFor("level one", () -> GameBoard.mode == 12);
        assertEquals(1, level(board));
        assertEquals(1500, board.targetScore);
        assertEquals(180, board.timeLeft);
    }

    @Test
    public void backSavesTheLevelAndContinueRestoresItAfterARestart() {
        GameBoard board = LevelTest.playWith(LevelTest.calmBoard());
        // A score other than 0 shows that the restored level keeps it.
        Phone.onPhone(() -> board.score = 340);
        Phone.tap(165, 212); // back
        waitForMenu("Continue", "New Game", "Settings");

        FruitCrushSaga first = Phone.game;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        Phone.game = (FruitCrushSaga) MIDletBridge.getCurrentMIDlet();
        assertNotSame(first, Phone.game);
        Phone.answer(Phone.LEFT_SOFT);
        waitForMenu("Continue", "New Game", "Settings");
        // Menu buttons sit 20 pixels apart from y 106, and adding 9 taps the middle of the first.
        Phone.tap(88, 106 + 9); // Continue
        // Taken before waiting, so the assertions read the board that Continue filled.
        GameBoard restored = Phone.game.gameScreen;
        Phone.waitFor("the level", () -> GameCanvas.screenState == 505 && GameBoard.mode == 12);
        assertArrayEquals(LevelTest.calmBoard(), restored.board);
        assertEquals(340, restored.score);
        assertEquals(1500, restored.targetScore);
    }

    @Test
    public void afterASaveSettingsListsItsItemsAndItsBackShowsTheSavedGameMenu() {
        Phone.play();
        Phone.key(Phone.RIGHT_SOFT);
        waitForMenu("Continue", "New Game", "Settings");
        // The third button, Settings, is tapped at 106 + 40 + 9 = 155.
        Phone.tap(88, 106 + 2 * 20 + 9);
        waitForMenu("About Us", "Sound Off", "Help", null);
        Phone.tap(88, 106 + 20 + 9);
        // The label is matched with its padding spaces, since waitForMenu compares strings
        // exactly.
        waitForMenu("About Us", " Sound On ", "Help", null);
        Phone.key(Phone.RIGHT_SOFT);
        waitForMenu("Continue", "New Game", "Settings");
        Phone.tap(88, 106 + 20 + 9); // New Game
        Phone.waitFor("level one", () -> GameCanvas.screenState == 505 && GameBoard.mode == 12);
        assertEquals(1, level(Phone.game.gameScreen));
    }
}
