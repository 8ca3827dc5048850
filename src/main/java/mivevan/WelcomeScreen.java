/*
 * Runs the opening sequence: paint shows a logo on white for the first 21 frames, then a sound
 * prompt with yes and no buttons, and after a choice a splash image for 20 frames before handing
 * over to the main menu. loadImages must run before paint or any pointer method, since they all
 * read its images. Pressing -5 or -6 turns sound on and -7 turns it off, while releasing any of
 * them starts the splash. Pointer methods map touches in the two bottom corners onto those same
 * key handlers.
 */
package mivevan;

import javax.microedition.lcdui.Graphics;

final class WelcomeScreen {
    private FruitCrushSaga game;
    private int frameCount;
    private boolean splashDone;
    private int splashFrames;
    int menuState;
    private boolean noPressed;
    private boolean yesPressed;
    private ImageHolder logoImage;
    private ImageHolder menuBackground;
    private ImageHolder yesImage;
    private ImageHolder noImage;
    private ImageHolder yesClickImage;
    private ImageHolder noClickImage;
    private ImageHolder splashImage;
    private ImageHolder boardImage;
    private int touchX;
    private int touchY;
    private int margin;
    private ImageHolder nameImage;
    int fontSize;
    private int textY;
    private int textOffset;
    int fontStyle;
    int selectedItem;

    public WelcomeScreen(FruitCrushSaga game) {
        this.game = game;

        // Canvas size is read first, then width is forced to 128 and height capped at 160; a
        // 240x320 canvas is laid out as 128x160, and a 128x128 one keeps height 128.
        this.game.screenWidth = this.game.canvas.getWidth();
        this.game.screenHeight = this.game.canvas.getHeight();
        this.game.screenWidth = 128;
        if (this.game.screenHeight > 160) {
            this.game.screenHeight = 160;
        }
        this.fontStyle = 5;
        this.touchX = 0;
        this.touchY = 0;
        this.splashFrames = 0;
        this.splashDone = false;

        if (this.game.touch) {
            System.out.println(" true-----wel----------touch   " + this.game.touch);
        } else {
            System.out.println(" else---------------touch   " + this.game.touch);
        }
        this.frameCount = 0;
        this.selectedItem = 3;
        this.yesPressed = false;
        this.noPressed = false;
        this.menuState = 0;
        this.textY = 60;
        this.textOffset = 5;
        this.fontSize = 10;

        this.margin = 5;
    }

    /**
     * Board, background and button images are created only when still null, but the logo, splash
     * and name images are rebuilt on every call.
     */
    final void loadImages() {
        if (this.boardImage == null) {
            this.boardImage = new ImageHolder("/board1.png");
        }
        System.out.println("load welcome image---------------" + this.game.touch);
        this.logoImage = new ImageHolder("/logo.png");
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
        this.splashImage = new ImageHolder("/splash-.jpg");
        this.nameImage = new ImageHolder("/name.png");
        this.nameImage.image.getWidth();
    }

    public final void paint(Graphics graphics)   //paint

