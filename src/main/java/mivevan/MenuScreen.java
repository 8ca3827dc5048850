/*
 * Builds and drives the start menu. loadMenu reads the save data and picks one of two lists: a
 * three-item list for a saved game (state 12) or the four-item main menu (state 10). It then loads
 * its images and centers the button and title using game.screenWidth and game.screenHeight. handleKey
 * turns key codes into moves of selectedIndex or into selectItem calls. selectItem starts or
 * restores a level, opens the shared ScrollScreen with About or Help text, toggles sound, or
 * switches to the settings list (state 11). Leaving the menu sets GameCanvas.screenState, and
 * unloadMenu then drops image references that loadMenu recreates on its next call.
 */
package mivevan;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen {

    /*
     * States: 10 = main menu, 11 = settings menu, 12 = menu with a saved game to continue
     */
    FruitCrushSaga game;
    public int state;
    private int cursorIndex;
    int titleX;
    boolean soundOff = true;
    boolean exitPressed;
    boolean backPressed;
    /**
     * Labels of the list now shown; the array is replaced, with a new itemCount, whenever loadMenu
     * or the settings case in selectItem rebuilds the list.
     */
    String[] menuItems;
    /**
     * Highlighted item passed to selectItem; the constructor starts it at 12. UP and DOWN wrap it
     * within 0..3 in state 10 and 0..2 in states 11 and 12, except while GameCanvas.screenState is
     * 2 or -7.
     */
    int selectedIndex;
    /**
     * Set to -5 on every loadMenu, so the touch hit boxes start at itemY, 5 below the centre.
     */
    int menuOffsetY;
    /**
     * Top-left corner that centers menu_button.png, computed in loadMenu.
     */
    int itemX;
    int itemY;
    private int itemCount;
    int labelAnchor;
    int itemSpacing = 20;
    /**
     * Holds 503, the same value ScrollScreen.handleKey writes to GameCanvas.screenState when it
     * returns to this menu.
     */
    int screenType;
    int lastX, lastY;
    boolean pressing = false;
    /**
     * One ScrollScreen shared by the About and Help screens; it is created once in the constructor
     * and re-laid-out by initLayout before each use.
     */
    ScrollScreen textPanel;
    int margin;
    int downX, downY;
    boolean helpSelected = true;
    /**
     * Holders are created lazily in loadMenu and set to null by unloadMenu; a holder that is still
     * non-null is reused rather than reloaded.
     */
    ImageHolder backgroundImage;
    ImageHolder itemImage;
    ImageHolder selectedItemImage;
    ImageHolder titleImage;
    ImageHolder backImage;
    ImageHolder backPressedImage;
    ImageHolder exitPressedImage;
    ImageHolder exitImage;

    /**
     * Rebuilds the list from the save data on every call, so a save completed during play turns
     * the next menu into Continue, New Game and Settings.
     */
    final void loadMenu() {
        exitPressed = false;
        backPressed = false;
        // Set the draw anchor first
        labelAnchor = Graphics.TOP | Graphics.HCENTER;
        // Create the menu items and the menu state
       System.out.println("load menu image---1------------" + game.touch);
            // Called before continuing is tested so that the choice of list uses freshly loaded
            // save data.
            game.saveData.load();
           
            if (game.saveData.continuing) {
                itemCount = 3;
                menuItems = new String[itemCount];

                menuItems[0] = "Continue";
                menuItems[1] = "New Game";
                menuItems[2] = "Settings";

                state = 12;
               

            } else {
                itemCount = 4;
                menuItems = new String[itemCount];

                menuItems[0] = "Play";
                menuItems[1] = "About Us";

                // Slot 2 is filled below from soundOff, which leaves Help at index 3, after the
                // sound toggle.
                menuItems[3] = "Help";
                // The label follows the current soundOff; selectItem rewrites this slot each time
                // sound is toggled.
                if (soundOff) {
                    menuItems[2] = "Sound On";
                } else {
                    menuItems[2] = "Sound Off";
                }

                state = 10;

            }

        // Each image loads only while its holder is null, so calling loadMenu twice without
        // unloadMenu reads no file again.
        if (backgroundImage == null) {
            backgroundImage = new ImageHolder("/menuback.jpg");
        }
        if (itemImage == null) {
            itemImage = new ImageHolder("/menu_button.png");// menu buttons
        }
        if (titleImage == null) {
            titleImage = new ImageHolder("/name.png");
        }
        if (backImage == null) {
            backImage = new ImageHolder("/select.png");
        }
        if (backPressedImage == null) {
            backPressedImage = new ImageHolder("/select_click.png");
        }
        if (exitPressedImage == null) {
            exitPressedImage = new ImageHolder("/back1.png");
        }
        if (exitImage == null) {
            exitImage = new ImageHolder("/back_0.png");
        }
        if (selectedItemImage == null) {
            selectedItemImage = new ImageHolder("/button_select.png");
        }
        menuOffsetY = -5;
        // Centers on game.screenWidth horizontally: for example, an extent of 240 and a 120-pixel
        // button give x = 60. The y value centers on game.screenHeight and then shifts 5 pixels down.
        itemX = (game.screenWidth - itemImage.image.getWidth()) / 2;
        itemY = (game.screenHeight - itemImage.image.getHeight()) / 2 + 5;
       
        titleX = (game.screenWidth - titleImage.image.getWidth()) / 2;
        cursorIndex = 0;
        System.out.println("load menu image---2------------" + game.touch);
    }

    /**
     * Drops the references held in the image fields and then requests a garbage collection;
     * loadMenu recreates any holder left null.
     */
    private void unloadMenu() {
        backgroundImage = null;
        itemImage = null;
        backPressedImage = null;
        selectedItemImage = null;
        titleImage = null;
        backImage = null;
        exitImage = null;
        exitPressedImage = null;
        System.gc();
    }

    /**
     * Starts with soundOff false and selectedIndex 12 and creates the text panel, then blocks the
     * calling thread for 1.5 seconds before returning.
     */
    public MenuScreen(FruitCrushSaga sb) {
        soundOff = false;
        game = sb;
        textPanel = new ScrollScreen(this, game);
        screenType = 503;
        selectedIndex = 12;
        margin = 28;
        if (game.touch) {
            System.out.println(" true-------menu--------touch   " + game.touch);
        } else {
			System.out.println(" else---------------touch   " + game.touch);
        }
        try {
            Thread.sleep(1500);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs two switches in sequence: the first handles -7 and -6, the second FIRE and the arrows.
     * No code matches a case in both, so one key causes at most one action.
     */
    public final void handleKey(int k) {
        menu_keys:
        {
            switch (k) {
                // In state 11 this rebuilds the saved-game menu (state 12) through loadMenu; in
                // states 10 and 12 it loads the exit prompt, sets screenState to -7, and then drops
                // the images.
                case -7: // RIGHT
                    if (state == 10) { // menu

                        // game.exitPrompt is the exit prompt: its images load before this menu's own images are
                        // released.
                        game.exitPrompt.loadMenu();
                        System.out.println("loadImage --exit -");
                        GameCanvas.screenState = FruitCrushSaga.STATE_EXIT;
                        unloadMenu();
                        System.out.println("unloadImage --menu -");

                    } else if (state == 12) {
                        game.exitPrompt.loadMenu();
                        System.out.println("loadImage --exit -");
                        GameCanvas.screenState = FruitCrushSaga.STATE_EXIT;
                        unloadMenu();
                        System.out.println("unloadImage --menu -");
                    } else if (state == 11) {
                        loadMenu();
                    }
                    break;
                // Selects the current item in any state; an exception from the chosen action is
                // printed and swallowed.
                case -6:
                    try {
                        selectItem(selectedIndex);
                    } catch (Exception e) {
                        System.out.println("reset " + e.getMessage());
                    }
                    break;
            }
            switch (k) {
                // Clears backPressed, then selects only in states 10, 11 and 12, so FIRE does nothing
                // in any other state.
                case -5: // FIRE
                    backPressed = false;
                    try {
                        if (state == 10) {
                            selectItem(selectedIndex);
                        } else if (state == 12) {
                            selectItem(selectedIndex);
                        } else
						 if (state == 11) {
                            selectItem(selectedIndex);
                        }
                    } catch (Exception e) {
                        System.out.println("select " + e.getMessage());
                    }

                    break;

                case -2: // DOWN
                    switch (state) {
                        case 10:
                            // While GameCanvas.screenState is 2 or -7, the cursor jumps to 3
                            // instead of moving.
                            if (GameCanvas.screenState == FruitCrushSaga.STATE_HELP || GameCanvas.screenState == FruitCrushSaga.STATE_EXIT) {
                                selectedIndex = 3;
                            } else {
                                // Wraps over four items: DOWN from 3 goes back to 0.
                                if (selectedIndex < 3) {
                                    selectedIndex++;
                                } else {
                                    selectedIndex = 0;
                                }
                            }
                            break;
                        case 11:
                            if (GameCanvas.screenState == FruitCrushSaga.STATE_HELP || GameCanvas.screenState == FruitCrushSaga.STATE_EXIT) {
                                selectedIndex = 3;
                            } else {
                                // The settings and saved-game lists have three items, so DOWN
                                // wraps from 2 to 0.
                                if (selectedIndex < 2) {
                                    selectedIndex++;
                                } else {
                                    selectedIndex = 0;
                                }
                            }
                            break;

                        case 12:
                            if (GameCanvas.screenState == FruitCrushSaga.STATE_HELP || GameCanvas.screenState == FruitCrushSaga.STATE_EXIT) {
                                selectedIndex = 3;
                            } else {

                                if (selectedIndex < 2) {
                                    selectedIndex++;
                                } else {
                                    selectedIndex = 0;
                                }
                            }
                            break;

                    }
                    break;

                case -1: // UP
                    switch (state) {
                        case 10:
                            if (GameCanvas.screenState == FruitCrushSaga.STATE_HELP || GameCanvas.screenState == FruitCrushSaga.STATE_EXIT) {
                                selectedIndex = 3;
                            } else {
                                // UP from 0 wraps to the last main item, 3.
                                if (selectedIndex > 0) {
                                    selectedIndex--;
                                } else {
                                    selectedIndex = 3;
                                }
                            }
                            break;
                        case 11:
                            if (GameCanvas.screenState == FruitCrushSaga.STATE_HELP || GameCanvas.screenState == FruitCrushSaga.STATE_EXIT) {
                                // In the three-item lists, these screen states set the cursor to 2
                                // instead of 3.
                                selectedIndex = 2;
                            } else {

                                if (selectedIndex > 0) {
                                    selectedIndex--;
                                } else {
                                    selectedIndex = 2;
                                }
                            }
                            break;

                        case 12:
                            if (GameCanvas.screenState == FruitCrushSaga.STATE_HELP || GameCanvas.screenState == FruitCrushSaga.STATE_EXIT) {

                                selectedIndex = 2;
                            } else {

                                if (selectedIndex > 0) {
                                    selectedIndex--;
                                } else {
                                    selectedIndex = 2;
                                }
                            }
                            break;

                    }
            }
        }
    }

    /**
     * Dispatches on state first and then on the item index. An index with no matching case does
     * nothing, and any exception is printed here instead of reaching handleKey.
     */
    final void selectItem(int itemIndex) {
        try {
            System.out.println("current state----------------" + itemIndex + " state " + state);

            switch (state) {
                case 10: // MENU
                    switch (itemIndex) {
                        case 0:
                            // The game screen loads its images and starts the level before
                            // screenState changes; the menu images are released only after that
                            // switch.
                            game.gameScreen.loadImages();
                            game.gameScreen.startLevel();
                           
                            System.out.println("load game----------------");
                            GameCanvas.screenState = FruitCrushSaga.STATE_GAME;
                             unloadMenu();
                            System.out.println("unload menu----------------");
                            break;
                        case 1:
                            // initLayout sets wrapWidth and textPadding, which setText wraps
                            // against, so it has to run before setText; drawPanel centers this
                            // text because screenState is 1.
                            textPanel.initLayout();
                            GameCanvas.screenState = FruitCrushSaga.STATE_ABOUT_US;
                            textPanel.title = "About Us";
                            String info = HelpTexts.texts[0];
                            textPanel.setText(info);
                             unloadMenu();
                            System.out.println("unload menu----------------");
                            break;
                        case 2:
                            // When soundMode is not 0 and soundOff is false, this sets soundOff,
                            // sets soundMode to 0, calls sound_stop and clears game.soundOn. Every
                            // other case clears soundOff, sets game.soundOn and soundMode 1, and
                            // calls sound_play(1). For example, soundOff false with soundMode 1
                            // takes the first branch.
                            if (game.splashScreen.soundMode != 0 && !soundOff) {
                                if (game.splashScreen.soundMode != 1 && soundOff) {
                                    break;
                                }

                                soundOff = true;
                                game.splashScreen.soundMode = 0;
                                game.sound_stop();


                                menuItems[2] = " Sound On ";
                                game.soundOn = false;

                            } else {
                               
                                soundOff =  false;
                                game.soundOn = true;
                                game.splashScreen.soundMode = 1;
                               
                                game.sound_play(1);

                                menuItems[2] = " Sound Off ";
                            }
                            break;
                        case 3:
                            // The help text depends on game.touch: texts[1] when it is false and
                            // texts[2] when it is true.
                            textPanel.initLayout();
                            System.out.println("load help----------------");
                            GameCanvas.screenState = FruitCrushSaga.STATE_HELP;
                            unloadMenu();
                        
                            System.out.println("unload menu----------------" + game.touch);
                            if (!game.touch) {
                                String infoo = HelpTexts.texts[1];
                                textPanel.title = "Help";
                                textPanel.setText(infoo);
                            } else {
                                if (game.touch) {
                                    String infoo = HelpTexts.texts[2];
                                    textPanel.title = "Help";
                                    textPanel.setText(infoo);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 11: // settings
                    switch (itemIndex) {
                        case 0:
                            textPanel.initLayout();
                            System.out.println("setting aboutus----------------");
                            GameCanvas.screenState = FruitCrushSaga.STATE_ABOUT_US;
                            String info = HelpTexts.texts[0];
                            textPanel.title = "About Us";
                            textPanel.setText(info);
                             unloadMenu();
                            break;
                        case 1:
                            // Same toggle as in the main menu, but the settings list keeps its
                            // sound label in slot 1.
                            if (game.splashScreen.soundMode != 0 && !soundOff) {
                                if (game.splashScreen.soundMode != 1 && soundOff) {
                                    break;
                                }

                                soundOff = true;
                                game.splashScreen.soundMode = 0;
                                menuItems[1] = " Sound On ";
                                game.sound_stop();
                                game.soundOn = false;
                            } else {
                                soundOff = false;
                                game.soundOn = true;
                                game.splashScreen.soundMode = 1;
                               
                                game.sound_play(1);

                                menuItems[1] = " Sound Off ";
                            }
                            break;
                        case 2:
                            textPanel.initLayout();
                            System.out.println("load help----------------");
                            GameCanvas.screenState = FruitCrushSaga.STATE_HELP;
                            unloadMenu();
                            
                            System.out.println("unload menu----------------" + game.touch);
                            if (!game.touch) {
                                String infoo = HelpTexts.texts[1];
                                textPanel.title = "Help";
                                textPanel.setText(infoo);
                            } else {
                                if (game.touch) {
                                    String infoo = HelpTexts.texts[2];
                                    textPanel.title = "Help";
                                    textPanel.setText(infoo);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 12: // menu with a saved game
                    switch (itemIndex) {
                        // Continue restores the saved level instead of starting a new one; both
                        // paths end with screenState 505 and the menu images released.
                        case 0:
                            game.gameScreen.loadImages();
                            game.gameScreen.restoreLevel();
                           
                            System.out.println("load game----------------");
                            GameCanvas.screenState = FruitCrushSaga.STATE_GAME;
                            unloadMenu();
                            System.out.println("unload menu----------------");
                            break;
                        case 1:
                            game.gameScreen.loadImages();
                            game.gameScreen.startLevel();
                           
                            System.out.println("load game----------------");
                            GameCanvas.screenState = FruitCrushSaga.STATE_GAME;
                            unloadMenu();
                            System.out.println("unload menu----------------");
                            break;


                        case 2:
                            // open the settings menu
                            itemCount = 4;
                            menuItems = new String[itemCount];
                            menuItems[0] = "About Us";

                            menuItems[1] = "About Us";
                            menuItems[2] = "Help";
                            if (soundOff) {
                                menuItems[1] = "Sound On";
                            } else {
                                menuItems[1] = "Sound Off";
                            }

                            // In state 11, UP and DOWN wrap over 0..2 and selections go to the
                            // settings cases.
                            state = 11;

                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
