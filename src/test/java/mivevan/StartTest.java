/*
 * Follows startup from a fresh MIDlet: a white logo screen, then the sound prompt, told by its
 * soft-key image colour at the bottom left. Yes on the left soft key leads to the splash image,
 * then the main menu.
 */
package mivevan;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void logoThenSoundPromptThenSplashThenMainMenu() {
        Phone.start();
        Phone.waitFor("the logo", () -> GameCanvas.screenState == 501 && Phone.pixel(2, 2) == 0xffffff);
        Phone.waitFor("the sound prompt", () -> Phone.pixel(2, 218) == Phone.colour("/select.png"));
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor("the splash", () -> Phone.pixel(2, 2) == Phone.colour("/splash-.jpg"));
        Phone.waitFor("the main menu", () -> GameCanvas.screenState == 503);
        assertArrayEquals(new String[] {"Play", "About Us", "Sound Off", "Help"}, Phone.game.menuScreen.menuItems);
    }
}