    {

        // Once a key release has set splashDone, the prompt is no longer drawn; the splash is
        // centred and sound 1 is played on each of its 20 frames.
        if (splashDone) {
            if (splashFrames < 20) {
                graphics.drawImage(splashImage.image, (game.screenWidth - splashImage.image.getWidth()) / 2, (game.screenHeight - splashImage.image.getHeight()) / 2, 0);
                game.sound_play(1);
                splashFrames++;

            } else {

                // splash shown long enough: move on and release the welcome images
                game.menuScreen.loadMenu();
                GameCanvas.screenState = FruitCrushSaga.STATE_MENU;
                // boardImage, splashImage and nameImage stay set, so only the logo, background and
                // four button images become collectable.
                logoImage = null;
                menuBackground = null;
                yesImage = null;
                noImage = null;
                yesClickImage = null;
                noClickImage = null;
                System.gc();

            }

            return;
        }
        // frameCount starts at 0 and rises once per paint, so paints 0 to 20 show the logo and the
        // prompt appears from the 22nd paint. Keys are not gated on this count, so a key released
        // during the logo goes straight to the splash.
        if (frameCount > 20) {

            graphics.drawImage(menuBackground.image, (game.screenWidth - menuBackground.image.getWidth()) / 2, (game.screenHeight - menuBackground.image.getHeight()) / 2, 0);

            // Each button is drawn in its clicked form while its pressed flag is set.
            if (this.yesPressed) {
                graphics.drawImage(yesClickImage.image, 0, game.screenHeight - yesClickImage.image.getHeight(), 0);
            } else {
                graphics.drawImage(yesImage.image, 0, game.screenHeight - yesImage.image.getHeight(), 0);
            }
            if (this.noPressed) {
                graphics.drawImage(noClickImage.image, game.screenWidth - noClickImage.image.getWidth(), game.screenHeight - noClickImage.image.getHeight(), 0);
            } else {
                graphics.drawImage(noImage.image, game.screenWidth - noImage.image.getWidth(), game.screenHeight - noImage.image.getHeight(), 0);
            }

            graphics.setColor(0, 210, 100);

            graphics.setColor(0);
            graphics.drawImage(boardImage.image, (game.screenWidth - boardImage.image.getWidth()) / 2, (game.screenHeight - boardImage.image.getHeight()) / 2, 0);

            // Text is right-aligned with a 20-pixel gap: x is screenWidth minus the string width
            // at fontSize minus 20, and y is textY + textOffset, 65 here.
            TextPainter.drawText(graphics, "  Enable Sound ?", game.screenWidth - TextPainter.stringWidth("  Enable Sound ?", fontSize) - 20, textY + textOffset, 0, fontSize, fontStyle);
        } else {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
            graphics.drawImage(logoImage.image, game.screenWidth / 2, game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }

        frameCount++;
    }

    public final void keyPressed(int i) {
        switch (i) {

            case -6:
            case -5: {
                // Sound on: menuState 1, soundOff cleared, soundOn set, and sound 1 played at
                // once.
                menuState = 1;
                yesPressed = true;
                game.menuScreen.soundOff = false;
                game.soundOn = true;
                game.sound_play(1);
                // Both choices set the main menu selection from game.touch alone: 0 without touch,
                // 100 with it.
                if (game.touch == false) {
                    game.menuScreen.selectedIndex = 0;

                } else {
                    game.menuScreen.selectedIndex = 100;

                }
                return;
            }
            case -7: {

                // Sound off sets soundOff and menuState 0 but leaves game.soundOn as it was.
                menuState = 0;
                game.menuScreen.soundOff = true;
                if (game.touch == false) {
                    game.menuScreen.selectedIndex = 0;

                } else {
                    game.menuScreen.selectedIndex = 100;

                }
                noPressed = true;
                return;
            }
        }
    }

    /**
     * Releasing a key ends the prompt: splashDone makes the next paint show the splash, and the
     * matching pressed flag is cleared.
     */
    public final void keyReleased(int i) {
        switch (i) {

            case -6:
            case -5: {
                splashDone = true;
                yesPressed = false;

                System.out.println("bsound---" + game.soundOn);
                System.out.println("loadImage--splash---");
                System.out.println("unloadImage--welcome---");
                return;
            }
            case -7: {
                splashDone = true;
                noPressed = false;

                System.out.println("loadImage--splash---");
                System.out.println("unloadImage--welcome---");
                return;
            }
        }
    }

    // yes button sits bottom-left, no button bottom-right
    public final void pointerPressed(int posX, int posY) {
        // Hit boxes reach margin pixels beyond each image; with margin 5 and a 40x20 yes image on
        // a 160-high screen, x 0 to 45 and y 135 to 160 count as yes. The yes box is tested first,
        // so a touch where the boxes overlap goes to yes.
        touchX = posX;
        touchY = posY;
        if (touchX >= 0 && (touchX <= (yesImage.image.getWidth()
                + margin)) && (touchY >= (game.screenHeight
                - yesImage.image.getHeight() - margin)) && (touchY <= game.screenHeight)) {
            keyPressed(-5);
        } else if ((touchX >= (game.screenWidth - (noImage.image.getWidth()
                + margin))) && (touchX <= game.screenWidth)
                && (touchY >= game.screenHeight - noImage.image.getHeight() - margin) && (touchY <= game.screenHeight)) {
            keyPressed(-7);
        }
    }

    public final void pointerReleased(int posX, int posY) {
        touchX = posX;
        touchY = posY;
        if (touchX >= 0 && (touchX <= (yesImage.image.getWidth()
                + margin)) && (touchY >= (game.screenHeight
                - yesImage.image.getHeight() - margin)) && (touchY <= game.screenHeight)) {
            // A release over yes goes through -6 while the press used -5; both share one case in
            // each handler.
            keyReleased(-6);
        } else if ((touchX >= (game.screenWidth - (noImage.image.getWidth()
                + margin))) && (touchX <= game.screenWidth)
                && (touchY >= game.screenHeight - noImage.image.getHeight() - margin) && (touchY <= game.screenHeight)) {
            noPressed = false;
            keyReleased(-7);
        }
    }

    /**
     * Dragging only sets the pressed flag of the box under the pointer and never clears one, so a
     * button stays drawn clicked until a key release resets it.
     */
    public final void pointerDragged(int posX, int posY) {
        if (posX >= 0 && (posX <= (yesImage.image.getWidth()
                + margin)) && (posY >= (game.screenHeight
                - yesImage.image.getHeight() - margin)) && (posY <= game.screenHeight)) {
            yesPressed = true;

        } else if ((posX >= (game.screenWidth - (noImage.image.getWidth()
                + margin))) && (posX <= game.screenWidth)
                && (posY >= game.screenHeight - noImage.image.getHeight() - margin) && (posY <= game.screenHeight)) {
            noPressed = true;
        }
    }
}
