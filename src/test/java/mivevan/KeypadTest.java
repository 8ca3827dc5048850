package mivevan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A phone without touch, from a device file that turns the default device's pointer off. */
public class KeypadTest {

    @Test
    public void aPhoneWithoutTouchShowsTheKeyHelp() {
        Phone.toMenu("--device", "org/microemu/device/default/keypad.xml");
        assertFalse(Phone.game.touch);
        Phone.key(Phone.UP); // from Play up to Help
        Phone.key(Phone.FIRE);
        Phone.waitFor("Help", () -> GameCanvas.screenState == 2);
        assertTrue(MenuTest.shownText().contains("Select Key/Key 5"));
    }
}
