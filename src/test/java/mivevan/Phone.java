package mivevan;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless phone and plays it through the emulator's own event
 * queue, as the phone hands keys and touches to the canvas.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static FruitCrushSaga game;

    /** A fresh MIDlet with an empty in-memory record store; extra arguments go before the class. */
    static FruitCrushSaga start(String... extra) {
        if (game != null) {
            game.canvas.hideNotify(); // the last test's MIDlet leaves the screen
        }
        String[] args = new String[extra.length + 5];
        System.arraycopy(extra, 0, args, 0, extra.length);
        System.arraycopy(new String[] {"--rms", "memory", "--appclassloader", "system", "mivevan.FruitCrushSaga"}, 0,
                args, extra.length, 5);
        Headless.main(args);
        game = (FruitCrushSaga) MIDletBridge.getCurrentMIDlet();
        return game;
    }

    /** Starts, answers yes at the sound prompt and waits for the main menu. */
    static FruitCrushSaga toMenu(String... extra) {
        start(extra);
        answer(LEFT_SOFT);
        return game;
    }

    /** Answers the sound prompt with a soft key, yes on the left or no on the right. */
    static void answer(int softKey) {
        waitFor("the sound prompt", () -> pixel(2, 218) == colour("/select.png"));
        key(softKey);
        waitFor("the main menu", () -> GameCanvas.screenState == 503);
    }

    /** From the menu, Play: waits until the target bar has passed and the board has dropped in. */
    static GameBoard play() {
        toMenu();
        key(DOWN);
        key(FIRE);
        GameBoard board = game.gameScreen;
        waitFor("the board", () -> GameCanvas.screenState == 505 && board.overlayY > game.screenHeight - 20
                && board.dropOffsetY == board.cellSize + 13 - board.boardOffsetY);
        return board;
    }

    /** Runs r on the phone's event thread, between two frames, and waits for it. */
    static void onPhone(Runnable r) {
        final boolean[] done = {false};
        display().getDisplay().callSerially(() -> {
            r.run();
            done[0] = true;
        });
        waitFor("the event thread", () -> done[0]);
    }

    /** A private field of the game's, read as the screen would show it. */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(game).getDisplayAccess();
    }

    static void key(int code) {
        display().keyPressed(code);
        display().keyReleased(code);
        frames(4);
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        frames(4);
    }

    static void drag(int x0, int y0, int x1, int y1) {
        display().pointerPressed(x0, y0);
        display().pointerDragged(x1, y1);
        frames(4);
        display().pointerReleased(x1, y1);
        frames(4);
    }

    /** Lets the game's own thread paint about n frames of 50 ms. */
    static void frames(int n) {
        try {
            Thread.sleep(n * 50L);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            frames(1);
        }
    }

    /** The flat colour of a placeholder image. */
    static int colour(String resource) {
        try {
            int[] rgb = new int[1];
            Image.createImage(resource).getRGB(rgb, 0, 1, 0, 0, 1, 1);
            return rgb[0] & 0xffffff;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The colour at (x, y) of one frame of the current screen, painted off screen. */
    static int pixel(int x, int y) {
        Image frame = Image.createImage(176, 220);
        onPhone(() -> game.canvas.paint(frame.getGraphics()));
        int[] rgb = new int[1];
        frame.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
