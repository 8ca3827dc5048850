/*
 * Acts as the MIDlet entry point: the constructor loads saved progress, builds the canvas and the
 * screen objects, each given this MIDlet as a back-reference, sets the static
 * GameCanvas.screenState to the welcome logo state and shows the canvas. The public int constants
 * name the screen states and the negative key codes. Background music runs through sound_play and
 * sound_stop, which share the player, currentTrack and playing fields. sound_play only creates and
 * starts a player when soundOn is set and nothing is playing. destroyApp saves progress and stops
 * sound before notifying the platform.
 */
package mivevan;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class FruitCrushSaga extends MIDlet {

    public static final int STATE_SOUND_ONOFF = 510;
    public static final int STATE_LOGO_Welcome = 501;
    public static final int STATE_SPLASH = 502;
    public static final int STATE_MENU = 503;
    public static final int STATE_LEVELS = 504;
    public static final int STATE_GAME_MODE = 509;
    public static final int STATE_GAME = 505;
    public static final int STATE_EXITING = 506;
    public static final int STATE_GAME_OVER = 507;
    public static final int STATE_ABOUT_US = 1;
    public static final int STATE_HELP = 2;
    public static final int STATE_EXIT = -7;
    GameBoard gameScreen;
    public static final int up = -1;
    public static final int down = -2;
    public static final int right = -4;
    public static final int left = -3;
    public static final int select = -5;
    public static final int reset = -6;
    public static final int back = -7;
    private int currentTrack;
    boolean soundEnabled = false;
    GameCanvas canvas;
    MenuScreen menuScreen;
    private Player player;
    boolean soundOn = false;
    private boolean playing = false;
    SplashScreen splashScreen;
    SaveData saveData;
    boolean touch = false;
    int screenWidth;
    int screenHeight;
    SoundMenu exitPrompt;
    int mode;

    public FruitCrushSaga() {

        saveData = new SaveData();
        saveData.load();
        canvas = new GameCanvas(this);
        // Pointer support is checked once here and kept in touch for the rest of the session.
        touch = canvas.supportsPointer();
        splashScreen = new SplashScreen(this);
        menuScreen = new MenuScreen(this);
        gameScreen = new GameBoard(this);
        splashScreen.loadImages();
        System.out.println("loadImage--welcome---");
        // The screen state is a static on GameCanvas, so every screen object shares it rather than
        // keeping its own copy.
        GameCanvas.screenState = STATE_LOGO_Welcome;

        new GameBoard(this);
        exitPrompt = new SoundMenu(this);
        // The canvas is shown only after all the screen objects and the exit prompt have been
        // built.
        canvas.display.setCurrent(canvas);
        mode = 0;
    }

    public void startApp() {
    }

    public void pauseApp() {
        // Pausing only sets a flag on the canvas, so the player and the playing flag stay as they
        // are.
        canvas.paused = true;
    }

    public void destroyApp(boolean unconditional) {
        // Progress is written before sound is stopped and before notifyDestroyed is called.
        saveData.save();
        saveData = null;
        sound_stop();
        notifyDestroyed();
    }

    public void sound_play(int trackid) {
        // Asking for a different track stops the current one first, which clears playing so the
        // new track can start. For example, with track 1 playing, sound_play(2) closes the menu
        // player, sets currentTrack to 2 and loads gamePlay.mid. Asking again for the track that
        // is already playing does nothing.
        if (currentTrack != trackid) {
            sound_stop();
            currentTrack = trackid;
        }
        if (soundOn && playing == false) {
            // Track 0 creates no player. Tracks 1 and 2 and any unlisted id loop without end
            // through setLoopCount(-1), while tracks 3 and 4 play once.
            switch (trackid) {
                case 0:
                    break;
                case 1:
                    try {
                        // Resource and media failures are swallowed and leave player unchanged, so
                        // the start step below runs only if player is not null.
                        player = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/menu.mid")), "audio/midi");
                        player.setLoopCount(-1);
                    } catch (IOException e) {
                    } catch (MediaException e) {
                    }
                    break;
                case 2:
                    try {
                        player = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/gamePlay.mid")), "audio/midi");
                        player.setLoopCount(-1);

                    } catch (IOException e3) {
                    } catch (MediaException e4) {
                    }
                    break;
                case 3:
                    try {
                        player = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/win.mid")), "audio/midi");
                    } catch (IOException e3) {
                    } catch (MediaException e4) {
                    }
                    break;
                case 4:
                    try {
                        player = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/loss.mid")), "audio/midi");
                    } catch (IOException e3) {
                    } catch (MediaException e4) {
                    }
                    break;
                default:
                    try {
                        player = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/Splash.mid")), "audio/midi");
                        player.setLoopCount(-1);
                    } catch (IOException e) {
                    } catch (MediaException e) {
                    }
                    break;
            }
            try {
                if (player != null) {
                    // The 750 ms sleep blocks the calling thread before playback begins.
                    Thread.sleep(750);
                    player.start();
                    // playing is set only after start succeeds, so a MediaException from start
                    // leaves it false.
                    playing = true;
                }
            } catch (InterruptedException e) {
            } catch (MediaException e) {
            }
        }
    }

    public void sound_stop() {
        // Stops only when a player exists, sound is on and a track is playing. Otherwise it
        // returns without touching player.
        if (player != null && soundOn && playing == true) {
            // playing is cleared before the stop calls, so it stays false even if one of them
            // throws.
            playing = false;
            try {
                player.stop();
                player.deallocate();
                player.close();
                player = null;
            } catch (MediaException e) {
                // The alert has no timeout, and the canvas becomes current again once the user
                // dismisses it.
                Alert alert = new Alert("sorry for intrruption", " in stopSound", null, null);
                alert.setTimeout(Alert.FOREVER);
                canvas.display.setCurrent(alert, canvas);
                System.out.println("error" + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
