/*
 * Drives a full-screen MIDP canvas that draws whichever game screen the static screenState selects
 * and routes key, pointer and command input to it. The screen objects (exit prompt, scrolling text
 * panel, splash, menu and game board) hold the pressed, selected and cursor fields: the input
 * handlers set those fields and paint reads them on the next frame. A background thread, started
 * from showNotify, requests a repaint about every 50 ms while the canvas is visible and blocks in
 * wait while it is hidden. On the game screen, paint also advances the board each frame by
 * resolving matches, running the timer and stepping slide animations. The pointer handlers
 * hit-test touches against image bounds computed from the screen size and turn them into the same
 * negative key codes that the key handlers send.
 */
package mivevan;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {
	/**
	 * Being static, this is one value for the whole program; paint, run and every input handler
	 * branch on it, and pointerReleased in this class also reassigns it.
	 */
	public static int screenState;

	/**
	 * Set by hideNotify and cleared by showNotify; run tests it only once, when the thread starts,
	 * and returns at once if it is still true.
	 */
	boolean paused;
	/**
	 * Display instance for the MIDlet passed to the constructor, obtained once at construction.
	 */
	Display display;
	/**
	 * Chooses what the repaint loop in run does: while true it repaints every 50 ms, while false
	 * it blocks in wait(0) until showNotify calls notify.
	 */
	private boolean active = false;
	/**
	 * The repaint thread. run loops only while the current thread is the one stored here, and
	 * showNotify creates and starts a new thread only when this field is null.
	 */
	private Thread thread;
	private FruitCrushSaga game;
	/**
	 * Position of the most recent pointer release, copied into the screen objects by
	 * pointerReleased.
	 */
	private int lastPointerX;
	private int lastPointerY;
	/**
	 * Position of the most recent pointer press; both fields start at zero and are overwritten at
	 * the top of pointerPressed.
	 */
	private int pressedX;
	private int pressedY;
	/**
	 * Exists only on devices where supportsPointer is true; commandAction compares against this
	 * reference to recognise the Back command.
	 */
	private Command backCommand;

	/**
	 * Sets up the canvas for the MIDlet: it records touch support on the game, switches to
	 * full-screen mode, adds a Back command on touch devices, and prepares TextPainter. game.touch
	 * is assigned before the if below reads it, and the menu's paint code later reads it to decide
	 * whether to draw its own back button.
	 */
	public GameCanvas(FruitCrushSaga game) {
		this.game = game;
		this.game.touch = this.supportsPointer();
		this.pressedX = 0;
		this.pressedY = 0;
		this.display = Display.getDisplay(game);
		this.setFullScreenMode(true);
		if (this.game.touch) {
			// Command type 2 is Command.BACK in MIDP, at priority 1; commandAction turns it into a
			// right-soft-key release so that touch devices have a back action.
			this.backCommand = new Command("Back", 2, 1);
			this.addCommand(this.backCommand);
			this.setCommandListener(this);
		}
		// TextPainter is used statically by paint and by the pointer handlers (fontSize,
		// fontStyle, drawText), so it is prepared here before the canvas can be shown.
		TextPainter.init();
	}

	/**
	 * Draws one frame for the screen that screenState selects. On the game screen it also runs the
	 * board's per-frame logic, so the board advances only as often as paint is called; run
	 * requests this about every 50 ms while the canvas is visible.
	 */
	protected final void paint(Graphics g) {
		switch(screenState) {
			case FruitCrushSaga.STATE_EXIT:
				SoundMenu soundMenu = this.game.exitPrompt;
				// Centring uses (screen size - image size) / 2 on both axes with integer division;
				// for example a 200-px-wide image on a 240-px screen gets x = 20, and a 201-px
				// image also gets x = 19 because the division rounds down.
				g.drawImage(soundMenu.backgroundImage.image, (soundMenu.game.screenWidth - soundMenu.backgroundImage.image.getWidth()) / 2, (soundMenu.game.screenHeight - soundMenu.backgroundImage.image.getHeight()) / 2, Graphics.TOP|Graphics.LEFT);
                g.drawImage(soundMenu.boardImage.image, (soundMenu.game.screenWidth - soundMenu.boardImage.image.getWidth()) / 2, (soundMenu.game.screenHeight - soundMenu.boardImage.image.getHeight()) / 2, Graphics.TOP|Graphics.LEFT);
                // The prompt line is placed relative to the exit prompt's itemY, shifted up 2 px
                // and down by promptSpacing; lineHeight and spacing are passed straight through to
                // TextPainter.
                TextPainter.drawText(g, " Do you want to exit ?", soundMenu.itemX, soundMenu.itemY - 2 + soundMenu.promptSpacing, 0, soundMenu.lineHeight, soundMenu.spacing);
                // The yes button sits at the bottom-left corner (y = screenHeight - image height).
                // It shows its clicked variant while yesPressed is set; pointerPressed sets that
                // flag and pointerDragged or pointerReleased clears it.
                if(soundMenu.yesPressed) {
                    g.drawImage(soundMenu.yesClickImage.image, 0, soundMenu.game.screenHeight - soundMenu.yesClickImage.image.getHeight(), Graphics.TOP|Graphics.LEFT);
                } else {
                    g.drawImage(soundMenu.yesImage.image, 0, soundMenu.game.screenHeight - soundMenu.yesImage.image.getHeight(), Graphics.TOP|Graphics.LEFT);
                }

                // The no button is anchored bottom-right by subtracting its width and height from
                // the screen size; for example a 60x30 image on a 240x320 screen is drawn at (180,
                // 290).
                if(soundMenu.noPressed) {
                    System.out.println(" backclick----------------- ");
                    g.drawImage(soundMenu.noClickImage.image, soundMenu.game.screenWidth - soundMenu.noClickImage.image.getWidth(), soundMenu.game.screenHeight - soundMenu.noClickImage.image.getHeight(), Graphics.TOP|Graphics.LEFT);
                } else {
                    g.drawImage(soundMenu.noImage.image, soundMenu.game.screenWidth - soundMenu.noImage.image.getWidth(), soundMenu.game.screenHeight - soundMenu.noImage.image.getHeight(), Graphics.TOP|Graphics.LEFT);
                }
                break;
			case FruitCrushSaga.STATE_ABOUT_US:
			case FruitCrushSaga.STATE_HELP:
				// About Us and Help share one text panel owned by the menu screen, so both states
				// paint and scroll the same ScrollScreen.
				ScrollScreen scrollScreen = this.game.menuScreen.textPanel;
                scrollScreen.drawPanel(g);
                break;
			case FruitCrushSaga.STATE_LOGO_Welcome:
				this.game.splashScreen.paint(g);
                break;
			case FruitCrushSaga.STATE_MENU:
				MenuScreen menuScreen = this.game.menuScreen;
                // Clears the whole screen with whatever colour the Graphics currently holds,
                // before the centred background and the title are drawn over it.
                g.fillRect(0, 0, menuScreen.game.screenWidth, menuScreen.game.screenHeight);
                g.setColor(255, 255, 255);
                g.drawImage(menuScreen.backgroundImage.image, (menuScreen.game.screenWidth - menuScreen.backgroundImage.image.getWidth()) / 2, (menuScreen.game.screenHeight - menuScreen.backgroundImage.image.getHeight()) / 2, Graphics.TOP|Graphics.LEFT);
                g.drawImage(menuScreen.titleImage.image, menuScreen.titleX, 0, Graphics.TOP|Graphics.LEFT);
                g.setColor(0);
                // The menu's own state sets how many rows are drawn: 10 draws four rows, while 11
                // and 12 draw three. pointerDragged and pointerPressed only allow the fourth row
                // to be selected in state 10.
                switch(menuScreen.state) {
                case 10:
                    // Row i is drawn at itemY + i * itemSpacing, and its label is centred on
                    // screenWidth / 2 and dropped by (itemSpacing - fontSize) / 3. For example,
                    // with itemY 100, itemSpacing 40 and fontSize 16, row 2 is at y 180 and its
                    // label at 188.
                    for(int i = 0; i < 4; ++i) {
                        g.drawImage(menuScreen.itemImage.image, menuScreen.itemX, menuScreen.itemY + i * menuScreen.itemSpacing, Graphics.TOP|Graphics.LEFT);
                        TextPainter.drawText(g, menuScreen.menuItems[i], menuScreen.game.screenWidth / 2, menuScreen.itemY + (menuScreen.itemSpacing - TextPainter.fontSize) / 3 + i * menuScreen.itemSpacing, menuScreen.labelAnchor, TextPainter.fontSize, TextPainter.fontStyle);
                    }
                    // The highlight is drawn over the row at selectedIndex after all rows are
                    // drawn, and the labels are drawn again so the text stays on top of it. When
                    // selectedIndex is 100 (nothing touched), the highlight lands 100 *
                    // itemSpacing below itemY, which is off any normal screen.
                    g.drawImage(menuScreen.selectedItemImage.image, menuScreen.itemX, menuScreen.itemY + menuScreen.selectedIndex * menuScreen.itemSpacing, Graphics.TOP|Graphics.LEFT);
                    for(int i = 0; i < 4; ++i) {
                        TextPainter.drawText(g, menuScreen.menuItems[i], menuScreen.game.screenWidth / 2, menuScreen.itemY + (menuScreen.itemSpacing - TextPainter.fontSize) / 3 + i * menuScreen.itemSpacing, menuScreen.labelAnchor, TextPainter.fontSize, TextPainter.fontStyle);
                    }
                    break;
                case 11:
                    for(int i = 0; i < 3; ++i) {
                        g.drawImage(menuScreen.itemImage.image, menuScreen.itemX, menuScreen.itemY + i * menuScreen.itemSpacing, Graphics.TOP|Graphics.LEFT);
                        TextPainter.drawText(g, menuScreen.menuItems[i], menuScreen.game.screenWidth / 2, menuScreen.itemY + (menuScreen.itemSpacing - TextPainter.fontSize) / 3 + i * menuScreen.itemSpacing, menuScreen.labelAnchor, TextPainter.fontSize, TextPainter.fontStyle);
                    }
                    g.drawImage(menuScreen.selectedItemImage.image, menuScreen.itemX, menuScreen.itemY + menuScreen.selectedIndex * menuScreen.itemSpacing, Graphics.TOP|Graphics.LEFT);
                    for(int i = 0; i < 3; ++i) {
                        TextPainter.drawText(g, menuScreen.menuItems[i], menuScreen.game.screenWidth / 2, menuScreen.itemY + (menuScreen.itemSpacing - TextPainter.fontSize) / 3 + i * menuScreen.itemSpacing, menuScreen.labelAnchor, TextPainter.fontSize, TextPainter.fontStyle);
                    }
                    break;
                // Draws the same three rows, labels, highlight and redrawn labels as state 11,
                // with the loop written out row by row.
                case 12:
                    g.drawImage(menuScreen.itemImage.image, menuScreen.itemX, menuScreen.itemY, Graphics.TOP|Graphics.LEFT);
                    TextPainter.drawText(g, menuScreen.menuItems[0], menuScreen.game.screenWidth / 2, menuScreen.itemY + (menuScreen.itemSpacing - TextPainter.fontSize) / 3, menuScreen.labelAnchor, TextPainter.fontSize, TextPainter.fontStyle);
                    g.drawImage(menuScreen.itemImage.image, menuScreen.itemX, menuScreen.itemY + menuScreen.itemSpacing, Graphics.TOP|Graphics.LEFT);
                    TextPainter.drawText(g, menuScreen.menuItems[1], menuScreen.game.screenWidth / 2, menuScreen.itemY + (menuScreen.itemSpacing - TextPainter.fontSize) / 3 + menuScreen.itemSpacing, menuScreen.labelAnchor, TextPainter.fontSize, TextPainter.fontStyle);
                    g.drawImage(menuScreen.itemImage.image, menuScreen.itemX, menuScreen.itemY + 2 * menuScreen.itemSpacing, Graphics.TOP|Graphics.LEFT);
                    TextPainter.drawText(g, menuScreen.menuItems[2], menuScreen.game.screenWidth / 2, menuScreen.itemY + (menuScreen.itemSpacing - TextPainter.fontSize) / 3 + 2 * menuScreen.itemSpacing, menuScreen.labelAnchor, TextPainter.fontSize, TextPainter.fontStyle);

                    g.drawImage(menuScreen.selectedItemImage.image, menuScreen.itemX, menuScreen.itemY + menuScreen.selectedIndex * menuScreen.itemSpacing, Graphics.TOP|Graphics.LEFT);
                    TextPainter.drawText(g, menuScreen.menuItems[0], menuScreen.game.screenWidth / 2, menuScreen.itemY + (menuScreen.itemSpacing - TextPainter.fontSize) / 3, menuScreen.labelAnchor, TextPainter.fontSize, TextPainter.fontStyle);
                    TextPainter.drawText(g, menuScreen.menuItems[1], menuScreen.game.screenWidth / 2, menuScreen.itemY + (menuScreen.itemSpacing - TextPainter.fontSize) / 3 + menuScreen.itemSpacing, menuScreen.labelAnchor, TextPainter.fontSize, TextPainter.fontStyle);
                    TextPainter.drawText(g, menuScreen.menuItems[2], menuScreen.game.screenWidth / 2, menuScreen.itemY + (menuScreen.itemSpacing - TextPainter.fontSize) / 3 + 2 * menuScreen.itemSpacing, menuScreen.labelAnchor, TextPainter.fontSize, TextPainter.fontStyle);
                break;
                }
                // The left-bottom back button is painted only on non-touch devices; a pressed
                // variant is shown while backPressed is set by a key press or a pointer press in
                // its area.
                if(!menuScreen.game.touch) {
                    if(menuScreen.backPressed) {
                        g.drawImage(menuScreen.backPressedImage.image, 0, menuScreen.game.screenHeight - menuScreen.backPressedImage.image.getHeight(), Graphics.TOP|Graphics.LEFT);
                    } else {
                        g.drawImage(menuScreen.backImage.image, 0, menuScreen.game.screenHeight - menuScreen.backImage.image.getHeight(), Graphics.TOP|Graphics.LEFT);
                    }
                }
                // The exit button is always painted at the bottom-right. exitPressed picks the
                // pressed image; keyPressed(-7) or a press in its area sets the flag, and a drag
                // or release there clears it.
                if(menuScreen.exitPressed) {
                    g.drawImage(menuScreen.exitPressedImage.image, menuScreen.game.screenWidth - menuScreen.exitPressedImage.image.getWidth(), menuScreen.game.screenHeight - menuScreen.exitPressedImage.image.getHeight(), Graphics.TOP|Graphics.LEFT);
                } else {
                    g.drawImage(menuScreen.exitImage.image, menuScreen.game.screenWidth - menuScreen.exitImage.image.getWidth(), menuScreen.game.screenHeight - menuScreen.exitImage.image.getHeight(), Graphics.TOP|Graphics.LEFT);
                }
                break;
			case FruitCrushSaga.STATE_LEVELS:
                break;
			case FruitCrushSaga.STATE_GAME:
				// Draws and advances one game frame. The order matters: board and cursor are drawn
				// first, then match resolution, timer and slide steps change the board, then the
				// HUD, end panel and intro overlay are drawn on top.
				GameBoard gameBoard = this.game.gameScreen;
                // Any exception from a frame is printed and a marker string is drawn instead, so
                // it does not escape paint and the next repaint from run still happens.
                try {
                    g.setColor(0);
                    g.drawImage(gameBoard.menuBackImage, 0, 0, Graphics.TOP|Graphics.LEFT);
                    g.drawImage(gameBoard.boardImage, (gameBoard.game.screenWidth - gameBoard.boardImage.getWidth()) / 2, (gameBoard.game.screenHeight - gameBoard.boardImage.getHeight()) / 2 - gameBoard.boardOffsetY, Graphics.TOP|Graphics.LEFT);
                    // Pieces and the lines icon are shown only while the game is not over and
                    // overlayY has passed screenHeight - 20; on a 320-px screen, for example,
                    // overlayY must exceed 300. The same test gates the cursor, the HUD and
                    // pointer input on the board.
                    if(!gameBoard.gameOver && gameBoard.overlayY > gameBoard.game.screenHeight - 20) {
                        g.drawImage(gameBoard.linesIcon, (gameBoard.game.screenWidth - gameBoard.linesIcon.getWidth()) / 2, (gameBoard.game.screenHeight - gameBoard.linesIcon.getHeight()) / 2 - gameBoard.boardOffsetY, Graphics.TOP|Graphics.LEFT);
                        gameBoard.drawBoard(g);
                    }
                    // Mode 12 is the mode in which the cursor, timer, HUD and drag input are
                    // active; modes 10 and 11 are handled only by the end-panel button hit tests
                    // in pointerPressed and pointerReleased.
                    if(GameBoard.mode == 12 && gameBoard.overlayY > gameBoard.game.screenHeight - 20) {
                        gameBoard.drawCursor(g);
                    }
                    // Matches are resolved only between slides and while time remains, so once
                    // timeLeft reaches zero the board stops changing through this call.
                    if(!gameBoard.swapping && gameBoard.timeLeft > 0) {
                        gameBoard.resolveMatches(g);
                    }
                    if(GameBoard.mode == 12) {
                        gameBoard.updateTimer();
                    }
                    // Each of the four slide steps runs once per frame while swapping and moving
                    // are both true and its direction flag is set. pointerDragged and the key
                    // handlers start these moves through handleKeyInput.
                    if(gameBoard.swapping && gameBoard.moving && gameBoard.lastMoveUp) {
                        gameBoard.slideColumnUp();
                    }
                    if(gameBoard.swapping && gameBoard.moving && gameBoard.lastMoveDown) {
                        gameBoard.slideColumnDown();
                    }
                    if(gameBoard.swapping && gameBoard.moving && gameBoard.lastMoveLeft) {
                        gameBoard.slideRowLeft();
                    }
                    if(gameBoard.swapping && gameBoard.moving && gameBoard.lastMoveRight) {
                        gameBoard.slideRowRight();
                    }
                    // When a swap is over, moving and all four direction flags are cleared, so a
                    // later frame cannot restart a finished slide.
                    if(!gameBoard.swapping) {
                        gameBoard.moving = false;
                        gameBoard.lastMoveUp = false;
                        gameBoard.lastMoveRight = false;
                        gameBoard.lastMoveLeft = false;
                        gameBoard.lastMoveDown = false;
                    }
                    // Between slides, each shift counter that is still above zero runs its undo
                    // step once per frame, in the order right, down, up, left.
                    if(!gameBoard.swapping && gameBoard.rightShifts > 0) {
                        gameBoard.undoSlideRowRight();
                    }
                    if(!gameBoard.swapping && gameBoard.downShifts > 0) {
                        gameBoard.undoSlideColumnDown();
                    }
                    if(!gameBoard.swapping && gameBoard.upShifts > 0) {
                        gameBoard.undoSlideColumnUp();
                    }
                    if(!gameBoard.swapping && gameBoard.leftShifts > 0) {
                        gameBoard.undoSlideRowLeft();
                    }
                    // HUD: time, score, target and the two soft buttons
                    if(gameBoard.overlayY > gameBoard.game.screenHeight - 20 && GameBoard.mode == 12) {
                        // The leading empty string forces string concatenation, so minuteText and
                        // secondText are joined as text with a colon between them.
                        String timeText = "" + gameBoard.minuteText + ":" + gameBoard.secondText;
                        String scoreText = "" + gameBoard.score;
                        // The HUD layout fields are reassigned with fixed pixel values on every
                        // frame. Only the bottom bar and the score column depend on the screen
                        // size; for example on a 240x320 screen scoreTextX is 168, targetTextY is
                        // 303, and the bottom bar sits flush with the bottom edge.
                        gameBoard.timePanelX = 0;
                        gameBoard.scorePanelX = 90;
                        gameBoard.panelY = 0;
                        gameBoard.hudTextY = 6;
                        gameBoard.bottomBarX = (gameBoard.game.screenWidth - gameBoard.scoreBarImage.getWidth()) / 2;
                        gameBoard.bottomBarY = gameBoard.game.screenHeight - gameBoard.scoreBarImage.getHeight();
                        gameBoard.timeTextX = 17;
                        gameBoard.scoreTextX = gameBoard.game.screenWidth - 72;
                        gameBoard.targetTextX = 50;
                        gameBoard.targetTextY = gameBoard.game.screenHeight - 17;
                        // The score bar image is used twice: once centred at the top edge and once
                        // at bottomBarX and bottomBarY. movesIcon is placed behind the time text
                        // at x 0 and behind the score text at scorePanelX.
                        g.drawImage(gameBoard.scoreBarImage, (gameBoard.game.screenWidth - gameBoard.scoreBarImage.getWidth()) / 2, 0, Graphics.TOP|Graphics.LEFT);
                        g.drawImage(gameBoard.movesIcon, 0, 0, Graphics.TOP|Graphics.LEFT);
                        g.drawImage(gameBoard.movesIcon, gameBoard.scorePanelX, 0, Graphics.TOP|Graphics.LEFT);
                        // Anchor -1 is passed to TextPainter for all three HUD texts, and line
                        // height and spacing are borrowed from the splash screen's settings.
                        TextPainter.drawText(g, "Time:-" + timeText, gameBoard.timeTextX, gameBoard.hudTextY, -1, gameBoard.game.splashScreen.lineHeight, gameBoard.game.splashScreen.textSpacing);
                        TextPainter.drawText(g, "Score:-" + scoreText, gameBoard.scoreTextX, gameBoard.hudTextY, -1, gameBoard.game.splashScreen.lineHeight, gameBoard.game.splashScreen.textSpacing);
                        g.drawImage(gameBoard.scoreBarImage, gameBoard.bottomBarX, gameBoard.bottomBarY, Graphics.TOP|Graphics.LEFT);
                        g.drawImage(gameBoard.movesIcon, gameBoard.targetTextX - 5, gameBoard.game.screenHeight - gameBoard.movesIcon.getHeight(), Graphics.TOP|Graphics.LEFT);
                        TextPainter.drawText(g, "Target :- " + gameBoard.targetScore, gameBoard.targetTextX, gameBoard.targetTextY, -1, gameBoard.game.splashScreen.lineHeight, gameBoard.game.splashScreen.textSpacing);
                        // The bottom-left retry button shows retryImage0 while quitRequested is
                        // set and retryImage1 otherwise; pointerDragged clears quitRequested when
                        // the stored pointer is inside this button.
                        if(gameBoard.quitRequested) {
                            g.drawImage(gameBoard.retryImage0, 0, gameBoard.game.screenHeight - gameBoard.retryImage0.getHeight(), Graphics.TOP|Graphics.LEFT);
                        } else {
                            g.drawImage(gameBoard.retryImage1, 0, gameBoard.game.screenHeight - gameBoard.retryImage1.getHeight(), Graphics.TOP|Graphics.LEFT);
                        }
                        // The bottom-right back button shows backImage0 while backRequested is
                        // set. pointerPressed sets it inside the button area, and pointerReleased
                        // clears it there.
                        if(gameBoard.backRequested) {
                            g.drawImage(gameBoard.backImage0, gameBoard.game.screenWidth - gameBoard.backImage0.getWidth(), gameBoard.game.screenHeight - gameBoard.backImage0.getHeight(), Graphics.TOP|Graphics.LEFT);
                        } else {
                            g.drawImage(gameBoard.backImage1, gameBoard.game.screenWidth - gameBoard.backImage1.getWidth(), gameBoard.game.screenHeight - gameBoard.backImage1.getHeight(), Graphics.TOP|Graphics.LEFT);
                        }
                    }
                    // The end panel is drawn after the HUD so that it covers the board once the
                    // game is over.
                    if(gameBoard.gameOver) {
                        gameBoard.drawEndPanel(g);
                    }
                    // overlayTimer counts frames. The target overlay is drawn and the counter
                    // incremented on each frame until it exceeds the board's own screenHeight
                    // field; for example, starting from 0 with a value of 320, the overlay appears
                    // on 321 frames unless the game ends first.
                    if(gameBoard.overlayTimer <= gameBoard.screenHeight && !gameBoard.gameOver) {
                        gameBoard.drawTargetOverlay(g);
                        gameBoard.overlayTimer++;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    g.setColor(255, 255, 255);
                    g.setColor(0);
                    ex.printStackTrace();
                    g.drawString("Exception", 100, 100, 0);
                    System.out.println("exception a gya-------");
                }
                break;
			case FruitCrushSaga.STATE_GAME_MODE:
                break;
			// Unknown states fill the screen with the current colour and then switch the colour to
			// white for any later drawing with this Graphics.
			default:
				g.fillRect(0, 0, this.game.screenWidth, this.game.screenHeight);
                g.setColor(255, 255, 255);
		}

	}

	/**
	 * Left empty, so held keys produce no repeat input on any screen; only single press and
	 * release events act.
	 */
	public final void keyRepeated(int keyCode) {
	}

	/**
	 * Press handling mostly sets visual pressed flags or forwards the press to a screen, and most
	 * actions happen on release in keyReleased. The codes -5, -6 and -7 are raw device key codes,
	 * and -7 is also the code commandAction produces for the touch Back command.
	 */
	public final void keyPressed(int keyCode) {
		switch(screenState) {
			case FruitCrushSaga.STATE_EXIT:
				SoundMenu soundMenu = this.game.exitPrompt;
                // The exit prompt receives only the three soft and select codes on press; every
                // other key is ignored here.
                switch(keyCode) {
                case -7:
                    soundMenu.keyPressed(keyCode);
                    break;
                case -6:
                    soundMenu.keyPressed(keyCode);
                    break;
                case -5:
                    soundMenu.keyPressed(keyCode);
                    break;
                default:
                    ;
                }
				break;
			case FruitCrushSaga.STATE_ABOUT_US:
			case FruitCrushSaga.STATE_HELP:
				ScrollScreen scrollScreen = this.game.menuScreen.textPanel;
                // In About and Help only -7 on press sets backClicked; scrolling and the rest of
                // the keys go through keyReleased to the panel's handleKey.
                if(keyCode == -7) {
                    scrollScreen.backClicked = true;
                }
                break;
			case FruitCrushSaga.STATE_LOGO_Welcome:
				this.game.splashScreen.keyPressed(keyCode);
                break;
			case FruitCrushSaga.STATE_MENU:
				MenuScreen menuScreen = this.game.menuScreen;
                if(screenState == FruitCrushSaga.STATE_MENU) {
                    switch(keyCode) {
                    case -7:
                        // Pressing -7 only sets exitPressed so that paint shows the pressed exit
                        // image. Both -6 and -5 set backPressed, which paint shows only on
                        // non-touch devices.
                        menuScreen.exitPressed = true;
                        break;
                    case -6:
                        menuScreen.backPressed = true;
                        break;
                    case -5:
                        menuScreen.backPressed = true;
                        break;
                    default:
                        ;
                    }
                }
                break;
			case FruitCrushSaga.STATE_GAME:
				// The game board gets presses through handleKeyPress, and releases arrive
				// separately through handleKeyInput in keyReleased.
				this.game.gameScreen.handleKeyPress(keyCode);
                break;
			default:
				;
		}

		// After the per-screen handling, both soft keys are also passed to sendKey; the missing
		// break after -6 only falls into the empty default.
		switch(keyCode) {
		case -7:
			this.sendKey(keyCode);
			break;
		case -6:
			this.sendKey(keyCode);
		default:
			;
		}

	}

	/**
	 * Passes a raw soft-key code through the KeyMapper when KeyMapper.getInstance returns one for
	 * this canvas, and otherwise keeps the raw code, before calling getGameAction with it.
	 */
	private void sendKey(int keyCode) {
		KeyMapper keyMapper;
		if((keyMapper = KeyMapper.getInstance(this)) != null) {
			keyCode = keyMapper.translateKey(keyCode);
		}

		this.getGameAction(keyCode);
	}

	/**
	 * Release is where the screens act on keys: the exit prompt, text panel, splash, menu and game
	 * board each get the code. The pointer handlers call the same handleKey and handleKeyInput
	 * methods directly with codes such as -1, -2, -5 and -7, and those calls do not go through
	 * this KeyMapper translation.
	 */
	public final void keyReleased(int keyCode) {
		KeyMapper keyMapper;
		// KeyMapper.getInstance may return null, in which case the raw device code is dispatched
		// unchanged.
		if((keyMapper = KeyMapper.getInstance(this)) != null) {
			keyCode = keyMapper.translateKey(keyCode);
		}

		switch(screenState) {
		case FruitCrushSaga.STATE_EXIT:
			SoundMenu soundMenu = this.game.exitPrompt;
			soundMenu.keyReleased(keyCode);
			break;
		case FruitCrushSaga.STATE_ABOUT_US:
		case FruitCrushSaga.STATE_HELP:
			this.game.menuScreen.textPanel.handleKey(keyCode);
            break;
		case FruitCrushSaga.STATE_LOGO_Welcome:
			this.game.splashScreen.keyReleased(keyCode);
            break;
		case FruitCrushSaga.STATE_MENU:
			this.game.menuScreen.handleKey(keyCode);
            break;
		case FruitCrushSaga.STATE_GAME:
			this.game.gameScreen.handleKeyInput(keyCode);
            break;
		default:
		}
	}

	/**
	 * Body of the repaint thread. It exits when another thread replaces this.thread, and it also
	 * returns without looping if the canvas is already paused when the thread starts; showNotify
	 * clears paused before the first start, so the first run proceeds. The thread alternates
	 * between a 50 ms repaint tick while active and an unbounded wait while hidden.
	 */
	public final void run() {
		Thread thread = Thread.currentThread();
        if(!this.paused) {
            while(thread == this.thread) {
                if(this.active) {
                    switch(screenState) {
                    // While the sound on/off screen is current, soundOn is forced to false on
                    // every tick before the repaint.
                    case FruitCrushSaga.STATE_SOUND_ONOFF:
                        this.game.soundOn = false;
                        break;
                    }
                    // repaint only queues a paint request, so the board logic in paint runs on the
                    // UI thread and not on this one; several requests may be merged into one
                    // paint.
                    this.repaint();

                    try {
                        // wait must be called while holding this object's monitor, otherwise it
                        // throws IllegalMonitorStateException; the catch below would then swallow
                        // that, and the loop would spin without pausing.
                        synchronized(this) {
                            // A timed wait is used instead of sleep so that notify in showNotify
                            // can end the pause early; InterruptedException and any other
                            // exception are ignored, and the loop continues.
                            this.wait(50L);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        synchronized(this) {
                            // wait(0) blocks with no timeout until showNotify calls notify, so a
                            // hidden canvas costs no repaint work.
                            this.wait(0L);
                        }
                    } catch (Exception e) {
                    }
                }
            }

        }
	}

	/**
	 * Called by the platform when the canvas becomes visible. active is set before notify, so a
	 * thread woken from wait(0) sees active and starts repainting instead of waiting again. A
	 * thread is created only while the field is null; later calls only wake the existing loop.
	 */
	public final void showNotify() {
        if(this.paused) {
            this.paused = false;
        }

        this.active = true;
        if(this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
        }

        synchronized(this) {
            this.notify();
        }
	}

	/**
	 * Called by the platform when the canvas is hidden. Clearing active makes the loop block in
	 * wait(0) on its next pass, and paused makes a freshly started thread return at once. Sound is
	 * stopped through the game.
	 */
	public final void hideNotify() {
        this.paused = true;
        this.active = false;
        game.sound_stop();
	}

	/**
	 * Handles pointer movement for each screen. On the exit prompt and the menu buttons it clears
	 * the pressed flags when the finger is still inside a button's area, it turns vertical
	 * movement into scroll steps on the text panel, and on the game board it turns movement of one
	 * cell into direction codes.
	 */
	public final void pointerDragged(int x, int y) {
		MenuScreen menuScreen;
		ScrollScreen scrollScreen;
		switch(screenState) {
		case FruitCrushSaga.STATE_EXIT:
			SoundMenu soundMenu = this.game.exitPrompt;
            // The yes area spans x from 0 to image width + margin and y from screenHeight - image
            // height - margin to screenHeight; for example a 60x30 image with margin 10 on a
            // 240x320 screen gives x 0..70 and y 280..320. The no area mirrors this at the right
            // edge.
            if(x >= 0 && x <= soundMenu.yesImage.image.getWidth() + soundMenu.margin && y >= soundMenu.game.screenHeight - soundMenu.yesImage.image.getHeight() - soundMenu.margin && y <= soundMenu.game.screenHeight) {
                soundMenu.yesPressed = false;
            } else if(x >= soundMenu.game.screenWidth - (soundMenu.noImage.image.getWidth() + soundMenu.margin) && x <= soundMenu.game.screenWidth && y >= soundMenu.game.screenHeight - soundMenu.noImage.image.getHeight() - soundMenu.margin && y <= soundMenu.game.screenHeight) {
                soundMenu.noPressed = false;
            }

            return;
		case FruitCrushSaga.STATE_ABOUT_US:
		case FruitCrushSaga.STATE_HELP:
			scrollScreen = this.game.menuScreen.textPanel;
            // Only drags inside the band from textTop - 2 * fontSize to contentHeight - 2 *
            // fontSize scroll the text. pointerPressed sets lastDragY inside the same band so the
            // first step has a base point.
            if(y >= scrollScreen.textTop - 2 * TextPainter.fontSize && y <= scrollScreen.contentHeight - 2 * TextPainter.fontSize) {
                scrollScreen.dragY = y;
                // One scroll step fires only when the finger has moved more than fontSize from
                // lastDragY, and lastDragY moves only when a step fires, so small moves add up.
                // For example, with fontSize 16 and lastDragY 100, a drag to 110 does nothing, and
                // a drag to 120 sends -1 and sets lastDragY to 120.
                if(Math.abs(scrollScreen.dragY - scrollScreen.lastDragY) > TextPainter.fontSize) {
                    if(scrollScreen.dragY > scrollScreen.lastDragY) {
                        scrollScreen.lastDragY = scrollScreen.dragY;
                        scrollScreen.handleKey(-1);
                    } else if(scrollScreen.dragY < scrollScreen.lastDragY) {
                        scrollScreen.lastDragY = scrollScreen.dragY;
                        scrollScreen.handleKey(-2);
                    }
                }
            }

            return;
		case FruitCrushSaga.STATE_LOGO_Welcome:
			this.game.splashScreen.pointerDragged(x, y);
            break;
		case FruitCrushSaga.STATE_MENU:
			menuScreen = this.game.menuScreen;
            // Row hit testing: x must lie within the horizontally centred item image, and y is
            // measured from top = (screenHeight - item height) / 2 - menuOffsetY. Each test runs
            // from top to top + k * itemSpacing, so the first test that passes gives the row. For
            // example, with top 80 and itemSpacing 50, y 80..130 is row 0 and 131..180 is row 1.
            if(menuScreen.screenType == 503) {
                if(x >= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 && x <= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 + menuScreen.itemImage.image.getWidth() && y >= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY && y <= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY + 1 * menuScreen.itemSpacing) {
                    // Moving onto a row other than the selected one sets pressing. pointerReleased
                    // calls selectItem only while pressing is false, so sliding to another row
                    // moves the highlight but cancels the selection started by the press.
                    if(menuScreen.selectedIndex != 0) {
                        menuScreen.pressing = true;
                    }

                    if(menuScreen.pressing) {
                        menuScreen.selectedIndex = 0;
                    }

                    System.out.println("play");
                } else if(x >= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 && x <= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 + menuScreen.itemImage.image.getWidth() && y >= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY && y <= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY + 2 * menuScreen.itemSpacing) {
                    if(menuScreen.selectedIndex != 1) {
                        menuScreen.pressing = true;
                    }

                    if(menuScreen.pressing) {
                        menuScreen.selectedIndex = 1;
                    }

                    System.out.println("about us");
                } else if(x >= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 && x <= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 + menuScreen.itemImage.image.getWidth() && y >= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY && y <= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY + 3 * menuScreen.itemSpacing) {
                    if(menuScreen.selectedIndex != 2) {
                        menuScreen.pressing = true;
                    }

                    if(menuScreen.pressing) {
                        menuScreen.selectedIndex = 2;
                    }

                    System.out.println("sound");
                } else if(x >= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 && x <= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 + menuScreen.itemImage.image.getWidth() && y >= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY && y <= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY + 4 * menuScreen.itemSpacing) {
                    // The fourth row can be selected only in the four-row menu state 10, which is
                    // the only state paint draws four rows for.
                    if(menuScreen.state == 10) {
                        if(menuScreen.selectedIndex != 3) {
                            menuScreen.pressing = true;
                        }

                        if(menuScreen.pressing) {
                            menuScreen.selectedIndex = 3;
                        }
                    }

                    System.out.println("help");
                } else {
                    // 100 is outside every row, so a drag off the items removes the highlight;
                    // paint then draws it far below the screen.
                    menuScreen.selectedIndex = 100;
                }

                // Dragging while still inside the back or exit button area clears that button's
                // pressed flag, so paint shows the normal image again. The exit area runs from
                // screenWidth - (exit image width + margin) to the right edge.
                if(x >= 0 && x <= menuScreen.backImage.image.getWidth() + menuScreen.margin && y >= menuScreen.game.screenHeight - menuScreen.backImage.image.getHeight() - menuScreen.margin && y <= menuScreen.game.screenHeight) {
                    menuScreen.backPressed = false;
                } else if(x >= menuScreen.game.screenWidth - (menuScreen.exitPressedImage.image.getWidth() + menuScreen.margin) && x <= menuScreen.game.screenWidth && y >= menuScreen.game.screenHeight - menuScreen.exitPressedImage.image.getHeight() - menuScreen.margin && y <= menuScreen.game.screenHeight) {
                    menuScreen.exitPressed = false;
                }

                return;
            } else if(screenState == FruitCrushSaga.STATE_HELP) {
                if(x >= (menuScreen.game.screenWidth - menuScreen.backgroundImage.image.getWidth()) / 2 && x <= (menuScreen.game.screenWidth - menuScreen.backgroundImage.image.getWidth()) / 2 + menuScreen.backgroundImage.image.getWidth() && y >= (menuScreen.game.screenHeight - menuScreen.backgroundImage.image.getHeight()) / 2 - menuScreen.menuOffsetY && y <= (menuScreen.game.screenHeight - menuScreen.backgroundImage.image.getHeight()) / 2 - menuScreen.menuOffsetY + menuScreen.backgroundImage.image.getHeight()) {
                    System.out.println(" hel p collide ");
                    menuScreen.selectedIndex = 120;
                    if(menuScreen.downY < y && Math.abs(menuScreen.downY - y) > 20) {
                        menuScreen.downY = y;
                        menuScreen.textPanel.handleKey(-1);
                    } else if(menuScreen.downY > y && Math.abs(menuScreen.downY - y) > 20) {
                        menuScreen.downY = y;
                        menuScreen.textPanel.handleKey(-2);
                    }
                }

                return;
            } else {
                if(x >= menuScreen.game.screenWidth - (menuScreen.exitPressedImage.image.getWidth() + menuScreen.margin) && menuScreen.downX <= menuScreen.game.screenWidth && menuScreen.downY >= menuScreen.game.screenHeight - menuScreen.exitPressedImage.image.getHeight() - menuScreen.margin && menuScreen.downY <= menuScreen.game.screenHeight) {
                    menuScreen.exitPressed = false;
                    return;
                }

                if(menuScreen.screenType == 1) {
                    if(x >= menuScreen.game.screenWidth - (menuScreen.exitPressedImage.image.getWidth() + menuScreen.margin) && menuScreen.downX <= menuScreen.game.screenWidth && menuScreen.downY >= menuScreen.game.screenHeight - menuScreen.exitPressedImage.image.getHeight() - menuScreen.margin && menuScreen.downY <= menuScreen.game.screenHeight) {
                        menuScreen.exitPressed = false;
                    }
                } else if(menuScreen.screenType == -7 && x >= menuScreen.game.screenWidth - (menuScreen.exitPressedImage.image.getWidth() + menuScreen.margin) && menuScreen.downX <= menuScreen.game.screenWidth && menuScreen.downY >= menuScreen.game.screenHeight - menuScreen.exitPressedImage.image.getHeight() - menuScreen.margin && menuScreen.downY <= menuScreen.game.screenHeight) {
                    menuScreen.exitPressed = false;
                    return;
                }

                return;
            }
		case FruitCrushSaga.STATE_LEVELS:
            return;
		case FruitCrushSaga.STATE_GAME:
			// Board dragging is active only in mode 12. The stored pointerX and pointerY hold the
			// press point and are moved forward by the drag steps below, so these tests use them
			// rather than the current x and y.
			if(GameBoard.mode == 12) {
                GameBoard gameBoard = this.game.gameScreen;
                if(gameBoard.pointerX >= 0 && gameBoard.pointerX <= gameBoard.retryImage1.getWidth() && gameBoard.pointerY >= gameBoard.game.screenHeight - gameBoard.retryImage1.getHeight() && gameBoard.pointerY <= gameBoard.game.screenHeight) {
                    gameBoard.quitRequested = false;
                }

                if(gameBoard.overlayY > gameBoard.game.screenHeight - 20) {
                    // The board is treated as 6x6 with indices 0..5, so column and row indices of
                    // 6 or more are clamped to 5 before any move is sent.
                    if(gameBoard.cursorCol >= 6) {
                        gameBoard.cursorCol = 5;
                    }

                    if(gameBoard.cursorRow >= 6) {
                        gameBoard.cursorRow = 5;
                    }

                    if(gameBoard.canAct) {
                        // A drag that goes above dropOffsetY, the top of the grid area, ends the
                        // current swap.
                        if(y < gameBoard.dropOffsetY) {
                            gameBoard.swapping = false;
                        }

                        // A drag between the top of the grid and the top of the back button sets
                        // dragged; pointerReleased then skips the retry and back actions for this
                        // gesture.
                        if(y > gameBoard.dropOffsetY && y < gameBoard.game.screenHeight - gameBoard.backImage1.getHeight() && gameBoard.pointerX < gameBoard.game.screenWidth) {
                            gameBoard.dragged = true;
                            // The axis with the larger movement decides the direction. Each time
                            // the finger has travelled more than cellSize from the stored point,
                            // one move is sent and the stored point jumps to the finger, so a long
                            // drag sends one move per cell. For example, with cellSize 40, a drag
                            // from x 200 to 155 sends -3 (left) once and stores 155.
                            if(Math.abs(gameBoard.pointerX - x) > Math.abs(gameBoard.pointerY - y)) {
                                if(gameBoard.pointerX > x && gameBoard.pointerX - x > gameBoard.cellSize) {
                                    gameBoard.pointerX = x;
                                    gameBoard.handleKeyInput(-3);
                                }

                                if(gameBoard.pointerX < x && gameBoard.pointerX - x < -gameBoard.cellSize) {
                                    gameBoard.pointerX = x;
                                    gameBoard.handleKeyInput(-4);
                                }
                            } else {
                                // Vertical moves follow the same rule: moving up more than
                                // cellSize sends -1, and moving down more than cellSize sends -2.
                                if(gameBoard.pointerY > y && gameBoard.pointerY - y > gameBoard.cellSize) {
                                    gameBoard.pointerY = y;
                                    gameBoard.handleKeyInput(-1);
                                } else if(gameBoard.pointerY < y && gameBoard.pointerY - y < -gameBoard.cellSize) {
                                    gameBoard.pointerY = y;
                                    gameBoard.handleKeyInput(-2);
                                }

                                if(y < gameBoard.boardImage.getHeight() && y > gameBoard.boardImage.getHeight()) {
                                    gameBoard.swapping = false;
                                }
                            }
                        }
                    }
                }
            }
            break;
		case FruitCrushSaga.STATE_GAME_MODE:
			return;
		default:
			;
		}
	}

	/**
	 * Records the press point and starts a gesture on the current screen. It mostly sets selection
	 * or pressed flags for paint and anchor points for pointerDragged; menu items and the exit
	 * prompt act on release, while on the game board a press can already send codes to
	 * handleKeyPress or handleKeyInput.
	 */
	public final void pointerPressed(int x, int y) {
		this.pressedX = x;
		this.pressedY = y;
		MenuScreen menuScreen;
		ScrollScreen scrollScreen;
		GameBoard gameBoard;
		switch(screenState) {
		case FruitCrushSaga.STATE_EXIT:
			SoundMenu soundMenu = this.game.exitPrompt;
            // The exit prompt keeps the touch point in its own textX and textY fields and sets
            // yesPressed or noPressed for the pressed image. The answer itself is sent in
            // pointerReleased.
            soundMenu.textX = this.pressedX;
            soundMenu.textY = this.pressedY;
            if(soundMenu.textX >= 0 && soundMenu.textX <= soundMenu.yesImage.image.getWidth() + soundMenu.margin && soundMenu.textY >= soundMenu.game.screenHeight - soundMenu.yesImage.image.getHeight() - soundMenu.margin && soundMenu.textY <= soundMenu.game.screenHeight) {
                soundMenu.yesPressed = true;
                System.out.println("point of startX " + soundMenu.textX);
                System.out.println("j--------pressed touched----------");
            } else if(soundMenu.textX >= soundMenu.game.screenWidth - (soundMenu.noImage.image.getWidth() + soundMenu.margin) && soundMenu.textX <= soundMenu.game.screenWidth && soundMenu.textY >= soundMenu.game.screenHeight - soundMenu.noImage.image.getHeight() - soundMenu.margin && soundMenu.textY <= soundMenu.game.screenHeight) {
                soundMenu.noPressed = true;
            }

            return;
		case FruitCrushSaga.STATE_ABOUT_US:
		case FruitCrushSaga.STATE_HELP:
			scrollScreen = this.game.menuScreen.textPanel;
            // Any press on the text panel clears textShown before the back area is tested.
            scrollScreen.textShown = false;
            System.out.println(" soft press out " + scrollScreen.textShown);
            // The back area is a bottom-right box 2 * softKeyUnit wide and 3 * softKeyUnit tall
            // (<< 1 doubles the value); for example softKeyUnit 20 on a 240x320 panel gives x
            // 200..240 and y 260..320.
            if(this.pressedX >= scrollScreen.contentWidth - (scrollScreen.softKeyUnit << 1) && this.pressedX <= scrollScreen.contentWidth && this.pressedY >= scrollScreen.contentHeight - scrollScreen.softKeyUnit * 3 && this.pressedY <= scrollScreen.contentHeight) {
                System.out.println(" soft press in ");
                scrollScreen.backClicked = true;
            }

            // A press inside the scrollable band becomes the base point that pointerDragged
            // measures scroll steps from.
            if(this.pressedY >= scrollScreen.textTop - 2 * TextPainter.fontSize && this.pressedY <= scrollScreen.contentHeight - 2 * TextPainter.fontSize) {
                scrollScreen.lastDragY = this.pressedY;
            }

            return;
		case FruitCrushSaga.STATE_LOGO_Welcome:
			this.game.splashScreen.pointerPressed(this.pressedX, this.pressedY);
            break;
		case FruitCrushSaga.STATE_MENU:
			menuScreen = this.game.menuScreen;
            // The press point is kept in the menu's downX and downY, which pointerDragged reads
            // later.
            menuScreen.downX = this.pressedX;
            menuScreen.downY = this.pressedY;
            if(screenState == FruitCrushSaga.STATE_MENU) {
                // The same first-match row test as in pointerDragged selects the row under the
                // finger and clears pressing, so a release without sliding to another row will
                // call selectItem.
                if(menuScreen.downX >= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 && menuScreen.downX <= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 + menuScreen.itemImage.image.getWidth() && menuScreen.downY >= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY && menuScreen.downY <= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY + 1 * menuScreen.itemSpacing) {
                    menuScreen.selectedIndex = 0;
                    menuScreen.pressing = false;
                    System.out.println("play");
                } else if(menuScreen.downX >= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 && menuScreen.downX <= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 + menuScreen.itemImage.image.getWidth() && menuScreen.downY >= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY && menuScreen.downY <= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY + 2 * menuScreen.itemSpacing) {
                    menuScreen.selectedIndex = 1;
                    menuScreen.pressing = false;
                    System.out.println("about us");
                } else if(menuScreen.downX >= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 && menuScreen.downX <= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 + menuScreen.itemImage.image.getWidth() && menuScreen.downY >= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY && menuScreen.downY <= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY + 3 * menuScreen.itemSpacing) {
                    menuScreen.selectedIndex = 2;
                    menuScreen.pressing = false;
                } else if(menuScreen.downX >= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 && menuScreen.downX <= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 + menuScreen.itemImage.image.getWidth() && menuScreen.downY >= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY && menuScreen.downY <= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY + 4 * menuScreen.itemSpacing) {
                    // Row 3 is selected only in the four-row state 10, but pressing is cleared in
                    // every state.
                    if(menuScreen.state == 10) {
                        menuScreen.selectedIndex = 3;
                    }

                    menuScreen.pressing = false;
                    System.out.println("help");
                }

                // A press in the bottom-left back area sets backPressed, and a press in the
                // bottom-right exit area sets exitPressed; both flags only change which image
                // paint draws.
                if(menuScreen.downX >= 0 && menuScreen.downX <= menuScreen.backImage.image.getWidth() + menuScreen.margin && menuScreen.downY >= menuScreen.game.screenHeight - menuScreen.backImage.image.getHeight() - menuScreen.margin && menuScreen.downY <= menuScreen.game.screenHeight) {
                    menuScreen.backPressed = true;
                    System.out.println("point of startX " + menuScreen.downX);
                } else if(menuScreen.downX >= menuScreen.game.screenWidth - (menuScreen.exitPressedImage.image.getWidth() + menuScreen.margin) && menuScreen.downX <= menuScreen.game.screenWidth && menuScreen.downY >= menuScreen.game.screenHeight - menuScreen.exitPressedImage.image.getHeight() - menuScreen.margin && menuScreen.downY <= menuScreen.game.screenHeight) {
                    menuScreen.exitPressed = true;
                }
            } else if(screenState == FruitCrushSaga.STATE_EXIT && menuScreen.downX >= menuScreen.game.screenWidth - (menuScreen.exitPressedImage.image.getWidth() + menuScreen.margin) && menuScreen.downX <= menuScreen.game.screenWidth && menuScreen.downY >= menuScreen.game.screenHeight - menuScreen.exitPressedImage.image.getHeight() - menuScreen.margin && menuScreen.downY <= menuScreen.game.screenHeight) {
                menuScreen.exitPressed = true;
            }

            if(screenState == FruitCrushSaga.STATE_ABOUT_US) {
                if(menuScreen.downX >= menuScreen.game.screenWidth - (menuScreen.exitPressedImage.image.getWidth() + menuScreen.margin) && menuScreen.downX <= menuScreen.game.screenWidth && menuScreen.downY >= menuScreen.game.screenHeight - menuScreen.exitPressedImage.image.getHeight() - menuScreen.margin && menuScreen.downY <= menuScreen.game.screenHeight) {
                    menuScreen.exitPressed = true;
                }
            } else if(screenState == FruitCrushSaga.STATE_HELP && menuScreen.downX >= menuScreen.game.screenWidth - (menuScreen.exitPressedImage.image.getWidth() + menuScreen.margin) && menuScreen.downX <= menuScreen.game.screenWidth && menuScreen.downY >= menuScreen.game.screenHeight - menuScreen.exitPressedImage.image.getHeight() - menuScreen.margin && menuScreen.downY <= menuScreen.game.screenHeight) {
                menuScreen.exitPressed = true;
            }

            return;
		case FruitCrushSaga.STATE_LEVELS:
            return;
		case FruitCrushSaga.STATE_GAME:
			// The press point is stored on the board; pointerDragged measures drag steps from it
			// and moves it forward as moves are sent.
			gameBoard = this.game.gameScreen;
            gameBoard.pointerX = x;
            gameBoard.pointerY = y;
			// Mode 11 has three end-panel buttons in one row at buttonsY. A press sets menuIndex
			// to 0, 1 or 2 and sends -3, -4 or -5 to handleKeyPress. The matching release in
			// pointerReleased sends -5 to handleKeyInput, so a tap first sets the index and then
			// confirms it.
			if(GameBoard.mode == 11) {
                if(gameBoard.pointerX >= gameBoard.menuButtonX && gameBoard.pointerX <= gameBoard.menuButtonX + gameBoard.menuImage.getWidth() && gameBoard.pointerY >= gameBoard.buttonsY && gameBoard.pointerY <= gameBoard.buttonsY + gameBoard.menuImage.getHeight()) {
                    gameBoard.menuIndex = 0;
                    gameBoard.handleKeyPress(-3);
                } else if(gameBoard.pointerX >= gameBoard.retryButtonX && gameBoard.pointerX <= gameBoard.retryButtonX + gameBoard.retryImage1.getWidth() && gameBoard.pointerY >= gameBoard.buttonsY && gameBoard.pointerY <= gameBoard.buttonsY + gameBoard.retryImage1.getHeight()) {
                    gameBoard.menuIndex = 1;
                    gameBoard.handleKeyPress(-4);
                } else if(gameBoard.pointerX >= gameBoard.nextButtonX && gameBoard.pointerX <= gameBoard.nextButtonX + gameBoard.nextImage.getWidth() && gameBoard.pointerY >= gameBoard.buttonsY && gameBoard.pointerY <= gameBoard.buttonsY + gameBoard.nextImage.getHeight()) {
                    gameBoard.menuIndex = 2;
                    gameBoard.handleKeyPress(-5);
                }
            } else if(GameBoard.mode == 10) {
                // Mode 10 has only the menu and retry buttons, and their hit boxes are shifted
                // right by textOffsetX and up by textOffsetY compared with mode 11.
                if(gameBoard.pointerX >= gameBoard.menuButtonX + gameBoard.textOffsetX && gameBoard.pointerX <= gameBoard.menuButtonX + gameBoard.textOffsetX + gameBoard.menuImage.getWidth() && gameBoard.pointerY >= gameBoard.buttonsY - gameBoard.textOffsetY && gameBoard.pointerY <= gameBoard.buttonsY - gameBoard.textOffsetY + gameBoard.menuImage.getHeight()) {
                    gameBoard.menuIndex = 0;
                    gameBoard.handleKeyPress(-3);
                } else if(gameBoard.pointerX >= gameBoard.retryButtonX + gameBoard.textOffsetX && gameBoard.pointerX <= gameBoard.retryButtonX + gameBoard.textOffsetX + gameBoard.retryImage1.getWidth() && gameBoard.pointerY >= gameBoard.buttonsY - gameBoard.textOffsetY && gameBoard.pointerY <= gameBoard.buttonsY - gameBoard.textOffsetY + gameBoard.retryImage1.getHeight()) {
                    gameBoard.menuIndex = 1;
                    gameBoard.handleKeyPress(-4);
                }
            } else if(GameBoard.mode == 12) {
                // A press on the bottom-left retry button sends -6 to handleKeyPress and clears
                // dragged, so the release can still trigger the retry action.
                if(gameBoard.pointerX >= 0 && gameBoard.pointerX <= gameBoard.retryImage1.getWidth() && gameBoard.pointerY >= gameBoard.game.screenHeight - gameBoard.retryImage1.getHeight() && gameBoard.pointerY <= gameBoard.game.screenHeight) {
                    gameBoard.dragged = false;
                    gameBoard.handleKeyPress(-6);
                }

                if(gameBoard.overlayY > gameBoard.game.screenHeight - 20) {
                    // A press on the bottom-right back button sets backRequested, which paint
                    // shows as backImage0, and clears dragged so the release can send -7.
                    if(gameBoard.pointerX >= gameBoard.game.screenWidth - gameBoard.backImage1.getWidth() && gameBoard.pointerX <= gameBoard.game.screenWidth && gameBoard.pointerY >= gameBoard.game.screenHeight - gameBoard.backImage1.getHeight() && gameBoard.pointerY <= gameBoard.game.screenHeight) {
                        gameBoard.dragged = false;
                        gameBoard.backRequested = true;
                    }

                    gameBoard.boardPressed = true;
                    // Presses between the top of the grid and 10 px above the back button are
                    // turned into a cell: col = (pointerX - drawOffsetX) / cellSize and row =
                    // (pointerY - dropOffsetY) / cellSize. For example drawOffsetX 20, cellSize 40
                    // and pointerX 135 give column 2. Integer division truncates toward zero, so a
                    // touch up to cellSize - 1 px left of drawOffsetX still gives column 0.
                    if(gameBoard.boardPressed && gameBoard.pointerY > gameBoard.dropOffsetY && gameBoard.pointerY < gameBoard.game.screenHeight - gameBoard.backImage1.getHeight() - 10) {
                        System.out.println("pointer pres==================");
                        if(gameBoard.canAct) {
                            gameBoard.cursorCol = (gameBoard.pointerX - gameBoard.drawOffsetX) / gameBoard.cellSize;
                            gameBoard.cursorRow = (gameBoard.pointerY - gameBoard.dropOffsetY) / gameBoard.cellSize;
                            if(gameBoard.cursorCol >= 6) {
                                gameBoard.cursorCol = 5;
                            }

                            if(gameBoard.cursorRow >= 6) {
                                gameBoard.cursorRow = 5;
                            }

                            // The board is indexed [column][row], and only a cell holding a
                            // non-zero value is selected: swapping is cleared and -5 is sent to
                            // handleKeyInput. Negative indices from touches further left or above
                            // are rejected here.
                            if(gameBoard.cursorCol >= 0 && gameBoard.cursorCol <= 5 && gameBoard.cursorRow >= 0 && gameBoard.cursorRow <= 5 && gameBoard.board[gameBoard.cursorCol][gameBoard.cursorRow] != 0) {
                                gameBoard.swapping = false;
                                gameBoard.handleKeyInput(-5);
                            }
                        }
                    }
                }
            }
            break;
		case FruitCrushSaga.STATE_GAME_MODE:
			return;
		default:
		}
	}

	/**
	 * Records the release point and completes the gesture started in pointerPressed. It turns a
	 * release over a button or menu row into the same soft-key or select code that a key release
	 * would send.
	 */
	public final void pointerReleased(int x, int y) {
		this.lastPointerX = x;
        this.lastPointerY = y;
        MenuScreen menuScreen;
        ScrollScreen scrollScreen;
        GameBoard gameBoard;
        switch(screenState) {
        case FruitCrushSaga.STATE_EXIT:
			SoundMenu soundMenu = this.game.exitPrompt;
            // Releasing on yes sends -6 and releasing on no sends -7 to the exit prompt's
            // keyReleased, so the touch buttons act exactly like the left and right soft keys.
            soundMenu.textX = this.lastPointerX;
            soundMenu.textY = this.lastPointerY;
            if(soundMenu.textX >= 0 && soundMenu.textX <= soundMenu.yesImage.image.getWidth() + soundMenu.margin && soundMenu.textY >= soundMenu.game.screenHeight - soundMenu.yesImage.image.getHeight() - soundMenu.margin && soundMenu.textY <= soundMenu.game.screenHeight) {
                soundMenu.yesPressed = false;
                soundMenu.keyReleased(-6);
            } else if(soundMenu.textX >= soundMenu.game.screenWidth - (soundMenu.noImage.image.getWidth() + soundMenu.margin) && soundMenu.textX <= soundMenu.game.screenWidth && soundMenu.textY >= soundMenu.game.screenHeight - soundMenu.noImage.image.getHeight() - soundMenu.margin && soundMenu.textY <= soundMenu.game.screenHeight) {
                soundMenu.noPressed = false;
                soundMenu.keyReleased(-7);
            }

            return;
        case FruitCrushSaga.STATE_ABOUT_US:
        case FruitCrushSaga.STATE_HELP:
			scrollScreen = this.game.menuScreen.textPanel;
            System.out.println(" soft released out " + false);
            // A release inside the same bottom-right back area used by pointerPressed sends -7 to
            // the text panel, just as the right soft key does.
            if(this.lastPointerX >= scrollScreen.contentWidth - (scrollScreen.softKeyUnit << 1) && this.lastPointerX <= scrollScreen.contentWidth && this.lastPointerY >= scrollScreen.contentHeight - scrollScreen.softKeyUnit * 3 && this.lastPointerY <= scrollScreen.contentHeight) {
                System.out.println(" soft released in ");
                scrollScreen.handleKey(-7);
            }

            return;
        case FruitCrushSaga.STATE_LOGO_Welcome:
			this.game.splashScreen.pointerReleased(this.lastPointerX, this.lastPointerY);
            return;
        case FruitCrushSaga.STATE_MENU:
			menuScreen = this.game.menuScreen;
            // The release point is kept in the menu's lastX and lastY for the row tests below.
            menuScreen.lastX = this.lastPointerX;
            menuScreen.lastY = this.lastPointerY;
            if(screenState == FruitCrushSaga.STATE_MENU) {
                // selectItem receives the selectedIndex set by the press, not the row under the
                // release, and it runs only when pressing is still false. It then sets pressing so
                // the same gesture cannot select twice, and selectedIndex is reset to 100 to
                // remove the highlight. Exceptions from selectItem are printed and not thrown on.
                if(menuScreen.lastX >= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 && menuScreen.lastX <= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 + menuScreen.itemImage.image.getWidth() && menuScreen.lastY >= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY && menuScreen.lastY <= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY + 1 * menuScreen.itemSpacing) {
                    if(!menuScreen.pressing) {
                        try {
                            menuScreen.selectItem(menuScreen.selectedIndex);
                        } catch (Exception e) {
                            System.out.println("play " + e.getMessage());
                        }
                        menuScreen.pressing = true;
                    }

                    System.out.println("play");
                    menuScreen.selectedIndex = 100;
                } else if(menuScreen.lastX >= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 && menuScreen.lastX <= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 + menuScreen.itemImage.image.getWidth() && menuScreen.lastY >= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY && menuScreen.lastY <= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY + 2 * menuScreen.itemSpacing) {
                    if(!menuScreen.pressing) {
                        try {
                            menuScreen.selectItem(menuScreen.selectedIndex);
                        } catch (Exception e) {
                            System.out.println("about " + e.getMessage());
                        }
                        menuScreen.pressing = true;
                    }

                    System.out.println("about us");
                    menuScreen.selectedIndex = 100;
                } else if(menuScreen.lastX >= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 && menuScreen.lastX <= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 + menuScreen.itemImage.image.getWidth() && menuScreen.lastY >= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY && menuScreen.lastY <= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY + 3 * menuScreen.itemSpacing) {
                    if(!menuScreen.pressing) {
                        try {
                            menuScreen.selectItem(menuScreen.selectedIndex);
                        } catch (Exception e) {
                            System.out.println("sound " + e.getMessage());
                        }
                        menuScreen.pressing = true;
                    }

                    menuScreen.selectedIndex = 100;
                } else if(menuScreen.lastX >= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 && menuScreen.lastX <= (menuScreen.game.screenWidth - menuScreen.itemImage.image.getWidth()) / 2 + menuScreen.itemImage.image.getWidth() && menuScreen.lastY >= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY && menuScreen.lastY <= (menuScreen.game.screenHeight - menuScreen.itemImage.image.getHeight()) / 2 - menuScreen.menuOffsetY + 4 * menuScreen.itemSpacing) {
                    if(!menuScreen.pressing) {
                        try {
                            menuScreen.selectItem(menuScreen.selectedIndex);
                        } catch (Exception e) {
                            System.out.println("help " + e.getMessage());
                        }
                        menuScreen.pressing = true;
                    }

                    System.out.println("help");
                    menuScreen.selectedIndex = 100;
                } else if(menuScreen.lastX >= menuScreen.game.screenWidth - (menuScreen.exitPressedImage.image.getWidth() + menuScreen.margin) && menuScreen.lastX <= menuScreen.game.screenWidth && menuScreen.lastY >= menuScreen.game.screenHeight - menuScreen.exitPressedImage.image.getHeight() - menuScreen.margin && menuScreen.lastY <= menuScreen.game.screenHeight) {
                    menuScreen.exitPressed = false;
                    menuScreen.handleKey(-7);
                }
            } else if(screenState == FruitCrushSaga.STATE_EXIT) {
                if(menuScreen.lastX >= 0 && menuScreen.lastX <= menuScreen.backImage.image.getWidth() + menuScreen.margin && menuScreen.lastY >= menuScreen.game.screenHeight - menuScreen.backImage.image.getHeight() - menuScreen.margin && menuScreen.lastY <= menuScreen.game.screenHeight) {
                    menuScreen.backPressed = false;
                    if(screenState == FruitCrushSaga.STATE_EXIT) {
                        menuScreen.game.destroyApp(true);
                    } else {
                        try {
                            menuScreen.selectItem(menuScreen.selectedIndex);
                        } catch (Exception e) {
                            System.out.println("Exit " + e.getMessage());
                        }
                    }
                } else if(menuScreen.lastX >= menuScreen.game.screenWidth - (menuScreen.exitPressedImage.image.getWidth() + menuScreen.margin) && menuScreen.downX <= menuScreen.game.screenWidth && menuScreen.downY >= menuScreen.game.screenHeight - menuScreen.exitPressedImage.image.getHeight() - menuScreen.margin && menuScreen.downY <= menuScreen.game.screenHeight) {
                    menuScreen.exitPressed = false;
                    menuScreen.handleKey(-7);
                }
            } else if(menuScreen.lastX >= menuScreen.game.screenWidth - (menuScreen.exitPressedImage.image.getWidth() + menuScreen.margin) && menuScreen.lastX <= menuScreen.game.screenWidth && menuScreen.lastY >= menuScreen.game.screenHeight - menuScreen.exitPressedImage.image.getHeight() - menuScreen.margin && menuScreen.lastY <= menuScreen.game.screenHeight) {
                System.out.println(" realeased  ");
                menuScreen.exitPressed = false;
                if(screenState == FruitCrushSaga.STATE_EXIT) {
                    System.out.println("=============if=================" + menuScreen.screenType);
                    screenState = FruitCrushSaga.STATE_MENU;
                } else if(screenState == FruitCrushSaga.STATE_HELP) {
                    System.out.println("========== else====================" + menuScreen.screenType);
                    menuScreen.helpSelected = true;
                    System.out.println("========== else==============hhheeelllpp======" + menuScreen.helpSelected);
                    screenState = FruitCrushSaga.STATE_MENU;
                } else if(screenState == FruitCrushSaga.STATE_ABOUT_US) {
                    System.out.println("========== else====================" + menuScreen.screenType);
                    screenState = FruitCrushSaga.STATE_MENU;
                } else {
                    System.out.println("========== ====================" + menuScreen.helpSelected);
                    if(!menuScreen.helpSelected) {
                        System.out.println("==========else help====================" + menuScreen.screenType);
                    }

                    screenState = FruitCrushSaga.STATE_EXIT;
                    menuScreen.handleKey(-7);
                }
            }

            return;
        case FruitCrushSaga.STATE_LEVELS:
            return;
        case FruitCrushSaga.STATE_GAME:
			// The release point replaces the stored pointer on the board, so the hit tests below
			// use where the finger lifted.
			gameBoard = this.game.gameScreen;
            gameBoard.pointerX = this.lastPointerX;
            gameBoard.pointerY = this.lastPointerY;
			// In mode 11 a release on any of the three buttons sends -5 to handleKeyInput, which
			// confirms the menuIndex chosen by the press.
			if(GameBoard.mode == 11) {
                if(gameBoard.pointerX >= gameBoard.menuButtonX && gameBoard.pointerX <= gameBoard.menuButtonX + gameBoard.menuImage.getWidth() && gameBoard.pointerY >= gameBoard.buttonsY && gameBoard.pointerY <= gameBoard.buttonsY + gameBoard.menuImage.getHeight()) {
                    gameBoard.handleKeyInput(-5);
                } else if(gameBoard.pointerX >= gameBoard.retryButtonX && gameBoard.pointerX <= gameBoard.retryButtonX + gameBoard.retryImage1.getWidth() && gameBoard.pointerY >= gameBoard.buttonsY && gameBoard.pointerY <= gameBoard.buttonsY + gameBoard.retryImage1.getHeight()) {
                    gameBoard.handleKeyInput(-5);
                } else if(gameBoard.pointerX >= gameBoard.nextButtonX && gameBoard.pointerX <= gameBoard.nextButtonX + gameBoard.nextImage.getWidth() && gameBoard.pointerY >= gameBoard.buttonsY && gameBoard.pointerY <= gameBoard.buttonsY + gameBoard.nextImage.getHeight()) {
                    gameBoard.handleKeyInput(-5);
                }
            } else if(GameBoard.mode == 10) {
                if(gameBoard.pointerX >= gameBoard.menuButtonX + gameBoard.textOffsetX && gameBoard.pointerX <= gameBoard.menuButtonX + gameBoard.textOffsetX + gameBoard.menuImage.getWidth() && gameBoard.pointerY >= gameBoard.buttonsY - gameBoard.textOffsetY && gameBoard.pointerY <= gameBoard.buttonsY - gameBoard.textOffsetY + gameBoard.menuImage.getHeight()) {
                    System.out.println("   collide ");
                    gameBoard.handleKeyInput(-5);
                } else if(gameBoard.pointerX >= gameBoard.retryButtonX + gameBoard.textOffsetX && gameBoard.pointerX <= gameBoard.retryButtonX + gameBoard.textOffsetX + gameBoard.retryImage1.getWidth() && gameBoard.pointerY >= gameBoard.buttonsY - gameBoard.textOffsetY && gameBoard.pointerY <= gameBoard.buttonsY - gameBoard.textOffsetY + gameBoard.retryImage1.getHeight()) {
                    gameBoard.handleKeyInput(-5);
                }
            } else if(GameBoard.mode == 12) {
                // The retry action, -6, fires on release only when the gesture was not a board
                // drag; pointerDragged sets dragged for drags across the grid.
                if(gameBoard.pointerX >= 0 && gameBoard.pointerX <= gameBoard.retryImage1.getWidth() && gameBoard.pointerY >= gameBoard.game.screenHeight - gameBoard.retryImage1.getHeight() && gameBoard.pointerY <= gameBoard.game.screenHeight && !gameBoard.dragged) {
                    gameBoard.handleKeyInput(-6);
                }

                if(gameBoard.overlayY > gameBoard.game.screenHeight - 20) {
                    // Releasing on the back button always clears backRequested, but sends -7 only
                    // when the gesture was not a drag.
                    if(gameBoard.pointerX >= gameBoard.game.screenWidth - gameBoard.backImage1.getWidth() && gameBoard.pointerX <= gameBoard.game.screenWidth && gameBoard.pointerY >= gameBoard.game.screenHeight - gameBoard.backImage1.getHeight() && gameBoard.pointerY <= gameBoard.game.screenHeight) {
                        gameBoard.backRequested = false;
                        if(!gameBoard.dragged) {
                            gameBoard.handleKeyInput(-7);
                        }
                    }

                    // A release inside the grid repeats the press-time cell calculation and
                    // clamping. If the cell is non-zero, boardPressed is cleared and -5 is sent to
                    // handleKeyInput, so a tap on a piece sends -5 both on press and on release.
                    if(gameBoard.pointerY > gameBoard.dropOffsetY && gameBoard.canAct) {
                        gameBoard.cursorCol = (gameBoard.pointerX - gameBoard.drawOffsetX) / gameBoard.cellSize;
                        gameBoard.cursorRow = (gameBoard.pointerY - gameBoard.dropOffsetY) / gameBoard.cellSize;
                        if(gameBoard.cursorCol >= 6) {
                            gameBoard.cursorCol = 5;
                        }

                        if(gameBoard.cursorRow >= 6) {
                            gameBoard.cursorRow = 5;
                        }

                        if(gameBoard.cursorCol >= 0 && gameBoard.cursorCol <= 5 && gameBoard.cursorRow >= 0 && gameBoard.cursorRow <= 5 && gameBoard.board[gameBoard.cursorCol][gameBoard.cursorRow] != 0) {
                            gameBoard.boardPressed = false;
                            gameBoard.handleKeyInput(-5);
                        }
                    }
                }
            }
            break;
        case FruitCrushSaga.STATE_GAME_MODE:
			return;
        default:
			;
        }
	}

	/**
	 * The touch Back command becomes a right-soft-key release, including the KeyMapper translation
	 * and the per-screen dispatch in keyReleased.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if(command == this.backCommand) {
			this.keyReleased(-7);
        }

	}

	/**
	 * Requires both pointer and pointer-motion events. A device that reports taps but no drags
	 * counts as non-touch: game.touch is false, no Back command is added, and the menu paints its
	 * own back button.
	 */
	public final boolean supportsPointer() {
		return this.hasPointerEvents() && this.hasPointerMotionEvents();
	}
}
