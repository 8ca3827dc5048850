/*
 * Runs one level of a 6×6 sliding-tile match game: key input, row and column rotation, match
 * detection, blast animation and scoring, refilling, the countdown and the gameplay drawing. The
 * static mode selects the phase: 12 while playing, 11 once the target score is reached and 10 when
 * time runs out. updateTimer moves play into 11 or 10, and handleInput leaves them through
 * startNewLevel or the menu screen. resolveMatches marks cells in clearMask, blasts them and hands
 * the emptied board to dropTiles. startNewLevel or restoreSavedLevel must run before any drawing
 * or scanning, because they allocate board and clearMask and set tileSize and slideStep.
 */
package mivevan;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameplayScreen {

    private int blinkTicks = 0; // Frames counted while a flashing tile waits to explode
    private boolean flashToggle = true; // Alternates sprite frames 25 and 26 of the flashing tile
    private boolean resumed; // True: resume next level; false: restart from scratch
    /**
     * Static, so a single phase value is shared by every instance and readable from outside.
     * handleInput compares it with savedMode to drop keys that arrive after a phase change.
     */
    public static int mode;
    private int bonusTime; // Time left over from the previous level
    /**
     * Half the retry button image width, used as the gap between the result buttons. The draw
     * methods compute button positions before they refresh it, so those positions use the value
     * stored on an earlier call, or 0 before any call.
     */
    private int buttonHalfWidth;
    Image nextImage;
    private Image yesImage;
    private int textOffset; // Vertical offset for the score text
    private int cursorBlink; // Cursor flash state
    private int headerBottomY; // Y positions for header and menu
    private int headerY;
    private int panelX; // X, Y for drawing HUD panels
    private int panelY;
    private int minutesLeft; // Remaining time (minutes, seconds)
    private int secondsLeft;
    FruitCrushSaga game; // Reference to application state
    int menuSelection; // Currently highlighted menu index
    boolean gameFinished; // True if level is complete or failed
    private boolean pendingUp; // True when an upward slide is queued
    private int starsY; // Y position for stars
    int spareA;
    int spareB;
    int spareC;
    int spareD;
    int spareE;
    int spareF;
    int spareG;
    Image menuBackImage; // Background image
    int drawOffsetX; // X offset applied when drawing tiles
    Image backImage1;
    Image retryImage1;
    Image retryImage0;
    Image backImage0;
    Image menuImage;
    private Image blastImage;
    boolean swapping; // True after the select key picks a tile to slide
    int colUpSlides; // Counters tracking row and column movements in the various directions
    int timeLeft; // Total countdown time in seconds
    private int thirdStarX; // X positions for star sprites
    int offsetY;
    int scrollTicks; // Frame counter used to delay the intro
    private int firstStarX;
    private int finalMinutes;
    private int finalSeconds;
    private int[][] clearMask; // Mirror board used to stage removals prior to refilling
    private int scrollOffset; // Counts frames the score bar holds mid-screen
    private int colIndex;
    boolean continuing; // True when continuing into the next level
    int scrollY; // Vertical offset used while animating the top panel
    int score; // Current score displayed during gameplay
    private int rowIndex;
    private int selCol; // Column currently selected for a slide
    private Image selectImage;
    int cursorRow; // Keyboard cursor location
    String minutesText; // String representations of remaining time
    int rowLeftSlides; // Counts how many times rows shift left
    int dropOffset; // Vertical offset of the board while it slides in
    private Image gameOverImage;
    private boolean levelStarted; // True once the level begins animating
    int targetScore; // Score required to finish the level
    String secondsText; // String representation of remaining time
    Image movesImage;
    private long frameDelta;
    private int bonusScore = 0; // Added to the target score of the next level
    private boolean pendingLeft; // True when a left slide is queued
    private Image selectionImage;
    boolean movingUp; // Direction flags of the last slide
    boolean movingDown;
    /**
     * Mode recorded by the last onKeyAction call. For key input, handleInput ignores the key if
     * mode no longer equals this value.
     */
    private static int savedMode;
    boolean swapFlag;
    private int secondStarY;

    int retryButtonX;
    int nextButtonX;
    Image linesImage;
    int buttonY;
    int spareH;
    int menuButtonX; // Menu button coordinates
    int cursorCol; // Keyboard cursor location
    boolean pausedFlag;
    private int topY;
    int screenHeight;
    private int hudOffset;
    private boolean restartFlag;

    private Sprite[] rocketCells;
    private Image scoreBoardImage;

    boolean movingLeft;

    private int level;

    private int blastFrame; // Blast animation frame counter

    private boolean pendingRight; // True when a right slide is queued

    private boolean pendingDown;

    /**
     * Tile grid indexed board[x][y]. drawTiles lays the first index out horizontally and the
     * second vertically, with second index 0 at the top. 0 is empty, 1–8 are plain tiles, 9–16
     * clear their vertical line, 17–24 clear their horizontal line, and 25 and 26 have their own
     * sprites. Values raised by 32 or 40 mark an anchor tile to be upgraded when its match is
     * removed.
     */
    int[][] board;

    private long startMillis;

    private long elapsedTicks;

    private int swapOffsetX; // Pixel offsets used during sliding animations

    private int swapOffsetY;

    /**
     * Second board index of the slide target, so row slides rotate board[*][selRow]. selCol
     * supplies the first index for column slides.
     */
    private int selRow;

    int rowRightSlides; // Number of cells shifted during sliding animations

    int colDownSlides;

    boolean pendingUpFlag;
    Image scoreBarImage;

    private int secondStarX;

    private int timeGoal;

    boolean rocketFlag;
    private Image tilesImage;
    private boolean comboFlag = false;

    private Sprite[] scrollSequence;

    int tileSize; // Tile size in pixels

    private int tileGapX; // Horizontal gap between tiles

    private int tileGapY; // Vertical gap between tiles

    private Random random;

    boolean movingRight;

    int offsetX;

    /**
     * Pixels added to a slide offset on each animation call. It is set to tileSize / 19, which is
     * 1 with tileSize 20.
     */
    private int slideStep;

    /**
     * handleInput reads this only when game.touch is set. resolveMatches clears it while any cell
     * is empty. dropTiles and the undo methods set it back in touch mode.
     */
    boolean allowInput;

    /**
     * Leftover time as a percentage of timeGoal. drawHud fills one star below 25, two from 25 to
     * 49 and three from 50 up.
     */
    private int starPercent;

    private Image blankStar3Image;
    private Image blankStar2Image;
    private Image star3Image;
    private Image blankStar1Image;
    private Image star2Image;
    private Image star1Image;
    /**
     * Set when a directional key queues a slide. Each slide method clears it on the call that
     * completes its rotation.
     */
    boolean moveStarted;

    private int thirdStarY;

    /**
     * Incremented only by moveCursorLeft and moveCursorDown while in swap mode. The constructor
     * and startNewLevel zero it.
     */
    int moveCount;
    int rowGap;

    /**
     * Allocates the two 37-slot Sprite arrays and the random source, then loads the images. board,
     * clearMask, tileSize and slideStep stay unset until startNewLevel or restoreSavedLevel runs.
     */
    public GameplayScreen(FruitCrushSaga fruitCrushSaga) {
        this.comboFlag = false;
        this.game = fruitCrushSaga;
        Sprite[] newArray = new Sprite[37];

        this.rocketCells = newArray;
        for (int i = 0; i < this.rocketCells.length; i++) {
            this.rocketCells[i] = new Sprite();
        }
        Sprite[] newArray2 = new Sprite[37];

        this.scrollSequence = newArray2;
        for (int i2 = 0; i2 < this.scrollSequence.length; i2++) {
            this.scrollSequence[i2] = new Sprite();
        }
        this.random = new Random();
        loadImages();
        this.moveCount = 0;
    }

    /**
     * Stores the current mode in savedMode so handleInput can tell whether the phase changed
     * before the key is handled. It also latches the soft keys: -7 sets rocketFlag and -6 sets
     * pendingUpFlag. Any other code only updates savedMode.
     */
    public final void onKeyAction(int keyCode) {

        savedMode = mode;
        switch (keyCode) {
            case -7:
                this.rocketFlag = true;
                return;
            case -6:
                this.pendingUpFlag = true;
                return;
            case -5:
                return;
            case -4:
                return;
            case -3:
                return;
            default:
                return;
        }
    }

    /**
     * Dispatches a key according to the phase. In mode 12 keys act only after the target banner
     * has passed; in modes 11 and 10 they move and confirm the result-panel highlight. During
     * play, -7 saves and leaves, -6 deals a new board and select toggles swap mode. The four
     * directions move the cursor, or in swap mode queue a slide in that direction.
     */
    public final void handleInput(int action) {

        // In touch mode input is refused while allowInput is false, which resolveMatches enforces
        // while the board has gaps.
        if (game.touch && allowInput == false) {

            return;
        }
        // Key path: savedMode was captured by onKeyAction. If mode has changed since then, the key
        // is dropped here.
        if (game.touch == false && savedMode != mode) {
            System.out.println("   collide return ");

            return;
        }
        if (mode == 12) {
            // scrollY rises from 0 while drawTargetScore moves the banner down. restoreSavedLevel
            // starts it at screenHeight - 10, already past this test, so keys work at once after a
            // restore.
            if (this.scrollY > this.game.screenHeight - 20) {
                switch (action) {
                    case -7:// right soft key
                        this.rocketFlag = false;

                        // Stores the flag, time, score, target, level and a cell-by-cell copy of
                        // the board into saveData. restoreSavedLevel reads back these same fields.
                        // save() runs before the menu is loaded and screenState switches to it.
                        this.continuing = true;
                        this.game.saveData.continuing = this.continuing;
                        this.resumed = false;
                        if (!this.game.saveData.continuing) {
                            this.targetScore = 0;
                        }

                        this.game.saveData.timeLeft = this.timeLeft;

                        this.game.saveData.score = this.score;

                        this.game.saveData.targetScore = this.targetScore;
                        this.game.saveData.level = this.level;

                        this.bonusScore = 0;
                        for (int i2 = 0; i2 < 6; i2++) {
                            for (int i3 = 0; i3 < 6; i3++) {
                                this.game.saveData.board[i2][i3] = this.board[i2][i3];
                            }
                        }
                        this.game.saveData.save();

                        this.game.menuScreen.loadMenu();

                        GameCanvas.screenState = FruitCrushSaga.STATE_MENU;
                        // The menu highlight is reset to its first entry only for key input.
                        if (!this.game.touch) {
                            this.game.menuScreen.selectedIndex = 0;
                        }
                        this.levelStarted = false;
                        return;

                    case -6:// left soft key
                        // Deals a fresh board. board and clearMask are reallocated, which discards
                        // any cells awaiting a blast. fillBoard then refills from an all-zero
                        // grid, and it depends on that grid being zero.
                        this.pendingUpFlag = false;

                        try {
                            this.swapping = false;

                            this.board = new int[6][6];
                            this.clearMask = new int[6][6];

                            for (this.rowIndex = 0; this.rowIndex < 6; this.rowIndex++) {
                                for (this.colIndex = 0; this.colIndex < 6; this.colIndex++) {
                                    this.board[this.rowIndex][this.colIndex] = 0;
                                }
                            }

                            this.fillBoard();

                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        break;
                    case -5:

                    case 53:// 5

                        System.out.println("continue 1 " + this.swapping);
                        // Select toggles swap mode. Leaving swap mode only drops queued slides.
                        // Entering it also zeroes the four slide counters and both pixel offsets,
                        // so the next slide animates from rest.
                        if (this.swapping) {
                            this.swapping = false;
                            System.out.println("continue  2"+this.swapping);

                            this.pendingRight = false;
                            this.pendingDown = false;
                            this.pendingLeft = false;
                            this.pendingUp = false;

                        } else {
                            this.pendingRight = false;
                            this.pendingDown = false;
                            this.pendingLeft = false;
                            this.pendingUp = false;

                            this.swapping = true;
                            System.out.println("continue 3" + this.swapping);

                            this.rowRightSlides = 0;
                            this.colDownSlides = 0;
                            this.rowLeftSlides = 0;
                            this.colUpSlides = 0;
                            this.swapOffsetX = 0;
                            this.swapOffsetY = 0;
                        }
                        return;
                    case -4:

                    case 54:  // numeric key '6' (right)
                        if (this.gameFinished) {
                            if (this.menuSelection < 2) this.menuSelection++;
                            return;
                        }

                        // A horizontal slide is queued only when no vertical slide is pending, so
                        // a row and a column never rotate at the same time. Outside swap mode the
                        // key just moves the cursor.
                        if (this.swapping && !this.pendingDown && !this.pendingUp) {

                            this.moveCursorRight();
                            this.movingUp = false;
                            this.movingRight = true;
                            this.movingLeft = false;
                            this.movingDown = false;

                            try {
                                // The slide target is the cell the cursor has just moved into, so
                                // the row slide applies to the cursor's current row.
                                this.selCol = this.cursorCol;
                                this.selRow = this.cursorRow;
                                if (this.swapping && this.board[this.selRow][this.selCol] != 0) {
                                    this.pendingRight = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            this.moveStarted = true;
                            this.pendingRight = true;
                            this.pendingDown = false;
                            this.pendingLeft = false;
                            this.pendingUp = false;
                        } else if (!this.swapping) {

                            this.moveCursorRight();
                        }
                        return;
                    case -3:

                    case 52:  // numeric key '4' (left)
                        if (this.gameFinished) {
                            if (this.menuSelection > 0) this.menuSelection--;
                            return;
                        }

                        if (this.swapping && !this.pendingDown && !this.pendingUp) {

                            this.moveCursorLeft();
                            this.movingUp = false;
                            this.movingRight = false;
                            this.movingLeft = true;
                            this.movingDown = false;

                            try {
                                this.selCol = this.cursorCol;
                                this.selRow = this.cursorRow;
                                if (this.swapping && this.board[this.selRow][this.selCol] != 0) {

                                    this.pendingLeft = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            this.moveStarted = true;
                            this.pendingRight = false;
                            this.pendingDown = false;
                            this.pendingLeft = true;
                            this.pendingUp = false;
                        } else if (!this.swapping) {

                            this.moveCursorLeft();
                        }
                        return;
                    case -2:

                    case 56:  // numeric key '8' (down)
                        if (this.gameFinished)
                            break;

                        // A vertical slide is refused while a horizontal one is pending. In swap
                        // mode the key then does nothing; outside it the cursor moves.
                        if (!this.swapping || this.pendingRight || this.pendingLeft) {
                            if (!this.swapping)
                                this.moveCursorDown();
                            break;
                        }

                        this.moveCursorDown();
                        this.movingUp = false;
                        this.movingRight = false;
                        this.movingLeft = false;
                        this.movingDown = true;

                        try {
                            this.selCol = this.cursorCol;
                            this.selRow = this.cursorRow;
                            if (this.swapping && this.board[this.selRow][this.selCol] != 0) {

                                this.pendingDown = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        this.moveStarted = true;
                        this.pendingRight = false;
                        this.pendingDown = true;
                        this.pendingLeft = false;
                        this.pendingUp = false;
                        return;
                    case -1:

                    case 50:  // numeric key '2' (up)
                        if (this.gameFinished)
                            break;

                        if (!this.swapping || this.pendingRight || this.pendingLeft) {
                            if (!this.swapping)
                                this.moveCursorUp();
                            break;
                        }

                        this.moveCursorUp();
                        this.movingUp = true;
                        this.movingRight = false;
                        this.movingLeft = false;
                        this.movingDown = false;

                        try {
                            this.selCol = this.cursorCol;
                            this.selRow = this.cursorRow;
                            if (this.swapping && this.board[this.selRow][this.selCol] != 0) {

                                this.pendingUp = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        this.moveStarted = true;
                        this.pendingRight = false;
                        this.pendingDown = false;
                        this.pendingLeft = false;
                        this.pendingUp = true;
                }
                return;
            }
        } else if (mode == 11) {
            // Result panel after a win. Select confirms Menu (0), Retry (1) or Next (2). The left
            // key cycles 2, 1, 0, 2, and the right key falls through to the code after the switch.
            switch (action) {
                case -5:
                case 53:
                    if (this.gameFinished) {
                        switch (this.menuSelection) {
                            // loadMenu runs before screenState changes. Clearing resumed makes a
                            // later startNewLevel begin again at level 1.
                            case 0:
                                this.levelStarted = false;
                                this.game.menuScreen.loadMenu();
                                this.resumed = false;

                                GameCanvas.screenState = FruitCrushSaga.STATE_MENU;
                                if (game.soundOn) {
                                }
                                break;
                            // Because resumed is false, startNewLevel restarts at level 1 with 180
                            // seconds and a 1500 target.
                            case 1:
                                this.resumed = false;
                                startNewLevel();
                                break;
                            // bonusScore becomes 500 unless the new level is 0. updateTimer left
                            // resumed true, so startNewLevel keeps the level and adds the bonus to
                            // the target. Example: level 1 with target 1500 becomes level 2 with
                            // 2000, and the leftover seconds are added to the 180.
                            case 2:
                                this.level++;
                                if (this.level == 0) {
                                    this.bonusScore = 0;
                                } else {
                                    this.bonusScore = 500;
                                }
                                this.scrollTicks = 0;
                                startNewLevel();
                                break;
                        }
                    }
                    break;
                case -4:
                case 54:
                    break;
                case -3:
                case 52:
                    if (this.gameFinished) {
                        if (this.menuSelection > 0) {
                            this.menuSelection--;
                        } else {
                            this.menuSelection = 2;
                        }
                    }
                    return;
                default:
                    return;
            }
            // Reached from both the select and the right key
            if (this.gameFinished) {
                // Wraps 0, 1, 2, 0. After Retry or Next, startNewLevel has already cleared
                // gameFinished, so only Menu and the right key change the highlight here.
                if (this.menuSelection < 2) {
                    this.menuSelection++;
                } else {
                    this.menuSelection = 0;
                }
            }
        } else if (mode == 10) {
            // The loss panel has two buttons, Menu (0) and Retry (1). The left key wraps 0 to 1.
            switch (action) {
                case -5:
                case 53:
                    if (this.gameFinished) {
                        switch (this.menuSelection) {
                            case 0:
                                this.levelStarted = false;

                                this.game.menuScreen.loadMenu();
                                this.resumed = false;
                                System.out.println("   collide handle ");

                                GameCanvas.screenState = FruitCrushSaga.STATE_MENU;
                                if (game.soundOn) {
                                }
                                break;
                            // Retry after a loss always restarts level 1, since resumed is forced
                            // false.
                            case 1:
                                this.resumed = false;
                                System.out.println(" loss reset call ");
                                startNewLevel();
                                break;
                        }
                    }
                    break;
                case -4:
                case 54:
                    break;
                case -3:
                case 52:
                    if (this.gameFinished) {
                        if (this.menuSelection > 0) {
                            this.menuSelection--;
                        } else {
                            this.menuSelection = 1;
                        }
                    }
                    return;
                default:
                    return;
            }
            // Reached from both the select and the right key
            if (this.gameFinished) {
                // Toggles between 0 and 1. A touch selection of -1 becomes 0.
                if (this.menuSelection <= 0) {
                    this.menuSelection++;
                } else {
                    this.menuSelection = 0;
                }
            }
        }
    }

    /**
     * Loads each image only while its field is null, each in its own try block. A missing resource
     * leaves only that field null and the remaining images still load. A second call retries only
     * the loads that failed.
     */
    public final void loadImages() {
        try {
            if (this.blankStar1Image == null) {
                this.blankStar1Image = Image.createImage("/blank_star1.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h blankStar1");
        }
        try {
            if (this.star1Image == null) {
                this.star1Image = Image.createImage("/star1.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h blankstar2");
        }
        try {
            if (this.blankStar2Image == null) {
                this.blankStar2Image = Image.createImage("/blank_star2.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h blankstar3");
        }
        try {
            if (this.star2Image == null) {
                this.star2Image = Image.createImage("/star2.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h star2");
        }
        try {
            if (this.blankStar3Image == null) {
                this.blankStar3Image = Image.createImage("/blank_star3.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi blankstar3 ");
        }
        try {
            if (this.star3Image == null) {
                this.star3Image = Image.createImage("/star3.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h star3");
        }
        try {
            if (this.nextImage == null) {
                this.nextImage = Image.createImage("/next1.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h next1");
        }
        try {
            if (this.backImage0 == null) {
                this.backImage0 = Image.createImage("/back_0.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h back0");
        }
        try {
            if (this.yesImage == null) {
                this.yesImage = Image.createImage("/select_click.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h yes");
        }
        try {
            if (this.movesImage == null) {
                this.movesImage = Image.createImage("/moves.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h moves");
        }
        try {
            if (this.linesImage == null) {
                this.linesImage = Image.createImage("/lines.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h lines");
        }
        try {
            if (this.blastImage == null) {
                this.blastImage = Image.createImage("/blast.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h blast");
        }
        try {
            if (this.scoreBoardImage == null) {
                this.scoreBoardImage = Image.createImage("/score_board.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h score_board");
        }
        try {
            if (this.gameOverImage == null) {
                this.gameOverImage = Image.createImage("/game_over.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h score_box");
        }
        try {
            if (this.backImage1 == null) {
                this.backImage1 = Image.createImage("/back1.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h back1");
        }
        try {
            if (this.selectImage == null) {
                this.selectImage = Image.createImage("/select.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h select");
        }
        try {
            if (this.retryImage1 == null) {
                this.retryImage1 = Image.createImage("/retry1.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h retry1");
        }
        try {
            if (this.retryImage0 == null) {
                this.retryImage0 = Image.createImage("/retry0.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h retry0");
        }
        try {
            if (this.menuImage == null) {
                this.menuImage = Image.createImage("/menu1.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h menu1");
        }
        try {
            if (this.selectionImage == null) {
                this.selectionImage = Image.createImage("/selection01.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h selection01");
        }

        try {

            if (this.scoreBarImage == null) {
                this.scoreBarImage = Image.createImage("/score_barA.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h score_barA");
        }
        try {

            if (this.menuBackImage == null) {
                this.menuBackImage = Image.createImage("/menuback.jpg");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h menuback");
        }
        try {

            if (this.tilesImage == null) {
                this.tilesImage = Image.createImage("/tiles.png");
            }
        } catch (Exception ex) {
            System.out.println(" image load nhi ho rhi h tiles");
        }
    }

    /**
     * Advances the slide of row selRow by one step per call. The call that finds swapOffsetX at 2
     * * slideStep instead resets the offset, clears moveStarted, counts the slide and rotates the
     * row. With slideStep 1 the offsets seen are 0, 1 and 2, so the rotation happens on the third
     * call.
     */
    public final void slideRowRight() {
        try {
            if (this.swapOffsetX >= 2 * this.slideStep) {
                this.swapOffsetX = 0;
                this.moveStarted = false;
                this.rowRightSlides++;
                System.out.println(" r  " + this.rowRightSlides);

                // Rotation through chained temporaries: along the first index, [A,B,C,D,E,F]
                // becomes [F,A,B,C,D,E], with the last tile wrapping to index 0.
                int saved1 = this.board[1][this.selRow];
                this.board[1][this.selRow] = this.board[0][this.selRow];
                int saved2 = this.board[2][this.selRow];
                this.board[2][this.selRow] = saved1;
                int saved3 = this.board[3][this.selRow];
                this.board[3][this.selRow] = saved2;
                int saved4 = this.board[4][this.selRow];
                this.board[4][this.selRow] = saved3;
                int saved5 = this.board[5][this.selRow];
                this.board[5][this.selRow] = saved4;
                this.board[0][this.selRow] = saved5;

            } else {
                this.swapOffsetX += this.slideStep;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of slideRowRight: the offset falls by slideStep each call, and at -2 * slideStep the
     * row rotates one cell left.
     */
    public final void slideRowLeft() {
        try {
            if (this.swapOffsetX <= -2 * this.slideStep) {
                this.swapOffsetX = 0;
                this.moveStarted = false;
                this.rowLeftSlides++;
                System.out.println(" l  " + this.colUpSlides);

                // [A,B,C,D,E,F] becomes [B,C,D,E,F,A], with the tile at index 0 wrapping to index
                // 5.
                int saved1 = this.board[5][this.selRow];
                this.board[5][this.selRow] = this.board[0][this.selRow];
                int saved2 = this.board[4][this.selRow];
                this.board[4][this.selRow] = saved1;
                int saved3 = this.board[3][this.selRow];
                this.board[3][this.selRow] = saved2;
                int saved4 = this.board[2][this.selRow];
                this.board[2][this.selRow] = saved3;
                int saved5 = this.board[1][this.selRow];
                this.board[1][this.selRow] = saved4;
                this.board[0][this.selRow] = saved5;

            } else {
                this.swapOffsetX -= this.slideStep;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates column selCol one cell toward larger y once swapOffsetY reaches 2 * slideStep:
     * [A,B,C,D,E,F] becomes [F,A,B,C,D,E]. On screen that is downward, since y index 0 is drawn at
     * the top.
     */
    public final void slideColumnDown() {
        try {
            if (this.swapOffsetY >= 2 * this.slideStep) {
                this.swapOffsetY = 0;
                this.moveStarted = false;
                this.colDownSlides++;
                System.out.println(" d  " + this.colDownSlides);

                int saved = this.board[this.selCol][5];
                this.board[this.selCol][5] = this.board[this.selCol][4];
                this.board[this.selCol][4] = this.board[this.selCol][3];
                this.board[this.selCol][3] = this.board[this.selCol][2];
                this.board[this.selCol][2] = this.board[this.selCol][1];
                this.board[this.selCol][1] = this.board[this.selCol][0];
                this.board[this.selCol][0] = saved;

            } else {
                this.swapOffsetY += this.slideStep;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates column selCol one cell toward index 0 once swapOffsetY reaches -2 * slideStep:
     * [A,B,C,D,E,F] becomes [B,C,D,E,F,A].
     */
    public final void slideColumnUp() {
        try {
            if (this.swapOffsetY <= -2 * this.slideStep) {
                this.swapOffsetY = 0;
                this.colUpSlides++;
                System.out.println(" u  " + this.colUpSlides);
                this.moveStarted = false;

                int saved = this.board[this.selCol][0];
                this.board[this.selCol][0] = this.board[this.selCol][1];
                this.board[this.selCol][1] = this.board[this.selCol][2];
                this.board[this.selCol][2] = this.board[this.selCol][3];
                this.board[this.selCol][3] = this.board[this.selCol][4];
                this.board[this.selCol][4] = this.board[this.selCol][5];
                this.board[this.selCol][5] = saved;

            } else {
                this.swapOffsetY -= this.slideStep;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ================= UNDO (revert the last slide) ===================

    public final void undoSlideRowRight() {
        // Reverses slideRowRight. The offset runs negative, and at -2 * slideStep the row rotates
        // left and rowRightSlides drops by one. In touch mode each completed undo blocks input,
        // and input is released only when the count reaches 0. A run of several slides therefore
        // unwinds fully before the player can act.
        try {
            if (this.swapOffsetX <= -2 * this.slideStep) {
                this.swapOffsetX = 0;
                if (this.game.touch) {
                    this.allowInput = false;
                }
                this.rowRightSlides--;
                if (this.rowRightSlides == 0 && this.game.touch) {
                    this.allowInput = true;
                }
                System.out.println(" tc  " + this.rowRightSlides);

                // Same left rotation as slideRowLeft: [A,B,C,D,E,F] becomes [B,C,D,E,F,A],
                // cancelling one right slide.
                int saved1 = this.board[5][this.selRow];
                this.board[5][this.selRow] = this.board[0][this.selRow];
                int saved2 = this.board[4][this.selRow];
                this.board[4][this.selRow] = saved1;
                int saved3 = this.board[3][this.selRow];
                this.board[3][this.selRow] = saved2;
                int saved4 = this.board[2][this.selRow];
                this.board[2][this.selRow] = saved3;
                int saved5 = this.board[1][this.selRow];
                this.board[1][this.selRow] = saved4;
                this.board[0][this.selRow] = saved5;
            } else {
                this.swapOffsetX -= this.slideStep;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses slideColumnDown with the offset running negative. The column rotates toward index
     * 0, so [A,B,C,D,E,F] becomes [B,C,D,E,F,A], and colDownSlides drops by one. Touch input is
     * gated the same way as in undoSlideRowRight.
     */
    public final void undoSlideColumnDown() {
        try {
            if (this.swapOffsetY <= -2 * this.slideStep) {
                this.swapOffsetY = 0;
                if (this.game.touch) {
                    this.allowInput = false;
                }
                this.colDownSlides--;
                System.out.println(" td  " + this.colDownSlides);
                if (this.colDownSlides == 0 && this.game.touch) {
                    this.allowInput = true;
                }
                int saved1 = this.board[this.selCol][5];
                this.board[this.selCol][5] = this.board[this.selCol][0];
                int saved2 = this.board[this.selCol][4];
                this.board[this.selCol][4] = saved1;
                int saved3 = this.board[this.selCol][3];
                this.board[this.selCol][3] = saved2;
                int saved4 = this.board[this.selCol][2];
                this.board[this.selCol][2] = saved3;
                int saved5 = this.board[this.selCol][1];
                this.board[this.selCol][1] = saved4;
                this.board[this.selCol][0] = saved5;
            } else {
                this.swapOffsetY -= this.slideStep;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses slideColumnUp with the offset running positive. The column rotates toward index 5,
     * so [A,B,C,D,E,F] becomes [F,A,B,C,D,E], and colUpSlides drops by one.
     */
    public final void undoSlideColumnUp() {
        try {
            if (this.swapOffsetY >= 2 * this.slideStep) {
                this.swapOffsetY = 0;
                if (this.game.touch) {
                    this.allowInput = false;
                }
                this.colUpSlides--;
                System.out.println(" tu  " + this.colUpSlides);
                if (this.colUpSlides == 0 && this.game.touch) {
                    this.allowInput = true;
                }
                int saved1 = this.board[this.selCol][1];
                this.board[this.selCol][1] = this.board[this.selCol][0];
                int saved2 = this.board[this.selCol][2];
                this.board[this.selCol][2] = saved1;
                int saved3 = this.board[this.selCol][3];
                this.board[this.selCol][3] = saved2;
                int saved4 = this.board[this.selCol][4];
                this.board[this.selCol][4] = saved3;
                int saved5 = this.board[this.selCol][5];
                this.board[this.selCol][5] = saved4;
                this.board[this.selCol][0] = saved5;
            } else {
                this.swapOffsetY += this.slideStep;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses slideRowLeft with the offset running positive. The row rotates right, so
     * [A,B,C,D,E,F] becomes [F,A,B,C,D,E], and rowLeftSlides drops by one.
     */
    public final void undoSlideRowLeft() {
        try {
            if (this.swapOffsetX >= 2 * this.slideStep) {
                this.swapOffsetX = 0;
                if (this.game.touch) {
                    this.allowInput = false;
                }
                this.rowLeftSlides--;
                System.out.println(" tl  " + this.rowLeftSlides);
                if (this.rowLeftSlides == 0 && this.game.touch) {
                    this.allowInput = true;
                }
                int saved1 = this.board[1][this.selRow];
                this.board[1][this.selRow] = this.board[0][this.selRow];
                int saved2 = this.board[2][this.selRow];
                this.board[2][this.selRow] = saved1;
                int saved3 = this.board[3][this.selRow];
                this.board[3][this.selRow] = saved2;
                int saved4 = this.board[4][this.selRow];
                this.board[4][this.selRow] = saved3;
                int saved5 = this.board[5][this.selRow];
                this.board[5][this.selRow] = saved4;
                this.board[0][this.selRow] = saved5;
            } else {
                this.swapOffsetX += this.slideStep;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int drawn2; // Frame counter; one second passes every 20 ticks

    /**
     * Draws the result panel once gameFinished is set. After a win (mode 11) it shows three stars,
     * boxes for score, leftover time and level, and the Menu, Retry and Next buttons. After a loss
     * (mode 10) it shows the game-over image, the score and two buttons. Layout is recomputed on
     * every call from the star image sizes and fixed offsets.
     */
    public final void drawHud(Graphics g) {

        try {
            if (!this.gameFinished) {
                return;
            }
            String scoreText = "" + this.score;
            String timeText = minutesText + ":" + secondsText;
            if (!this.levelStarted) {
                this.levelStarted = true;
            }
            this.headerY = 31;
            this.headerBottomY = this.headerY + 21;
            // The panel is 110 px wide and centred, so its left edge sits at half the screen width
            // minus 55.
            this.panelX = this.game.screenWidth / 2 - 55;

            this.firstStarX = this.panelX + 5;
            // Stars sit side by side with 5 px gaps, so each X depends on the blank star image
            // widths. If one of those images failed to load, the call throws here and the catch
            // ends the draw.
            this.secondStarX = this.firstStarX + this.blankStar1Image.getWidth() + 5;
            this.thirdStarX = this.secondStarX + this.blankStar2Image.getWidth() + 5;
            this.topY = 30;

            if (mode == 10) {
                this.menuButtonX = 42;
            } else if (mode == 11) {

                this.menuButtonX = 34;

            }

            // Buttons are spaced one image width plus buttonHalfWidth apart. This call's update of
            // buttonHalfWidth comes after these lines, so it only takes effect on the next call.
            this.retryButtonX = this.menuButtonX + this.retryImage1.getWidth() + this.buttonHalfWidth;
            this.nextButtonX = this.retryButtonX + this.retryImage1.getWidth() + this.buttonHalfWidth;

            this.buttonHalfWidth = this.retryImage1.getWidth() / 2;

            this.starsY = this.topY - 4;
            // The middle star is raised 7 px above the other two.
            this.secondStarY = this.starsY - 7;
            this.thirdStarY = this.starsY;

            this.panelX = this.game.screenWidth / 2 - 55;
            this.hudOffset = 0;
            this.textOffset = 20;
            this.rowGap = 30;

            // Three 15 px boxes, 20 px apart, start 2 px above the bottom edge of the stars. The
            // buttons go 25 px below the top of the last box.
            this.panelY = this.starsY + this.blankStar1Image.getHeight() - 2;
            int row0X = this.panelX + 20;
            int row0Y = this.panelY;
            int row1Y = row0Y + 15 + 5;
            int row2Y = row1Y + 15 + 5;
            this.buttonY = row2Y + 15 + 10;

            for (this.rowIndex = 0; this.rowIndex < this.game.screenWidth / 10; this.rowIndex++) {
                for (this.colIndex = 0; this.colIndex < this.game.screenHeight / 3; this.colIndex++) {
                }
            }
            if (mode == 11) {

                // Star rating: timeGoal is 60 on level 1, or 60 plus bonusTime after that, and
                // starPercent = bonusTime * 100 / timeGoal. On level 1, winning with 45 s left
                // gives 75 (three stars), 20 s gives 33 (two) and 10 s gives 16 (one). On level 2
                // with 90 s left, timeGoal is 150 and the result is 60.
                if (this.level == 1) {
                    this.timeGoal = 60;
                } else {
                    this.timeGoal = 60 + this.bonusTime;
                }

                this.game.sound_play(3);
                this.starPercent = (this.bonusTime * 100) / this.timeGoal;

                // Empty star outlines are drawn first so the filled stars overlay them.
                g.drawImage(this.blankStar1Image, this.firstStarX, this.starsY, 0);
                g.drawImage(this.blankStar2Image, this.secondStarX, this.secondStarY, 0);
                g.drawImage(this.blankStar3Image, this.thirdStarX, this.thirdStarY, 0);

                // At least one star is always filled. The bands are below 25, 25 to 49, and 50 or
                // more.
                if (this.starPercent < 25) {

                    g.drawImage(this.star1Image, this.firstStarX, this.starsY, 0);

                } else if (this.starPercent >= 25 && this.starPercent <= 49) {

                    g.drawImage(this.star1Image, this.firstStarX, this.starsY, 0);
                    g.drawImage(this.star2Image, this.secondStarX, this.secondStarY, 0);

                } else if (this.starPercent >= 50) {
                    g.drawImage(this.star1Image, this.firstStarX, this.starsY, 0);
                    g.drawImage(this.star2Image, this.secondStarX, this.secondStarY, 0);
                    g.drawImage(this.star3Image, this.thirdStarX, this.thirdStarY, 0);
                }
                g.setColor(255, 206, 82);
                g.drawRect(row0X, row0Y, 70, 15);
                g.fillRect(row0X, row0Y, 70, 15);
                g.drawRect(row0X, row1Y, 70, 15);
                g.fillRect(row0X, row1Y, 70, 15);
                g.drawRect(row0X, row2Y, 70, 15);
                g.fillRect(row0X, row2Y, 70, 15);
                TextPainter.drawText(g, "Score : " + scoreText, row0X + 5, row0Y + 3, 0, this.game.splashScreen.lineHeight, this.game.splashScreen.textSpacing);
                TextPainter.drawText(g, "Time+ : " + bonusTime, row0X + 5, row1Y + 3, 0, this.game.splashScreen.lineHeight, this.game.splashScreen.textSpacing);
                TextPainter.drawText(g, "Level :  " + this.level, row0X + 5, row2Y + 3, 0, this.game.splashScreen.lineHeight, this.game.splashScreen.textSpacing);

                g.drawImage(this.menuImage, this.menuButtonX, this.buttonY, 0);
                g.drawImage(this.retryImage1, this.retryButtonX, this.buttonY, 0);
                g.drawImage(this.nextImage, this.nextButtonX, this.buttonY, 0);

                // The highlight image is drawn 1 px left of the chosen button, at the same place
                // for touch and key input. A selection of -1 matches no case, so no highlight
                // appears.
                switch (this.menuSelection) {
                    case 0:
                        if (this.game.touch) {
                            g.drawImage(this.selectionImage, this.menuButtonX - 1, this.buttonY, 0);
                            break;
                        } else {
                            g.drawImage(this.selectionImage, this.menuButtonX - 1, this.buttonY, 0);
                            break;
                        }
                    case 1:
                        if (this.game.touch) {
                            g.drawImage(this.selectionImage, this.retryButtonX - 1, this.buttonY, 0);
                        } else {
                            g.drawImage(this.selectionImage, this.retryButtonX - 1, this.buttonY, 0);
                        }

                        break;
                    case 2:
                        boolean touch = this.game.touch;
                        g.drawImage(this.selectionImage, this.nextButtonX - 1, this.buttonY, 0);

                }
            } else if (mode == 10) {
                // On a loss the continuing flag is written and saved, and targetScore and
                // bonusScore are zeroed, on every call while the panel is shown.
                this.game.saveData.continuing = this.continuing;
                this.game.saveData.save();

                this.game.sound_play(4);

                this.targetScore = 0;
                this.bonusScore = 0;
                // The game-over image is centred horizontally. The score text sits 50 px
                // (textOffset + rowGap) above buttonY, and both buttons are raised by rowGap, 30
                // px.
                g.drawImage(this.gameOverImage, (this.game.screenWidth - this.gameOverImage.getWidth()) / 2, this.topY, 0);

                TextPainter.drawText(g, "Score : " + scoreText, this.menuButtonX, this.buttonY - this.textOffset - this.rowGap, 0, this.game.splashScreen.lineHeight, this.game.splashScreen.textSpacing);
                g.drawImage(this.menuImage, this.menuButtonX, this.buttonY - this.rowGap, 0);
                g.drawImage(this.retryImage1, this.retryButtonX, this.buttonY - this.rowGap, 0);

                switch (this.menuSelection) {
                    case 0:
                        if (this.game.touch) {
                            g.drawImage(this.selectionImage, this.menuButtonX - 1, this.buttonY - this.rowGap, 0);
                        } else {
                            g.drawImage(this.selectionImage, this.menuButtonX - 1, this.buttonY - this.rowGap, 0);
                        }

                        break;
                    case 1:
                        if (this.game.touch) {
                            g.drawImage(this.selectionImage, this.retryButtonX - 1, this.buttonY - this.rowGap, 0);
                        } else {
                            g.drawImage(this.selectionImage, this.retryButtonX - 1, this.buttonY - this.rowGap, 0);
                        }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While the level runs, draws the Target Score banner and moves it down the screen. scrollY
     * grows by tileSize / 2 per call, except between tileSize * 3 and tileSize * 5. In that range
     * it waits until scrollOffset, growing 4 per call, reaches tileSize * 3 - 10.
     */
    public final void drawTargetScore(Graphics g) {

        try {
            if (!this.gameFinished) {

                String scoreText = "" + this.score;
                if (!this.levelStarted) {
                    this.levelStarted = true;
                }

                this.headerY = 31;
                this.headerBottomY = this.headerY + 21;
                this.topY = 16;

                this.menuButtonX = 24;
                this.retryButtonX = this.menuButtonX + this.retryImage1.getWidth() + this.buttonHalfWidth;

                this.nextButtonX = this.retryButtonX + this.retryImage1.getWidth() + this.buttonHalfWidth;

                this.buttonY = this.headerBottomY + 21;
                this.buttonHalfWidth = this.retryImage1.getWidth() / 2;

                this.starsY = this.topY - 17;

                this.panelX = this.game.screenWidth / 2 - 55;
                this.panelY = 0;

                // The block zeroes scrollTicks, so any call that enters it leaves the test true
                // for the next call as well.
                if (this.scrollTicks <= this.tileSize * 3) {

                    // With tileSize 20, scrollY climbs 0, 10 … 60, then holds at 60 for 12 calls
                    // while scrollOffset goes 4 to 48. It moves to 70 on the 13th call (offset
                    // 52). Because scrollOffset then stays at or above 50, it advances 10 per call
                    // again. Once scrollY passes screenHeight - 20, handleInput accepts keys and
                    // updateTimer starts counting down.
                    if (this.scrollY >= this.tileSize * 3 && this.scrollY <= this.tileSize * 5) {

                        this.scrollOffset += 4;

                        if (this.scrollOffset >= (this.tileSize * 3) - 10) {

                            this.scrollY += this.tileSize / 2;

                        }
                    } else {
                        this.scrollY += this.tileSize / 2;

                    }

                    this.scrollTicks = 0;
                    // The bar is centred horizontally, 5 px below panelY plus scrollY, and the
                    // text starts 2 px lower.
                    g.drawImage(this.scoreBarImage, (this.game.screenWidth - this.scoreBarImage.getWidth()) / 2, this.panelY + 5 + this.scrollY, 0);

                    TextPainter.drawText(g, "Target Score : " + this.targetScore, this.panelX + 10, this.panelY + 7 + this.scrollY, 0, this.game.splashScreen.lineHeight, this.game.splashScreen.textSpacing);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the 6×6 board of tiles, shifting the selected row and
     * column by the current slide offsets.
     */
    final void drawTiles(Graphics paramGraphics) {
        try {
            int i;
            int j;
            // Tile (i, j) is drawn at x = i * (tileSize + 1) + 1 and y = j * (tileSize + 1) +
            // dropOffset. At rest with tileSize 20, tile (2, 3) lands at (43, 80).
            for (i = 0; i < 6; i++) {
                for (j = 0; j < 6; j++) {
                    if (this.board[i][j] == 0)
                        continue;

                    try {
                        this.drawOffsetX = 1;
                        int tileY;

                        // dropOffset advances 1 px per tile drawn, not per call, until it settles
                        // at tileSize - 3. From -300 that takes 317 tiles, a little under nine
                        // full 36-tile boards. During the drop, tiles drawn later in a call sit
                        // lower than earlier ones.
                        if (this.dropOffset < (this.tileSize - 3)) {
                            tileY = this.dropOffset + 1;
                            this.dropOffset = tileY;
                        } else {
                            this.dropOffset = this.tileSize - 3;
                        }

                        this.tileGapX = 1;
                        this.tileGapY = 1;

                        int drawX = 0;
                        int drawY = 0;
                        // Both swap states apply the same offsets: the selected row shifts by
                        // swapOffsetX and the selected column by swapOffsetY. The slide methods'
                        // offsets therefore drive the animation directly.
                        if (!this.swapping && j == this.selRow) {
                            drawX = this.swapOffsetX;
                        }

                        if (!this.swapping && i == this.selCol) {
                            drawY = this.swapOffsetY;
                        }

                        if (this.swapping && j == this.selRow) {
                            drawX = this.swapOffsetX;
                        }
                        if (this.swapping && i == this.selCol) {
                            drawY = this.swapOffsetY;
                        }
                        // Values 1–24 index the tile strip directly at frame value - 1. Values 25
                        // and 26 get their own frames below. Any other value matches no case and
                        // draws nothing.
                        switch (this.board[i][j]) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8: {
                                drawTileFrame(paramGraphics, this.tilesImage, this.tileSize,
                                        this.tileSize, drawX + (i * (this.tileSize + this.tileGapX)) + this.drawOffsetX,
                                        drawY + (j * (this.tileSize + this.tileGapY)) + this.dropOffset,
                                        this.board[i][j] - 1, 0);
                            }

                            break;
                            case 9:
                            case 10: {
                                drawTileFrame(paramGraphics, this.tilesImage, this.tileSize,
                                        this.tileSize, drawX + (i * (this.tileSize + this.tileGapX)) + this.drawOffsetX,
                                        drawY + (j * (this.tileSize + this.tileGapY)) + this.dropOffset,
                                        this.board[i][j] - 1, 0);
                            }

                            break;
                            case 11:
                            case 12: {
                                drawTileFrame(paramGraphics, this.tilesImage, this.tileSize,
                                        this.tileSize, drawX + (i * (this.tileSize + this.tileGapX)) + this.drawOffsetX,
                                        drawY + (j * (this.tileSize + this.tileGapY)) + this.dropOffset,
                                        this.board[i][j] - 1, 0);
                            }

                            break;
                            case 13:
                            case 14: {
                                drawTileFrame(paramGraphics, this.tilesImage, this.tileSize,
                                        this.tileSize, drawX + (i * (this.tileSize + this.tileGapX)) + this.drawOffsetX,
                                        drawY + (j * (this.tileSize + this.tileGapY)) + this.dropOffset,
                                        this.board[i][j] - 1, 0);
                            }

                            break;
                            case 15:
                            case 16: {
                                drawTileFrame(paramGraphics, this.tilesImage, this.tileSize,
                                        this.tileSize, drawX + (i * (this.tileSize + this.tileGapX)) + this.drawOffsetX,
                                        drawY + (j * (this.tileSize + this.tileGapY)) + this.dropOffset,
                                        this.board[i][j] - 1, 0);
                            }

                            break;
                            case 17:
                            case 18: {
                                drawTileFrame(paramGraphics, this.tilesImage, this.tileSize,
                                        this.tileSize, drawX + (i * (this.tileSize + this.tileGapX)) + this.drawOffsetX,
                                        drawY + (j * (this.tileSize + this.tileGapY)) + this.dropOffset,
                                        this.board[i][j] - 1, 0);
                            }

                            break;
                            case 19:
                            case 20: {
                                drawTileFrame(paramGraphics, this.tilesImage, this.tileSize,
                                        this.tileSize, drawX + (i * (this.tileSize + this.tileGapX)) + this.drawOffsetX,
                                        drawY + (j * (this.tileSize + this.tileGapY)) + this.dropOffset,
                                        this.board[i][j] - 1, 0);
                            }

                            break;
                            case 21:
                            case 22: {
                                drawTileFrame(paramGraphics, this.tilesImage, this.tileSize,
                                        this.tileSize, drawX + (i * (this.tileSize + this.tileGapX)) + this.drawOffsetX,
                                        drawY + (j * (this.tileSize + this.tileGapY)) + this.dropOffset,
                                        this.board[i][j] - 1, 0);
                            }

                            break;
                            case 23:
                            case 24: {
                                drawTileFrame(paramGraphics, this.tilesImage, this.tileSize,
                                        this.tileSize, drawX + (i * (this.tileSize + this.tileGapX)) + this.drawOffsetX,
                                        drawY + (j * (this.tileSize + this.tileGapY)) + this.dropOffset,
                                        this.board[i][j] - 1, 0);
                            }

                            break;
                            case 25: {
                                // Value 25 is drawn as a yellow disc under strip frame 24.
                                paramGraphics.setColor(255, 255, 0);
                                paramGraphics.fillArc(drawX + (i * (this.tileSize + this.tileGapX)) + this.drawOffsetX + (this.tileSize / 2),
                                        drawY + (j * (this.tileSize + this.tileGapY)) + this.dropOffset + (this.tileSize / 2) + 1,
                                        (this.tileSize / 2) - 1, (this.tileSize / 2) - 1, 0, 360);
                                drawTileFrame(paramGraphics, this.tilesImage, this.tileSize,
                                        this.tileSize, drawX + (i * (this.tileSize + this.tileGapX)) + this.drawOffsetX,
                                        drawY + (j * (this.tileSize + this.tileGapY)) + this.dropOffset, 24, 0);
                            }

                            break;
                            case 26:
                                // Value 26 flips between strip frames 25 and 26 on each draw.
                                // flashToggle is shared, so several such tiles in one call
                                // alternate with each other rather than blinking together.
                                if (this.flashToggle) {
                                    drawTileFrame(paramGraphics, this.tilesImage, this.tileSize,
                                            this.tileSize, drawX + (i * (this.tileSize + this.tileGapX)) + this.drawOffsetX,
                                            drawY + (j * (this.tileSize + this.tileGapY)) + this.dropOffset, 25, 0);

                                    this.flashToggle = false;
                                } else {
                                    drawTileFrame(paramGraphics, this.tilesImage, this.tileSize,
                                            this.tileSize, drawX + (i * (this.tileSize + this.tileGapX)) + this.drawOffsetX,
                                            drawY + (j * (this.tileSize + this.tileGapY)) + this.dropOffset, 26, 0);

                                    this.flashToggle = true;
                                }

                                break;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes a level saved by the -7 key in handleInput. Target, time, level, score and board
     * come from saveData, and per-move state is reset. scrollY starts at screenHeight - 10, so the
     * target banner counts as already shown and the clock runs at once. dropOffset, bonusTime and
     * bonusScore keep their current values.
     */
    public final void restoreSavedLevel() {
        try {
            mode = 12;
            this.allowInput = true;
            this.scrollY = this.game.screenHeight - 10;
            this.scrollOffset = 0;
            this.targetScore = this.game.saveData.targetScore;
            this.timeLeft = this.game.saveData.timeLeft;
            this.level = this.game.saveData.level;
            this.rocketFlag = false;

            this.board = new int[6][6];
            this.clearMask = new int[6][6];
            this.tileSize = 20;

            this.gameFinished = false;
            // With touch input, -1 leaves no panel button highlighted; key input starts on 1.
            if (this.game.touch) {
                this.menuSelection = -1;
            } else {
                this.menuSelection = 1;
            }
            this.restartFlag = false;
            this.score = 0;
            this.blastFrame = 0;
            this.swapOffsetX = 0;
            this.swapOffsetY = 0;
            this.startMillis = System.currentTimeMillis();
            this.score = this.game.saveData.score;
            this.selCol = 0;
            this.selRow = 0;
            this.cursorCol = 0;
            this.cursorRow = 0;
            this.rowRightSlides = 0;
            this.rowLeftSlides = 0;
            this.colDownSlides = 0;
            this.colUpSlides = 0;
            this.swapping = false;
            this.levelStarted = false;
            this.pendingRight = false;
            this.pendingDown = false;
            this.pendingLeft = false;
            this.pendingUp = false;

            for (this.rowIndex = 0; this.rowIndex < 6; this.rowIndex++) {
                for (this.colIndex = 0; this.colIndex < 6; this.colIndex++) {
                    this.board[this.rowIndex][this.colIndex] = this.game.saveData.board[this.rowIndex][this.colIndex];

                }

            }

            this.cursorBlink = 0;
            // Integer division: 20 / 19 gives 1 px per animation step.
            this.slideStep = this.tileSize / 19;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a level from the current resume state. With resumed false it resets to level 1, no
     * carried time and a 1500 target. With resumed true it keeps the level and adds bonusScore to
     * the target. The board drops in from dropOffset -300, and the banner restarts at scrollY 0.
     * resumed is then cleared, so a later call without a new win restarts from level 1.
     */
    final void startNewLevel() {
        try {
            mode = 12;
            this.allowInput = true;
            this.screenHeight = this.game.screenHeight;
            this.moveCount = 0;
            this.scrollOffset = 0;
            this.dropOffset = -300;
            this.scrollTicks = 0;
            if (!this.resumed) {
                this.level = 1;
                this.bonusTime = 0;
                this.targetScore = 1500;
            } else {
                this.targetScore += this.bonusScore;
            }
            this.resumed = false;
            this.scrollY = 0;
            this.timeLeft = 180;
            this.continuing = false;
            this.rocketFlag = false;

            this.board = new int[6][6];
            this.clearMask = new int[6][6];
            this.tileSize = 20;

            this.gameFinished = false;
            if (this.game.touch) {
                this.menuSelection = -1;
            } else {
                this.menuSelection = 1;
            }
            // Leftover seconds carry over: winning with 45 s left gives the next level 180 + 45 =
            // 225 s.
            this.timeLeft += this.bonusTime;
            this.restartFlag = false;
            this.score = 0;
            this.blastFrame = 0;
            this.swapOffsetX = 0;
            this.swapOffsetY = 0;
            this.startMillis = System.currentTimeMillis();
            this.selCol = 0;
            this.selRow = 0;
            this.cursorCol = 0;
            this.cursorRow = 0;
            this.rowRightSlides = 0;
            this.rowLeftSlides = 0;
            this.colDownSlides = 0;
            this.colUpSlides = 0;
            this.swapping = false;
            this.levelStarted = false;
            this.pendingRight = false;
            this.pendingDown = false;
            this.pendingLeft = false;
            this.pendingUp = false;

            for (this.rowIndex = 0; this.rowIndex < 6; this.rowIndex++) {
                for (this.colIndex = 0; this.colIndex < 6; this.colIndex++) {
                    // fillBoard compares against neighbours it has not filled yet, so the board
                    // must be all zero first.
                    this.board[this.rowIndex][this.colIndex] = 0;

                }
            }

            fillBoard();
            this.cursorBlink = 0;
            this.slideStep = this.tileSize / 19;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Outlines the cursor cell at x = 1 + 21 * cursorCol and y = 17 + 21 * cursorRow when tileSize
     * is 20. That matches drawTiles once dropOffset has settled at tileSize - 3. A second
     * rectangle 1 px up and to the left thickens the border to 2 px.
     */
    final void drawCursor(Graphics g) {
        try {
            int inset = 1;

            if (!this.swapping) {
                g.setColor(250, 250, 250);

            }

            // In swap mode cursorBlink goes to 1, then reaches 2 and resets to 0, so the colour
            // alternates black and white on successive calls.
            if (this.swapping) {

                this.cursorBlink++;
                if (this.cursorBlink == 2) {
                    this.cursorBlink = 0;
                    g.setColor(250, 250, 250);
                } else {
                    g.setColor(0, 0, 0);
                }

            }

            g.drawRect(1 + ((this.tileSize + 1) * this.cursorCol), this.tileSize - 3 + ((this.tileSize + 1) * this.cursorRow), this.tileSize, this.tileSize);
            g.drawRect(1 + ((this.tileSize + 1) * this.cursorCol) - inset, this.tileSize - 3 + ((this.tileSize + 1) * this.cursorRow) - inset, this.tileSize, this.tileSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // ------------------------------------------------------------------
    // updateTimer()
    // Updates the timer, switches mode if time runs out
    // or level completed.
    // ------------------------------------------------------------------
    final void updateTimer() {
        try {

            this.elapsedTicks++;

            if (this.gameFinished == false) {
                this.game.sound_play(2);

                if (this.timeLeft > 0) {
                    // frameDelta is the tick count minus startMillis, and adding it back sets
                    // startMillis equal to elapsedTicks. The countdown itself depends only on
                    // drawn2.
                    this.frameDelta = this.elapsedTicks - this.startMillis;

                    if (this.scrollY > this.game.screenHeight - 20) {
                        // A second comes off when drawn2 reads 20. The next call sees 21, resets
                        // it to 0 and increments it, so after the first second the decrements are
                        // 21 calls apart.
                        if (this.drawn2 == 20) {
                            this.timeLeft--;
                        } else if (this.drawn2 > 20) {
                            this.drawn2 = 0;
                        }
                        this.drawn2++;

                        // Two-digit formatting: 185 s gives minutes 3 and seconds 5, shown as "03"
                        // and "05".
                        this.minutesLeft = this.timeLeft / 60;
                        this.secondsLeft = this.timeLeft % 60;

                        if (this.minutesLeft > 9) {
                            this.minutesText = "" + this.minutesLeft;
                        } else {
                            this.minutesText = "0" + this.minutesLeft;
                        }
                        if (this.secondsLeft > 9) {
                            this.secondsText = "" + this.secondsLeft;
                        } else {
                            this.secondsText = "0" + this.secondsLeft;
                        }
                    }
                    this.startMillis += this.frameDelta;

                }
            }

            // The loss check runs before the win check. If both conditions hold on one call the
            // level counts as lost, because gameFinished is already set when the win test runs.
            if (this.timeLeft <= 0 && this.gameFinished == false) {

                this.levelStarted = false;
                this.gameFinished = true;
                this.continuing = false;
                if (!this.game.touch) {
                    // With key input the loss panel opens on Retry.
                    this.menuSelection = 1;
                }
                this.game.sound_play(4);

                mode = 10;

            }

            if (!this.gameFinished && this.score >= this.targetScore) {
                this.levelStarted = false;
                // resumed true makes Next keep the level and raise the target. bonusTime keeps the
                // leftover seconds for the star rating and for the next level's clock.
                this.resumed = true;
                if (!this.game.touch) {
                    // With key input the win panel opens on Next.
                    this.menuSelection = 2;
                }
                this.bonusTime = this.timeLeft;
                this.finalMinutes = this.bonusTime / 60;
                this.finalSeconds = this.bonusTime % 60;

                if (this.finalMinutes > 9) {
                    this.minutesText = "" + this.finalMinutes;
                } else {
                    this.minutesText = "0" + this.finalMinutes;
                }
                if (this.finalSeconds > 9) {
                    this.secondsText = "" + this.finalSeconds;
                } else {
                    this.secondsText = "0" + this.finalSeconds;
                }

                this.gameFinished = true;
                this.game.sound_play(3);
                // dropTiles fills any gaps left by the last removal before the panel is shown.
                dropTiles();
                mode = 11;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------
    // Private helper method fillBoard()
    // Populates the board with random tiles, avoiding equal
    // neighbours where possible.
    // ------------------------------------------------------------------
    private void fillBoard() {
        try {
            int i = 0;
            int i2 = 0;
            for (i = 0; i < 6; i++) {
                for (i2 = 0; i2 < 6; i2++) {
                    boolean valid = false;
                    if (i >= 6 || i2 >= 6)
                        continue;

                    // Draws values 1–8 until one is accepted. The forward neighbours [i + 1][i2]
                    // and [i][i2 + 1] are still 0 on the zeroed board and never equal rand.
                    // Acceptance therefore depends on the filled neighbours [i - 1][i2] and [i][i2
                    // - 1]. If they hold 3 and 5, those two values are rejected and each draw
                    // succeeds with chance 6/8. At most two values are ever excluded, so the loop
                    // ends.
                    while (!valid) {

                        int rand = randomTile(8) + 1;
                        if (i == 5 || i2 == 5) {
                            valid = true;
                        }

                        if (i + 1 < 6 && i2 + 1 < 6 && this.board[i + 1][i2] != rand && this.board[i][i2 + 1] != rand) {
                            valid = true;
                        }

                        if (i > 0 && this.board[i - 1][i2] == rand) {

                            valid = false;
                        }
                        if (i2 > 0 && this.board[i][i2 - 1] == rand) {
                            valid = false;
                        }

                        if (valid) {
                            this.board[i][i2] = rand;
                        }

                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------
    // Private helper method moveCursorLeft()
    // Called internally to handle cursor or board navigation.
    // ------------------------------------------------------------------
    private void moveCursorLeft() {
        // Outside swap mode the cursor moves left unless it is at column 0, and any queued slide
        // is cleared. In swap mode, column 0 ends swap mode instead of moving; otherwise the
        // cursor moves and a move is counted.
        try {
            if (!this.swapping) {
                if (this.cursorCol <= 0) {
                    return;
                }
                this.cursorCol--;

                this.swapping = false;
                this.pendingRight = false;
                this.pendingDown = false;
                this.pendingLeft = false;
                this.pendingUp = false;
            } else {
                if (!this.swapping) {
                    return;
                }
                if (this.cursorCol <= 0) {
                    if (this.cursorCol < 5) {
                        this.swapping = false;
                    }
                    return;
                }
                this.cursorCol--;
                this.moveCount++;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------
    // Private helper method moveCursorRight()
    // Called internally to handle cursor or board navigation.
    // ------------------------------------------------------------------
    private void moveCursorRight() {
        // Same shape as moveCursorLeft. In swap mode the last column ends swap mode, and moving
        // right counts no move.
        try {
            if (!this.swapping) {
                if (this.cursorCol >= 5) {
                    return;
                }
                this.cursorCol++;
            } else {
                if (!this.swapping) {
                    return;
                }
                if (this.cursorCol >= 5) {
                    if (this.cursorCol == 5) {
                        this.swapping = false;
                    }
                    return;
                }

                this.cursorCol++;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------
    // Private helper method moveCursorUp()
    // Called internally to handle cursor or board navigation.
    // ------------------------------------------------------------------
    private void moveCursorUp() {
        // In swap mode row 0 ends swap mode; otherwise the cursor moves up one row. No move is
        // counted in either case.
        try {
            if (!this.swapping) {
                if (this.cursorRow <= 0) {
                    return;
                }
                this.cursorRow--;
            } else {
                if (!this.swapping) {
                    return;
                }
                if (this.cursorRow > 0) {
                    this.cursorRow--;
                } else if (this.cursorRow < 5) {
                    this.swapping = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------
    // Private helper method moveCursorDown()
    // Called internally to handle cursor or board navigation.
    // ------------------------------------------------------------------
    private void moveCursorDown() {
        // In swap mode the last row ends swap mode; otherwise the cursor moves down and a move is
        // counted. Outside swap mode it moves down unless already at row 5.
        try {
            if (!this.swapping) {
                if (this.cursorRow >= 5) {
                    return;
                }
                this.cursorRow++;
            } else {
                if (!this.swapping) {
                    return;
                }
                if (this.cursorRow >= 5) {
                    if (this.cursorRow == 5) {
                        this.swapping = false;
                    }
                    return;
                }
                this.cursorRow++;
                this.moveCount++;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ================= RESOLVE MATCHES (cascades & blasts) =====================
    final void resolveMatches(Graphics g) {

        // Runs one step of match handling per call. While clearMask holds marked cells it only
        // animates their blast and returns. Otherwise it scans every tile for matches, marks them,
        // converts or empties the marked cells, and blocks touch input while gaps remain. Two
        // tiles match when their values differ by 0, 8 or 16, so a plain tile matches its
        // line-clearing forms.
        try {
            boolean combo;
            int rows;
            int col;
            int leads;
            boolean first;
            int i;
            int source;
            boolean blasting = false;
            int row = 0;

            int i2 = 0;
            int x = 0;
            int y = 0;
            // Blast phase: frames 3, 2, 1 and 0 are drawn as blastFrame goes from 0 to 3. On the
            // fifth call (blastFrame 4), each marked cell adds 20 points if more than one second
            // remains and is unmarked. blastFrame then wraps to 0 and dropTiles refills the board.
            // A three-tile match therefore scores 60.
            for (row = 0; row < 6; row++) {
                for (i2 = 0; i2 < 6; i2++) {
                    if (this.clearMask[row][i2] != 1) {
                        continue;
                    }
                    blasting = true;
                    if (game.touch) {

                        this.swapping = false;
                    }
                    if (this.blastFrame > 3) {

                        if (this.timeLeft > 1) {
                            this.score += 20;
                            if (this.game.touch) {
                                this.allowInput = false;
                            }
                        }

                        if (game.touch) {
                            this.swapping = false;
                        }
                        System.out.println(" blast " + this.allowInput);
                        this.clearMask[row][i2] = 0;
                    }
                    // Blast cells sit on a tileSize grid offset 2 px right and 22 px down. Each
                    // frame is a quarter of the blast image width.
                    drawTileFrame(g, this.blastImage, this.blastImage.getWidth() / 4,
                            this.tileSize, 2 + (row * this.tileSize),
                            22 + (i2 * this.tileSize), 3 - this.blastFrame, 0);
                }
            }

            if (blasting) {
                this.blastFrame++;

                if (this.blastFrame > 4) {
                    this.blastFrame = 0;

                    if (this.game.touch) {
                        this.swapping = false;
                    }
                    dropTiles();
                }
                // Returning here keeps the match scan from running on a board with gaps until
                // dropTiles has refilled it.
                return;
            }
            for (row = 0; row < 6; row++) {
                for (i2 = 0; i2 < 6; i2++) {
                    if (this.board[row][i2] == 0)
                        continue;
                    x = row;
                    y = i2;
                    // A flashing tile (26) waits for blinkTicks to reach 60, then empties itself
                    // and marks its 3×3 neighbourhood, clipped at the board edges. blinkTicks is a
                    // single counter incremented for every 26 tile scanned, so two such tiles
                    // reach 60 in about half the calls.
                    if (this.board[row][i2] == 26) {
                        this.blinkTicks++;
                        if (this.blinkTicks == 60) {
                            this.blinkTicks = 0;
                            this.board[row][i2] = 0;
                            if (i2 > 0) {
                                this.clearMask[row][i2 - 1] = 1;

                            }

                            this.clearMask[row][i2] = 1;

                            if (i2 < 5) {
                                this.clearMask[row][i2 + 1] = 1;

                            }

                            if (row > 0) {
                                this.clearMask[row - 1][i2] = 1;

                            }

                            if (row < 5) {
                                this.clearMask[row + 1][i2] = 1;
                            }

                            if (row > 0 && i2 > 0) {
                                this.clearMask[row - 1][i2 - 1] = 1;

                            }

                            if (i2 > 0 && row < 5) {
                                this.clearMask[row + 1][i2 - 1] = 1;

                            }

                            if (row > 0 && i2 < 5) {
                                this.clearMask[row - 1][i2 + 1] = 1;
                            }

                            if (row < 5 && i2 < 5) {
                                this.clearMask[row + 1][i2 + 1] = 1;
                            }

                        }
                        this.comboFlag = false;
                    }
                    // Run lengths through (x, y). i ends one past the last matching cell along the
                    // first index, so i - row is the forward length including (x, y). col - i2 is
                    // the same along the second index, and row - leads and y - k count backwards.
                    // For a run of three starting at (x, y), i stops at x + 3 and i - row is 3.
                    i = x;
                    do {

                        if (i >= 5 || this.board[i][y] != this.board[i + 1][y] && this.board[i][y] != this.board[i + 1][y] - 8
                                && this.board[i][y] != this.board[i + 1][y] - 16 && this.board[i][y] - 8 != this.board[i + 1][y]
                                && this.board[i][y] - 8 != this.board[i + 1][y] - 8 && this.board[i][y] - 16 != this.board[i + 1][y]
                                && this.board[i][y] - 16 != this.board[i + 1][y] - 16) {
                            combo = false;
                        } else {
                            combo = true;
                        }

                        i++;
                    } while (combo);

                    col = y;
                    do {

                        if (col >= 5 || this.board[x][col] != this.board[x][col + 1] && this.board[x][col] != this.board[x][col + 1] - 8
                                && this.board[x][col] != this.board[x][col + 1] - 16 && this.board[x][col] - 8 != this.board[x][col + 1]
                                && this.board[x][col] - 8 != this.board[x][col + 1] - 8 && this.board[x][col] - 16 != this.board[x][col + 1]
                                && this.board[x][col] - 16 != this.board[x][col + 1] - 16) {
                            rows = 0;
                        } else {
                            rows = 1;
                        }

                        col++;
                    } while (rows != 0);

                    leads = x;
                    do {

                        if (leads <= 0 || this.board[leads][y] != this.board[leads - 1][y] && this.board[leads][y] + 8 != this.board[leads - 1][y]
                                && this.board[leads][y] != this.board[leads - 1][y] - 8 && this.board[leads][y] - 8 != this.board[leads - 1][y]
                                && this.board[leads][y] != this.board[leads - 1][y] - 8 && this.board[leads][y] - 16 != this.board[leads - 1][y]
                                && this.board[leads][y] != this.board[leads - 1][y] - 16 && this.board[leads][y] + 16 != this.board[leads - 1][y]
                                && this.board[leads][y] != this.board[leads - 1][y] - 16) {
                            first = false;
                        } else {
                            first = true;
                        }

                        leads--;
                    } while (first);

                    int k = y;
                    do {

                        if (k <= 0 || this.board[x][k] != this.board[x][k - 1] && this.board[x][k] - 8 != this.board[x][k - 1]
                                && this.board[x][k] != this.board[x][k - 1] - 16 && this.board[x][k] - 16 != this.board[x][k - 1]
                                && this.board[x][k] + 8 != this.board[x][k - 1] && this.board[x][k] != this.board[x][k - 1] - 8
                                && this.board[x][k - 1] + 16 != this.board[x][k - 1] && this.board[x][k - 1] != this.board[x][k - 1] - 16) {
                            source = 0;
                        } else {
                            source = 1;
                        }

                        k--;
                    } while (source != 0);

                    // Exactly two cells forward in each direction forms an L of three, which is
                    // cleared. If (x + 1, y + 1) also holds the same value, the four cells make a
                    // square. (x, y) then becomes the flashing tile 26, which the final pass keeps
                    // instead of emptying.
                    if (i - row == 2 && col - i2 == 2) {

                        if (this.board[x][y] == this.board[x + 1][y + 1]) {
                            System.out.println(" cond met");
                            this.comboFlag = true;
                        }

                        for (rows = row; rows < i; rows++) {
                            this.clearMask[rows][y] = 1;
                        }

                        for (rows = y; rows < col; rows++) {
                            this.clearMask[x][rows] = 1;
                        }

                        for (rows = row; rows > leads; rows--) {
                            this.clearMask[rows][y] = 1;
                        }

                        if (this.comboFlag == true) {
                            this.board[x][y] = 26;
                            this.comboFlag = false;
                        }

                    } else if (i - row > 1 && col - i2 > 1 && row - leads > 1) {
                        System.out.println(" 3 cond");
                        for (rows = row; rows < i; rows++) {
                            this.clearMask[rows][y] = 1;
                        }
                        for (rows = y; rows < col; rows++) {
                            this.clearMask[x][rows] = 1;
                        }
                        for (rows = row; rows > leads; rows--) {
                            this.clearMask[rows][y] = 1;
                        }
                        // Anchor upgrade: a forward run of exactly four along the first index adds
                        // 40; otherwise a forward run of four or more along the second index adds
                        // 32. The final pass subtracts 24, leaving +16 (17–24, clears its
                        // horizontal line) or +8 (9–16, clears its vertical line). A plain 3
                        // becomes 19 or 11.
                        if (i - row == 4) {
                            System.out.println(" blast 1" + this.allowInput);
                            this.board[x][y] = this.board[x][y] + 40;
                        } else if (col - i2 > 3) {
                            System.out.println(" blast 2" + this.allowInput);
                            this.board[x][y] = this.board[x][y] + 32;
                        }

                    } else if (i - row > 1 && col - i2 > 1 && row - leads > 1 && y - k > 1) {
                        System.out.println(" blast 3" + this.allowInput);
                        for (rows = row; rows < i; rows++) {
                            this.clearMask[rows][y] = 1;
                        }
                        for (rows = y; rows < col; rows++) {
                            this.clearMask[x][rows] = 1;
                        }
                        for (rows = row; rows > leads; rows--) {
                            this.clearMask[rows][y] = 1;
                        }
                        if (i - row == 4) {
                            System.out.println(" blast 4" + this.allowInput);
                            this.board[x][y] = this.board[x][y] + 40;
                        } else if (col - i2 > 3) {
                            System.out.println(" blast 5" + this.allowInput);
                            this.board[x][y] = this.board[x][y] + 32;
                        }

                    } else if (col - i2 > 1 && row - leads > 1) {
                        // Corner shapes: this branch and the next three each clear two arms of at
                        // least two cells that meet at (x, y), such as (x, y), (x, y + 1) and (x -
                        // 1, y). The anchor is upgraded by the same rule.
                        System.out.println(" blast 6" + this.allowInput);
                        for (rows = y; rows < col; rows++) {
                            this.clearMask[x][rows] = 1;
                        }
                        for (rows = row; rows > leads; rows--) {
                            this.clearMask[rows][y] = 1;
                        }
                        if (i - row == 4) {
                            System.out.println(" blast 7" + this.allowInput);
                            this.board[x][y] = this.board[x][y] + 40;
                        } else if (col - i2 > 3) {
                            this.allowInput = false;
                            this.board[x][y] = this.board[x][y] + 32;
                        }

                    } else if (i - row > 1 && col - i2 > 1) {
                        System.out.println(" blast 8" + this.allowInput);
                        for (rows = x; rows < i; rows++) {
                            this.clearMask[rows][y] = 1;
                        }
                        for (rows = y; rows < col; rows++) {
                            this.clearMask[x][rows] = 1;
                        }
                        if (i - row == 4) {
                            System.out.println(" blast 9" + this.allowInput);
                            this.board[x][y] = this.board[x][y] + 40;
                        } else if (col - i2 > 3) {
                            System.out.println(" blast 10" + this.allowInput);
                            this.board[x][y] = this.board[x][y] + 32;
                        }

                    } else if (i - row > 1 && y - k > 1) {

                        for (rows = x; rows < i; rows++) {
                            this.clearMask[rows][y] = 1;
                        }
                        for (rows = y; rows > k; rows--) {
                            this.clearMask[x][rows] = 1;
                        }
                        if (i - row == 4) {
                            System.out.println(" blast 11" + this.allowInput);
                            this.board[x][y] = this.board[x][y] + 40;

                        } else if (col - i2 > 3) {
                            System.out.println(" blast 12" + this.allowInput);
                            this.board[x][y] = this.board[x][y] + 32;
                        }

                    } else if (row - leads > 1 && y - k > 1) {
                        System.out.println(" blast 13" + this.allowInput);
                        for (rows = x; rows > leads; rows--) {
                            this.clearMask[rows][y] = 1;
                        }
                        for (rows = y; rows > k; rows--) {
                            this.clearMask[x][rows] = 1;
                        }
                        if (i - row == 4) {
                            System.out.println(" blast 14" + this.allowInput);
                            this.board[x][y] = this.board[x][y] + 40;
                        } else if (col - i2 > 3) {
                            System.out.println(" blast 15" + this.allowInput);
                            this.board[x][y] = this.board[x][y] + 32;
                        }

                    } else if (i - row > 2) {
                        // A straight run of three or more along the first index, anchored at its
                        // first cell. Exactly four upgrades the anchor by 40.
                        for (rows = x; rows < i; rows++) {
                            this.clearMask[rows][y] = 1;
                        }
                        if (i - row == 4) {
                            this.board[x][y] = this.board[x][y] + 40;
                            System.out.println(" blast 16" + this.allowInput);
                        }
                    } else if (col - i2 > 2) {
                        // The same check along the second index, upgrading by 32 for four or more.
                        // The loop reuses i, which is reloaded from x before the next cell is
                        // scanned.
                        for (i = y; i < col; i++) {
                            this.clearMask[x][i] = 1;
                            System.out.println(" blast 17" + this.allowInput);
                        }
                        if (col - i2 > 3) {
                            this.board[x][y] = this.board[x][y] + 32;
                        }
                    }
                }

            }

            // Final pass over marked cells. Raised values drop by 24 into line-clearers. A marked
            // 9–16 tile empties and marks its whole vertical line, and a 17–24 tile does the same
            // for its horizontal line. 26 stays, and everything else empties. Each marked cell
            // also zeroes the slide counters that the undo methods count down.
            for (i2 = 0; i2 < 6; i2++) {
                for (row = 0; row < 6; row++) {
                    if (this.clearMask[row][i2] != 1) {
                        continue;
                    }
                    this.allowInput = true;
                    if (this.game.touch) {
                        this.allowInput = true;
                    }

                    if (this.board[row][i2] >= 32 && this.board[row][i2] <= 48) {
                        this.board[row][i2] = this.board[row][i2] - 24;

                    } else if (this.board[row][i2] >= 9 && this.board[row][i2] <= 16) {
                        for (y = 0; y < 6; y++) {
                            this.clearMask[row][y] = 1;
                            this.board[row][y] = 0;
                        }
                    } else if (this.board[row][i2] >= 17 && this.board[row][i2] <= 24) {
                        for (x = 0; x < 6; x++) {
                            this.clearMask[x][i2] = 1;
                            this.board[x][i2] = 0;
                        }
                    } else if (this.board[row][i2] != 26) {

                        this.board[row][i2] = 0;
                    }

                    this.rowRightSlides = 0;
                    this.colDownSlides = 0;
                    this.colUpSlides = 0;
                    this.rowLeftSlides = 0;

                }

            }

            // Any empty cell left after the pass clears allowInput, and in touch mode swap mode
            // also ends. dropTiles, called from the blast phase, sets allowInput again in touch
            // mode.
            for (i2 = 0; i2 < 6; i2++) {
                for (row = 0; row < 6; row++) {
                    if (this.board[row][i2] == 0) {
                        this.allowInput = false;
                        if (game.touch) {
                            this.swapping = false;
                            this.allowInput = false;
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans top to bottom, second index 0 to 5. An empty cell pulls every tile above it in its
     * column down one place, and a new tile 1–8 enters at index 0. Rows above are already filled
     * when a cell is reached, so one pass leaves no gaps. Example: [A, B, 0, 0, C, D] becomes [N1,
     * A, B, 0, C, D] and then [N2, N1, A, B, C, D].
     */
    private void dropTiles() {
        try {
            for (int i2 = 0; i2 < 6; i2++) {
                for (int i3 = 0; i3 < 6; i3++) {
                    if (this.board[i3][i2] == 0) {

                        if (i2 == 0) {
                            this.board[i3][i2] = randomTile(8) + 1;
                            this.comboFlag = false;
                            if (this.game.touch) {
                                this.allowInput = true;
                            }
                        } else {
                            int i4 = i2;
                            while (i4 > 0) {
                                this.board[i3][i4] = this.board[i3][i4 - 1];
                                i4--;
                                this.comboFlag = false;
                                if (this.game.touch) {
                                    this.allowInput = true;
                                }
                            }
                            if (i4 == 0) {
                                this.board[i3][i4] = randomTile(8) + 1;
                                this.comboFlag = false;
                                if (this.game.touch) {
                                    this.allowInput = true;
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The bound argument is ignored; tiles always come from 0..7
    private int randomTile(int bound) {
        int value = 0;
        // Callers add 1 to get tile values 1–8.
        value = this.random.nextInt(8);

        return value;
    }

    /**
     * Draws one frame of a horizontal strip. The clip is set to the frameWidth × frameHeight cell
     * at (x, y), and the image is shifted left by frame * frameWidth. With 20 px frames, frame 3
     * shows image columns 60–79. The clip is then reset to the whole screen so later drawing is
     * not cut off.
     */
    private void drawTileFrame(Graphics g, Image image, int frameWidth, int frameHeight, int x, int y, int frame, int frameRow) {
        try {
            g.setClip(x, y, frameWidth, frameHeight);

            g.drawImage(image, x - (frameWidth * frame), y - (frameHeight * 0), 0);
            g.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);

        } catch (Exception e) {
        }
    }
}
