/*
 * Holds the images and layout values for a yes/no prompt and reacts to key codes -5, -6 and -7.
 * loadImages must run before the images are used. Pressing a key only records state, and releasing
 * it acts: -7 returns to the main menu, while -5 or -6 end the application through
 * game.destroyApp(true).
 */
package mivevan;

public final class SoundOptionsMenu {
    FruitCrushSaga game;
    ImageHolder menuBackground;
    ImageHolder yesImage;
    ImageHolder noImage;
    ImageHolder noClickImage;
    ImageHolder yesClickImage;
    int menuY;
    int margin;
    int fontSize;
    int gapWidth;
    int extent;
    int padding;
    int spacing;
    boolean soundEnabled;
    boolean menuReset;
    ImageHolder boardImage;

    /**
     * Constructor puts menuY at 40; loadImages later sets it to 60 and restores the other spacing
     * values.
     */
    public SoundOptionsMenu(FruitCrushSaga game1) {
        game = game1;
        padding = 5;
        menuY = 40;
        spacing = 5;
        fontSize = 10;

        margin = 5;
    }

    /**
     * Each image is created only while its field is null, so calling this again after
     * keyReleased(-7) rebuilds just the five images that release dropped; boardImage is never
     * cleared and is built once.
     */
    public final void loadImages() {
        if (this.boardImage == null) {
            this.boardImage = new ImageHolder("/board1.png");
        }
        if (this.menuBackground == null) {
            this.menuBackground = new ImageHolder("/menuback.jpg");
        }
        if (this.yesImage == null) {
            this.yesImage = new ImageHolder("/select.png");
        }
        if (this.noImage == null) {
            this.noImage = new ImageHolder("/no.png");
        }
        if (this.yesClickImage == null) {
            this.yesClickImage = new ImageHolder("/select_click.png");
        }
        if (this.noClickImage == null) {
            this.noClickImage = new ImageHolder("/no_click.png");
        }
        this.padding = 5;
        this.menuY = 60;
        this.spacing = 5;
        this.fontSize = 10;
        this.margin = 5;

    }

    public final void keyPressed(int i) {
        switch (i) {
            case -7:
                menuReset = true;

                return;
            // -5 and -6 both set soundEnabled and move the main menu selection back to 0.
            case -6:
                game.menuScreen.selectedIndex = 0;

                soundEnabled = true;
                return;
            case -5:
                game.menuScreen.selectedIndex = 0;

                soundEnabled = true;
                return;
        }
    }

    public final void keyReleased(int i) {
        switch (i) {
            case -7:
                // leave the menu and release its images
                game.menuScreen.loadMenu();
                GameCanvas.screenState = FruitCrushSaga.STATE_MENU;
                // boardImage is left set, so only these five images become collectable before
                // System.gc().
                noClickImage = null;
                noImage = null;
                yesClickImage = null;
                yesImage = null;
                menuBackground = null;
                System.gc();
                game.menuScreen.soundOff = false;
                menuReset = false;
                return;

            case -6:
                // soundEnabled is cleared before destroyApp(true) ends the application.
                soundEnabled = false;
                game.destroyApp(true);
                return;
            case -5:
                soundEnabled = false;
                game.destroyApp(true);
                return;
        }
    }

}
