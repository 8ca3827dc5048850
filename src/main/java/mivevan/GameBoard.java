/*
 * Runs one level of a 6x6 tile-matching puzzle drawn with MIDP Graphics. It fills a random board
 * and lets the player move a cursor or, in swap mode, slide a whole row or column round
 * cyclically. Matched runs are cleared with a blast animation and the gaps are refilled from the
 * top. Key handlers only set the cursor and flags. The slide and undo methods advance one
 * animation step per call and rotate the board once an offset reaches its limit, while
 * resolveMatches marks cells in blastMask, scores them and calls dropTiles. updateTimer counts the
 * clock down and, when time runs out or the score reaches targetScore, sets gameOver and the
 * static mode to 10 or 11; drawEndPanel and handleKeyInput then use that mode for the end menu.
 * startLevel or restoreLevel must run before drawing or matching, since they allocate board and
 * blastMask and set cellSize and slideStep.
 */
package mivevan;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameBoard
{
    /**
     * Screen state shared by every instance because it is static. startLevel and restoreLevel set
     * 12 for play, updateTimer sets 10 when the clock runs out and 11 when the target score is
     * reached. handleKeyInput and drawEndPanel branch on these three values.
     */
    public static int mode;
    /**
     * Copy of mode taken in handleKeyPress; in key (non-touch) play handleKeyInput ignores a key
     * if mode has changed since that copy, so input begun on one screen is not applied to the
     * next.
     */
    private static int previousMode;
    int overlayTimer;
    /**
     * Denominator for the star rating in drawEndPanel: 60 on level 1, otherwise 60 plus bonusTime.
     */
    private int timeLimit;
    private int minutesLeft;
    private int secondsLeft;
    private int finalMinutes;
    private int finalSeconds;
    /**
     * Counts updateTimer calls between one-second decrements of timeLeft; the reset rule makes one
     * second last 21 calls.
     */
    private int countdownTick;
    /**
     * Two-digit minute text built by updateTimer, zero-padded below 10.
     */
    String minuteText;
    String secondText;
    boolean dragged;
    /**
     * In touch mode handleKeyInput ignores every key while this is false. resolveMatches clears it
     * while any cell is empty, dropTiles sets it again in touch mode, and the undo methods hold it
     * false until their counter returns to zero.
     */
    boolean canAct;
    /**
     * Copied into saveData; the -7 save key sets it true, while startLevel and a lost level set it
     * false.
     */
    boolean continuing;
    private int labelOffset;
    int screenHeight;
    /**
     * Score at which updateTimer ends the level as won: 1500 when starting from level 1, then
     * raised by bonusScore each time Next is chosen.
     */
    int targetScore;
    /**
     * Percentage of bonusTime against timeLimit, which decides how many stars drawEndPanel fills.
     */
    private int progressPercent;
    /**
     * Grows by 4 per drawTargetOverlay call while the target bar is inside its pause band; the bar
     * moves on once it passes a height derived from the star position.
     */
    private int overlayScroll;
    /**
     * Amount added to targetScore by startLevel after a won level; set to 500 by the Next button
     * and cleared on a save, a loss or a new game.
     */
    private int bonusScore;
    int textOffsetX;
    int textOffsetY;
    /**
     * Filled with 37 new Sprite objects in the constructor so no slot is null.
     */
    private Sprite[] spritesA;
    /**
     * Seconds left on the clock when the last level was won; startLevel adds it to the next
     * level's 180 seconds and drawEndPanel rates it in stars.
     */
    private int bonusTime;
    int pointerX;
    int pointerY;
    private Sprite[] spritesB;
    FruitCrushSaga game;
    Image movesIcon;
    Image boardImage;
    private Image tilesImage;
    Image backImage0;
    private Image selectClickImage;
    Image linesIcon;
    private Image blastImage;
    private Image scoreBoardImage;
    private Image gameOverImage;
    Image backImage1;
    private Image selectImage;
    Image retryImage1;
    Image retryImage0;
    Image menuImage;
    private Image selectionImage;
    Image scoreBarImage;
    Image menuBackImage;
    Image nextImage;
    private Image moveImage;
    /**
     * The four lastMove flags record the direction of the latest swap-mode arrow key; each arrow
     * branch sets exactly one of them true.
     */
    boolean lastMoveUp;
    boolean lastMoveDown;
    boolean lastMoveRight;
    boolean lastMoveLeft;
    /**
     * Vertical offset of the target-score bar. Play keys in mode 12 and the countdown in
     * updateTimer only act once it exceeds screenHeight - 20, i.e. once the bar has left the
     * screen.
     */
    int overlayY;
    private int panelX;
    private int panelY1;
    private int panelY3;
    private int panelY2;
    private Image blankStar1Image;
    private Image star1Image;
    private Image blankStar2Image;
    private Image star2Image;
    private Image blankStar3Image;
    private Image star3Image;
    private int star1X;
    private int star1Y;
    private int star2X;
    private int star2Y;
    private int star3X;
    private int star3Y;
    /**
     * Cleared by startLevel; grows only when moveCursorLeft or moveCursorDown moves the cursor
     * while swapping.
     */
    int moveCount;
    private int level;
    /**
     * Seconds remaining; 180 plus bonusTime at the start of a level, read from saveData by
     * restoreLevel.
     */
    int timeLeft;
    int score;
    /**
     * Counts resolveMatches calls during a blast, from 0 up to 4; it picks blast frame 3 -
     * blastFrame and, on passing 4, triggers dropTiles.
     */
    private int blastFrame;
    /**
     * The four pending flags name the direction of a requested line slide. Every arrow branch in
     * handleKeyInput that sets one clears the other three, and the fire key clears all four, so at
     * most one is true after a key.
     */
    private boolean leftPending;
    private boolean rightPending;
    private boolean upPending;
    private boolean downPending;
    /**
     * True while in line-move mode, toggled by the fire key; arrow keys then request a slide as
     * well as moving the cursor. The cursor methods drop out of this mode when pushed past an
     * edge.
     */
    boolean swapping;
    /**
     * boardPressed, quitRequested and backRequested are plain request flags; the last two are set
     * by the soft keys in handleKeyPress and cleared in handleKeyInput.
     */
    boolean boardPressed;
    boolean quitRequested;
    /**
     * Cursor cell, each kept in 0..5 by the moveCursor methods; cursorCol is the horizontal
     * position and cursorRow the vertical one.
     */
    int cursorCol;
    int cursorRow;
    /**
     * Fixed at 3 by startLevel and restoreLevel; it raises the score board and lowers the resting
     * limit of dropOffsetY.
     */
    int boardOffsetY;
    /**
     * Tile codes, 0 for an empty cell. drawBoard and the slide methods use the first index as the
     * horizontal position and the second as the vertical one. Codes 1..8 are plain tiles, 9..16
     * and 17..24 are line-clearing tiles and 26 is a bomb; resolveMatches treats codes that differ
     * by 8 or 16 as the same colour, so 3, 11 and 19 match each other.
     */
    int[][] board;
    boolean backRequested;
    private boolean levelComplete;
    /**
     * 1 marks a cell to blast and clear in resolveMatches, indexed the same way as board; 0
     * otherwise.
     */
    private int[][] blastMask;
    private long startMillis;
    private long nowTicks;
    private long elapsedTicks;
    /**
     * Loop counters kept as fields and reused by startLevel, restoreLevel and the -6 key.
     */
    private int scanRow;
    private int scanCol;
    /**
     * Pixel offset of the row or column being slid. A slide method adds or subtracts slideStep per
     * call until the offset reaches twice slideStep, then zeroes it and rotates the array one
     * cell.
     */
    private int slideX;
    private int slideY;
    /**
     * The line being slid, copied from the cursor when an arrow key is pressed in swap mode:
     * selectedRow picks the row for horizontal slides and selectedCol the column for vertical
     * ones.
     */
    private int selectedCol;
    private int selectedRow;
    /**
     * Vertical board offset. startLevel sets it to -300, and drawBoard adds 1 for every tile it
     * draws until it rests at cellSize + 13 - boardOffsetY, which is 32 with the usual values.
     */
    int dropOffsetY;
    private boolean drawnOnce;
    /**
     * Left margin of the board in pixels, set to 19 by drawBoard and matched by the cursor
     * position in drawCursor.
     */
    int drawOffsetX;
    /**
     * The four shift counters count completed slides in each direction. The slide methods count
     * them up and the undo methods count them back down; the fire key and any clearing in
     * resolveMatches zero them.
     */
    int rightShifts;
    int downShifts;
    int upShifts;
    int leftShifts;
    /**
     * One counter shared by every bomb on the board. It rises once per bomb cell per
     * resolveMatches scan, so two bombs reach 60 in half as many calls, and whichever bomb is
     * scanned at 60 explodes.
     */
    private int bombTimer;
    /**
     * Flips each time a bomb cell is drawn, so the bomb alternates between tile frames 25 and 26.
     */
    private boolean bombToggle;
    private boolean flashing;
    /**
     * Layout positions for the HUD and end panel; drawEndPanel and drawTargetOverlay recompute the
     * button and star positions on every call.
     */
    int timePanelX;
    int scorePanelX;
    int panelY;
    int hudTextY;
    int bottomBarX;
    int bottomBarY;
    int timeTextX;
    int scoreTextX;
    int targetTextX;
    int targetTextY;
    private int headerY;
    private int subHeaderY;
    private int statsY;
    int menuButtonX;
    int buttonsY;
    int retryButtonX;
    int nextButtonX;
    /**
     * Space between end-menu buttons, half the width of the retry image.
     */
    private int buttonGap;
    /**
     * Highlighted end-menu button: 0 Menu, 1 Retry, 2 Next (mode 11 only). Touch play starts it at
     * -1, which matches no highlight case.
     */
    int menuIndex;
    /**
     * In swap mode drawCursor counts to 2 and resets, so the cursor colour changes on every call.
     */
    private int blinkCounter;
    /**
     * One-pixel gaps between cells, set by drawBoard.
     */
    private int cellGapX;

    private int cellGapY;
    /**
     * Pixels moved per slide call: cellSize / 19 in integer maths, so 1 when cellSize is 22. With
     * that value a slide reaches its limit of 2 and rotates on the third call.
     */
    private int slideStep;
    /**
     * Single generator shared by every randomTile call.
     */
    private Random random;

    /**
     * Set by updateTimer when the level ends either way. From then on arrow keys move menuIndex
     * instead of the cursor, and drawEndPanel draws.
     */
    boolean gameOver;
    /**
     * Tile edge in pixels; set to 22 by startLevel and restoreLevel and used for drawing, the
     * cursor, slideStep and the overlay step.
     */
    int cellSize;

    /**
     * Raised by resolveMatches when a 2x2 block of identical codes is found; the corner cell then
     * becomes a bomb (26) and the flag is cleared.
     */
    private boolean squareFound;

    /**
     * Set by handleKeyInput when a slide is requested and cleared by each forward slide method
     * once its rotation is done.
     */
    boolean moving;

    /**
     * Builds the sprite arrays and random generator and loads every image. board and blastMask are
     * not allocated here, so startLevel or restoreLevel must run before the board is drawn or
     * resolved.
     */
    public GameBoard(FruitCrushSaga game)
    {
        bonusScore = 0;
        bombTimer = 0;
        bombToggle = true;
        squareFound = false;
        this.game = game;
        spritesA = new Sprite[37];
        spritesB = new Sprite[37];
        for (int i = 0; i < spritesA.length; i++)
            spritesA[i] = new Sprite();
        for (int i = 0; i < spritesB.length; i++)
            spritesB[i] = new Sprite();
        random = new Random();
        loadImages();
        moveCount = 0;
    }

    /**
     * Records mode for the check in handleKeyInput, then turns the two soft keys (-6, -7) into
     * request flags; the other listed codes return with no effect.
     */
    public final void handleKeyPress(int keyCode)
    {
        previousMode = mode;
        switch (keyCode)
        {
            case -5:
                return;

            case -6:
                quitRequested = true;
                return;

            case -7:
                backRequested = true;
                return;

            case -3:
                return;

            case -4:
                return;
        }
    }

    /**
     * Dispatches a key by mode. Mode 12 drives play, 11 the won menu with three buttons, and 10
     * the lost menu with two. The codes -1..-5 are the arrow and fire keys, and 50, 56, 52, 54 and
     * 53 are the digit keys 2, 8, 4, 6 and 5, so the keypad works like the arrows. Codes -6 and -7
     * are the soft keys.
     */
    public final void handleKeyInput(int keyCode)
    {
        // In touch play a key is ignored while the board is busy, for example during a blast or an
        // undo.
        if (game.touch && !canAct)
            return;
        // In key play a key is ignored if mode changed after handleKeyPress recorded it.
        if (!game.touch && previousMode != mode)
        {
            System.out.println("   collide return ");
            return;
        }
        if (mode == 12)
        {
            // Play keys only act once the target-score bar has moved past screenHeight - 20.
            if (overlayY > game.screenHeight - 20)
            {
                switch (keyCode)
                {
                    default:
                        return;

                    case -1:
                    case 50:

                        if (gameOver)
                            return;

                        // A vertical slide only starts when no horizontal slide is pending, so a
                        // row and a column never slide at the same time.
                        if (swapping && !rightPending && !leftPending)
                        {
                            // The cursor moves first, so the column chosen is the one under the
                            // new cursor; at the top edge moveCursorUp leaves swap mode instead of
                            // moving.
                            moveCursorUp();
                            lastMoveRight = false;
                            lastMoveLeft  = false;
                            lastMoveUp    = true;
                            lastMoveDown  = false;

                            try
                            {
                                // The selection is copied from the cursor so the slide methods
                                // know which line to rotate.
                                selectedCol = cursorCol;
                                selectedRow = cursorRow;

                                if (swapping && board[selectedRow][selectedCol] != 0)
                                    upPending = true;
                            }
                            catch (Exception exception1)
                            {
                                exception1.printStackTrace();
                            }

                            // Clearing the other three flags leaves upPending as the only
                            // direction requested; no board cell moves in this method.
                            moving = true;
                            rightPending = false;
                            downPending = false;
                            leftPending = false;
                            upPending = true;
                        }
                        else
                        if (!swapping)
                            moveCursorUp();
                        return;

                    case -2:
                    case 56:

                        // Once the level has ended, down has no effect in mode 12.
                        if (gameOver)
                        {
                            return;
                        }
                        else if (swapping && !rightPending && !leftPending)
                        {
                            moveCursorDown();
                            lastMoveRight = false;
                            lastMoveLeft  = false;
                            lastMoveUp    = false;
                            lastMoveDown  = true;

                            try
                            {
                                selectedCol = cursorCol;
                                selectedRow = cursorRow;

                                if (swapping && board[selectedRow][selectedCol] != 0)
                                    downPending = true;
                            }
                            catch (Exception exception2)
                            {
                                exception2.printStackTrace();
                            }
                            moving = true;
                            rightPending = false;
                            downPending = true;
                            leftPending = false;
                            upPending = false;
                        }
                        else
                        if (!swapping)
                            moveCursorDown();
                        return;

                    case -3:
                    case 52:

                        // After the level ends, left and right step menuIndex inside 0..2 with no
                        // wrap-around in this mode.
                        if (gameOver)
                        {
                            if (menuIndex > 0)
                                menuIndex--;

                            return;
                        }
                        else
                        if (swapping && !downPending && !upPending)
                        {
                            moveCursorLeft();

                            lastMoveUp    = false;
                            lastMoveRight = false;
                            lastMoveLeft  = true;
                            lastMoveDown  = false;

                            try
                            {
                                selectedCol = cursorCol;
                                selectedRow = cursorRow;

                                if (swapping && board[selectedRow][selectedCol] != 0)
                                    leftPending = true;
                            }
                            catch (Exception exception4)
                            {
                                exception4.printStackTrace();
                            }

                            moving = true;
                            rightPending = false;
                            downPending = false;
                            leftPending = true;
                            upPending = false;
                        }
                        else
                        if (!swapping)
                            moveCursorLeft();

                        return;

                    case -4:
                    case 54:
                        if (gameOver)
                        {
                            if (menuIndex < 2)
                                menuIndex++;

                            return;
                        }
                        else
                        if (swapping && !downPending && !upPending)
                        {
                            // The right branch mirrors the left one, leaving rightPending as the
                            // only requested direction.
                            moveCursorRight();
                            lastMoveUp = false;
                            lastMoveRight = true;
                            lastMoveLeft  = false;
                            lastMoveDown  = false;

                            try
                            {
                                selectedCol = cursorCol;
                                selectedRow = cursorRow;

                                if (swapping && board[selectedRow][selectedCol] != 0)
                                    rightPending = true;
                            }
                            catch (Exception exception5)
                            {
                                exception5.printStackTrace();
                            }

                            moving = true;
                            rightPending = true;
                            downPending = false;
                            leftPending = false;
                            upPending = false;
                        }
                        else
                        if (!swapping)
                            moveCursorRight();

                        return;

                    // The fire key toggles swap mode. Entering it clears the pending flags, shift
                    // counters and slide offsets, so the undo counters start from the current
                    // board.
                    case -5:
                    case 53:

                        System.out.println("continue 1 " + swapping);
                        if (!swapping) {

                            rightPending = false;
                            downPending = false;
                            leftPending = false;
                            upPending = false;

                            swapping = true;
                            System.out.println("continue 3" + swapping);

                            rightShifts = 0;
                            downShifts = 0;
                            leftShifts = 0;
                            upShifts = 0;

                            slideX = 0;
                            slideY = 0;

                            return;
                        }
                        else {

                            // Leaving swap mode clears the pending flags but keeps the shift
                            // counters.
                            swapping = false;
                            System.out.println("continue  2" + swapping);

                            rightPending = false;
                            downPending = false;
                            leftPending = false;
                            upPending = false;

                            return;
                        }
                    // Deals a fresh random board while keeping score, time and level.
                    case -6:
                        quitRequested = false;

                        try
                        {
                            swapping = false;
                            // New zeroed arrays give fillRandomBoard empty cells for its
                            // look-ahead test and clear any blast in progress.
                            board = new int[6][6];
                            blastMask = new int[6][6];

                            for (scanRow = 0; scanRow < 6; scanRow++)
                                for (scanCol = 0; scanCol < 6; scanCol++)
                                    board[scanRow][scanCol] = 0;

                            fillRandomBoard();
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        return;

                    // Saves progress and returns to the menu: time, score, target, level and a
                    // cell-by-cell copy of the board go into saveData before save(), and
                    // restoreLevel reads the same fields back.
                    case -7:
                        backRequested = false;
                        continuing = true;
                        game.saveData.continuing = continuing;
                        levelComplete = false;

                        if (!game.saveData.continuing)
                            targetScore = 0;
                        game.saveData.timeLeft = timeLeft;
                        game.saveData.score = score;
                        game.saveData.targetScore = targetScore;
                        game.saveData.level = level;
                        bonusScore = 0;

                        for (int row = 0; row < 6; row++) {
                            for (int col = 0; col < 6; col++) {
                                game.saveData.board[row][col] = board[row][col];
                            }
                        }
                        game.saveData.save();
                        // The menu is loaded before screenState switches to it; in key play the
                        // first menu entry is highlighted.
                        game.menuScreen.loadMenu();
                        GameCanvas.screenState = FruitCrushSaga.STATE_MENU;
                        if (!game.touch) {
                            game.menuScreen.selectedIndex = 0;
                        }
                        drawnOnce = false;

                        return;
                }
            }
        }
        else
            if (mode == 11)
            {
                switch (keyCode)
                {
                    default:
                        return;

                    case -5:
                    case 53:

                        if (gameOver)
                        {
                            // menuIndex picks the button that fire activates.
                            switch (menuIndex)
                            {
                            // Menu clears drawnOnce and levelComplete and switches the canvas to
                            // the menu screen.
                            case 0:
                                drawnOnce = false;
                                game.menuScreen.loadMenu();
                                levelComplete = false;
                                GameCanvas.screenState = FruitCrushSaga.STATE_MENU;
                                break;
                            case 1:
                                // Retry clears levelComplete, so startLevel goes back to level 1
                                // with target 1500 and no bonus time.
                                levelComplete = false;
                                startLevel();
                                break;
                            case 2:
                                // Next keeps levelComplete as updateTimer left it (true), so
                                // startLevel raises the target by bonusScore. For example, winning
                                // level 1 moves the target from 1500 to 2000 and gives 180 seconds
                                // plus the time left over.
                                level++;

                                if (level == 0)
                                {
                                    bonusScore = 0;
                                }
                                else {

                                    bonusScore = 500;
                                }
                                overlayTimer = 0;

                                startLevel();
                                break;
                            }
                        }
                        break;

                    // Left wraps from the first button (0) to the last (2).
                    case -3:
                    case 52:
                        if (gameOver) {
                            if (menuIndex > 0) {
                                menuIndex--;
                                return;
                            } else {
                                menuIndex = 2;
                                return;
                            }
                        }

                        return;

                    // Right breaks out of the switch so the wrap-around step below runs.
                    case -4:
                    case 54:
                        break;
                }
                // Steps right through the three buttons, wrapping from 2 back to 0.
                if (gameOver) {
                    if (menuIndex < 2) {
                        menuIndex++;
                        return;
                    } else {
                        menuIndex = 0;
                        return;
                    }
                }

            }   else
                if (mode == 10)
                {
                switch (keyCode)
                {
                    default:
                        return;

                    case -5:
                    case 53:

                        if (gameOver)
                        {
                            switch (menuIndex)
                            {
                            case 0:
                                drawnOnce = false;
                                game.menuScreen.loadMenu();
                                levelComplete = false;
                                System.out.println("   collide handle ");
                                GameCanvas.screenState = FruitCrushSaga.STATE_MENU;
                                break;
                            case 1:
                                // Retry after a loss starts again from level 1, because
                                // levelComplete is cleared first.
                                levelComplete = false;
                                System.out.println(" loss reset call ");
                                startLevel();
                                break;
                            }
                        }
                        break;

                    // With two buttons, left wraps from 0 to 1.
                    case -3:
                    case 52:
                        if (gameOver) {
                            if (menuIndex > 0) {
                                menuIndex--;
                                return;
                            } else {
                                menuIndex = 1;
                                return;
                            }
                        }

                        return;

                    case -4:
                    case 54:
                        break;
                }
                // With only buttons 0 and 1, this toggles menuIndex between them.
                if (gameOver) {
                    if (menuIndex > 0) {
                        menuIndex = 0;
                        return;
                    } else {
                        menuIndex++;
                        return;
                    }
                }
            }
    }

    /**
     * Each image is loaded only while its field is null and in its own try, so a missing resource
     * leaves just that field null and prints a console line. Calling again fills only what is
     * still missing. The draw methods read sizes from several of these images, so a null one makes
     * that whole draw call stop in its catch block.
     */
    public final void loadImages()
    {
        try {
            if (moveImage == null) {
                moveImage = Image.createImage("/move.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h move");
        }
        try {
            if (blankStar1Image == null) {
                blankStar1Image = Image.createImage("/blank_star1.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h blankStar1");
        }
        try {
            if (star1Image == null) {
                star1Image = Image.createImage("/star1.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h blankstar2");
        }
        try {
            if (blankStar2Image == null) {
                blankStar2Image = Image.createImage("/blank_star2.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h blankstar3");
        }
        try {
            if (star2Image == null) {
                star2Image = Image.createImage("/star2.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h star2");
        }
        try {
            if (blankStar3Image == null) {
                blankStar3Image = Image.createImage("/blank_star3.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi blankstar3 ");
        }
        try {
            if (star3Image == null) {
                star3Image = Image.createImage("/star3.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h star3");
        }
        try {
            if (nextImage == null) {
                nextImage = Image.createImage("/next1.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h next1");
        }
        try {
            if (boardImage == null) {
                boardImage = Image.createImage("/board.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h board");
        }
        try {
            if (backImage0 == null) {
                backImage0 = Image.createImage("/back_0.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h back0");
        }
        try {
            if (selectClickImage == null) {
                selectClickImage = Image.createImage("/select_click.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h yes");
        }
        try {
            if (movesIcon == null) {
                movesIcon = Image.createImage("/moves.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h moves");
        }
        try {
            if (linesIcon == null) {
                linesIcon = Image.createImage("/lines.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h lines");
        }
        try {
            if (blastImage == null) {
                blastImage = Image.createImage("/blast.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h blast");
        }
        try {
            if (scoreBoardImage == null) {
                scoreBoardImage = Image.createImage("/score_board.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h score_board");
        }
        try {
            if (gameOverImage == null) {
                gameOverImage = Image.createImage("/game_over.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h score_box");
        }
        try {
            if (backImage1 == null) {
                backImage1 = Image.createImage("/back1.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h back1");
        }
        try {
            if (selectImage == null) {
                selectImage = Image.createImage("/select.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h select");
        }
        try {
            if (retryImage1 == null) {
                retryImage1 = Image.createImage("/retry1.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h retry1");
        }
        try {
            if (retryImage0 == null) {
                retryImage0 = Image.createImage("/retry0.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h retry0");
        }
        try {
            if (menuImage == null) {
                menuImage = Image.createImage("/menu1.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h menu1");
        }
        try {
            if (selectionImage == null) {
                selectionImage = Image.createImage("/selection01.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h selection01");
        }
        try {
            if (scoreBarImage == null) {
                scoreBarImage = Image.createImage("/score_barA.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h score_barA");
        }
        try {
            if (menuBackImage == null) {
                menuBackImage = Image.createImage("/menuback.jpg");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h menuback");
        }
        try {
            if (tilesImage == null) {
                tilesImage = Image.createImage("/tiles.png");
            }
        } catch (Exception e) {
            System.out.println(" image load nhi ho rhi h tiles");
        }
    }

    /**
     * One animation step of the selected row moving right. With slideStep 1, slideX goes 0 to 1 to
     * 2 over two calls, and the third call rotates the row, zeroes slideX, clears moving and
     * counts the shift in rightShifts.
     */
    public final void slideRowRight()
    {
        try {
            if (slideX >= 2 * slideStep)
            {
                slideX = 0;
                moving = false;
                rightShifts++;
                System.out.println(" r  " + rightShifts);
                // rotate the row one cell to the right
                int temp1 = board[1][selectedRow];
                // selectedRow is the second index here; each cell at first index i moves to i + 1.
                board[1][selectedRow] = board[0][selectedRow];
                int temp2 = board[2][selectedRow];
                board[2][selectedRow] = temp1;
                int temp3 = board[3][selectedRow];
                board[3][selectedRow] = temp2;
                int temp4 = board[4][selectedRow];
                board[4][selectedRow] = temp3;
                int temp5 = board[5][selectedRow];
                board[5][selectedRow] = temp4;
                // The old value at index 5, held in temp5, wraps round to index 0, so no tile is
                // lost; the row 1 2 3 4 5 6 becomes 6 1 2 3 4 5.
                board[0][selectedRow] = temp5;
            }
            else
            {
                slideX += slideStep;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Mirror of slideRowRight. slideX runs negative, and on reaching -2 * slideStep the row
     * rotates one cell toward index 0 and leftShifts grows.
     */
    public final void slideRowLeft()
    {
        try {
            if (slideX <= -2 * slideStep)
            {
                slideX = 0;
                moving = false;

                leftShifts++;

                System.out.println(" l  " + upShifts);
                // rotate the row one cell to the left
                int temp1 = board[5][selectedRow];
                // Chained temps move each cell at first index i + 1 to i, and index 0 wraps to 5:
                // 1 2 3 4 5 6 becomes 2 3 4 5 6 1.
                board[5][selectedRow] = board[0][selectedRow];
                int temp2 = board[4][selectedRow];
                board[4][selectedRow] = temp1;
                int temp3 = board[3][selectedRow];
                board[3][selectedRow] = temp2;
                int temp4 = board[2][selectedRow];
                board[2][selectedRow] = temp3;
                int temp5 = board[1][selectedRow];
                board[1][selectedRow] = temp4;
                board[0][selectedRow] = temp5;
            }
            else
            {
                slideX -= slideStep;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * One step of the selected column moving down. slideY grows to 2 * slideStep, then the column
     * rotates toward higher second indexes, moving is cleared and downShifts grows.
     */
    public final void slideColumnDown()
    {
        try {
            if (slideY >= 2 * slideStep)
            {
                slideY = 0;
                moving = false;

                downShifts++;
                System.out.println(" d  " + downShifts);
                // Index 5 is saved first and wraps to index 0 after every other cell moves up one
                // index: 1 2 3 4 5 6 becomes 6 1 2 3 4 5.
                int temp = board[selectedCol][5];
                board[selectedCol][5] = board[selectedCol][4];
                board[selectedCol][4] = board[selectedCol][3];
                board[selectedCol][3] = board[selectedCol][2];
                board[selectedCol][2] = board[selectedCol][1];
                board[selectedCol][1] = board[selectedCol][0];
                board[selectedCol][0] = temp;
            }
            else
            {
                slideY += slideStep;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * One step of the selected column moving up. slideY falls to -2 * slideStep, then the column
     * rotates toward index 0 and upShifts grows.
     */
    public final void slideColumnUp()
    {
        try {
            if (slideY <= -2 * slideStep)
            {
                slideY = 0;
                upShifts++;
                System.out.println(" u  " + upShifts);
                moving = false;
                // Index 0 is saved first and wraps to index 5: 1 2 3 4 5 6 becomes 2 3 4 5 6 1.
                int temp = board[selectedCol][0];
                board[selectedCol][0] = board[selectedCol][1];
                board[selectedCol][1] = board[selectedCol][2];
                board[selectedCol][2] = board[selectedCol][3];
                board[selectedCol][3] = board[selectedCol][4];
                board[selectedCol][4] = board[selectedCol][5];
                board[selectedCol][5] = temp;
            }
            else
            {
                slideY -= slideStep;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reverses one right shift: it animates slideX leftwards and then applies the same left
     * rotation as slideRowLeft, counting rightShifts down. In touch play canAct stays false until
     * the counter returns to zero, so after two right shifts input comes back only when the second
     * undo rotation completes.
     */
    public final void undoSlideRowRight()
    {
        try {
            if (slideX <= -2 * slideStep)
            {
                slideX = 0;
                if (game.touch)
                    canAct = false;
                rightShifts--;
                if (rightShifts == 0 && game.touch)
                    canAct = true;

                System.out.println(" tc  " + rightShifts);
                int temp1 = board[5][selectedRow];
                board[5][selectedRow] = board[0][selectedRow];
                int temp2 = board[4][selectedRow];
                board[4][selectedRow] = temp1;
                int temp3 = board[3][selectedRow];
                board[3][selectedRow] = temp2;
                int temp4 = board[2][selectedRow];
                board[2][selectedRow] = temp3;
                int temp5 = board[1][selectedRow];
                board[1][selectedRow] = temp4;
                board[0][selectedRow] = temp5;
            }
            else
            {
                slideX -= slideStep;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reverses one downward shift with an upward animation and rotation, counting downShifts down;
     * touch input is re-enabled only when the counter reaches zero.
     */
    public final void undoSlideColumnDown()
    {
        try {
            if (slideY <= -2 * slideStep)
            {
                slideY = 0;
                if (game.touch)
                    canAct = false;

                downShifts--;

                System.out.println(" td  " + downShifts);
                if (downShifts == 0 && game.touch)
                    canAct = true;
                // New value at index k is the old value at k + 1, and index 5 takes the old index
                // 0, which undoes slideColumnDown exactly.
                int temp1 = board[selectedCol][5];
                board[selectedCol][5] = board[selectedCol][0];
                int temp2 = board[selectedCol][4];
                board[selectedCol][4] = temp1;
                int temp3 = board[selectedCol][3];
                board[selectedCol][3] = temp2;
                int temp4 = board[selectedCol][2];
                board[selectedCol][2] = temp3;
                int temp5 = board[selectedCol][1];
                board[selectedCol][1] = temp4;
                board[selectedCol][0] = temp5;
            }
            else
            {
                slideY -= slideStep;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reverses one upward shift with a downward animation and rotation, counting upShifts down;
     * touch input is re-enabled only at zero.
     */
    public final void undoSlideColumnUp()
    {
        try {
            if (slideY >= 2 * slideStep)
            {
                slideY = 0;

                if (game.touch)
                    canAct = false;
                upShifts--;

                System.out.println(" tu  " + upShifts);
                if (upShifts == 0 && game.touch)
                    canAct = true;

                // New value at index k is the old value at k - 1, and index 0 takes the old index
                // 5, which undoes slideColumnUp exactly.
                int temp1 = board[selectedCol][1];
                board[selectedCol][1] = board[selectedCol][0];
                int temp2 = board[selectedCol][2];
                board[selectedCol][2] = temp1;
                int temp3 = board[selectedCol][3];
                board[selectedCol][3] = temp2;
                int temp4 = board[selectedCol][4];
                board[selectedCol][4] = temp3;
                int temp5 = board[selectedCol][5];
                board[selectedCol][5] = temp4;
                board[selectedCol][0] = temp5;
            }
            else
            {
                slideY += slideStep;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reverses one left shift by animating slideX rightwards and rotating the row toward higher
     * indexes, counting leftShifts down; touch input is re-enabled only at zero.
     */
    public final void undoSlideRowLeft()
    {
        try {
            if (slideX >= 2 * slideStep)
            {
                slideX = 0;

                if (game.touch)
                    canAct = false;
                leftShifts--;
                System.out.println(" tl  " + leftShifts);
                if (leftShifts == 0 && game.touch)
                    canAct = true;

                int temp1 = board[1][selectedRow];
                board[1][selectedRow] = board[0][selectedRow];
                int temp2 = board[2][selectedRow];
                board[2][selectedRow] = temp1;
                int temp3 = board[3][selectedRow];
                board[3][selectedRow] = temp2;
                int temp4 = board[4][selectedRow];
                board[4][selectedRow] = temp3;
                int temp5 = board[5][selectedRow];
                board[5][selectedRow] = temp4;
                board[0][selectedRow] = temp5;
            }
            else
            {
                slideX += slideStep;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the end-of-level panel only while gameOver is set, recomputing every position from the
     * screen and image sizes on each call. Mode 11 shows stars, score, bonus time, level and three
     * buttons; mode 10 shows the game-over image, score and two buttons. The button named by
     * menuIndex is highlighted last.
     */
    public final void drawEndPanel(Graphics graphics)
    {
        try {
            if (!gameOver)
                return;

            String scoreText = "" + score;

            if (!drawnOnce) {
                drawnOnce = true;
            }

            headerY = 77;
            subHeaderY = headerY + 21;

            panelX = (game.screenWidth - moveImage.getWidth()) / 2;
            star1X = panelX - 5;

            // The middle star is centred and the side stars sit one star width plus 10 pixels
            // either side; with a 240-pixel screen and 40-pixel stars that gives x = 50, 100 and
            // 150.
            star2X = (game.screenWidth - blankStar1Image.getWidth()) / 2;
            star1X = ((game.screenWidth - blankStar1Image.getWidth()) / 2) - blankStar2Image.getWidth() - 10;
            star3X = ((game.screenWidth - blankStar1Image.getWidth()) / 2) + blankStar2Image.getWidth() + 10;
            statsY = 49;

            // Retry is centred using the menu image width, Menu sits one button width plus
            // buttonGap to its left and Next the same distance to its right.
            buttonGap = retryImage1.getWidth() / 2;
            retryButtonX = (game.screenWidth - menuImage.getWidth()) / 2;
            menuButtonX = retryButtonX - menuImage.getWidth() - buttonGap;
            nextButtonX = retryButtonX + retryImage1.getWidth() + buttonGap;

            // The middle star is drawn 7 pixels higher than the two side stars.
            star1Y = statsY - 11;
            star2Y = star1Y - 7;
            star3Y = star1Y;
            panelX = (game.screenWidth - moveImage.getWidth()) / 2;
            textOffsetX = 13;
            labelOffset = 45;
            textOffsetY = 20;
            // The three text panels stack below the stars, each panel height plus 2 pixels apart,
            // and the buttons sit 7 pixels below the last panel.
            panelY1 = star1Y + blankStar1Image.getHeight() + 1;
            panelY2 = panelY1 + moveImage.getHeight() + 2;
            panelY3 = panelY2 + moveImage.getHeight() + 2;
            buttonsY = panelY3 + moveImage.getHeight() + 7;

            graphics.drawImage(scoreBoardImage, (game.screenWidth - scoreBoardImage.getWidth()) / 2, ((game.screenHeight - scoreBoardImage.getHeight()) / 2) - boardOffsetY, 0);

            if (mode == 11) {

                // Level 1 rates bonus time against a fixed 60 seconds; later levels against 60
                // plus bonusTime, so the divisor is never below 60 while bonusTime is not
                // negative.
                if (level == 1) {
                    timeLimit = 60;
                } else
                    timeLimit = 60 + bonusTime;
                // This sound call runs on every draw of the won panel.
                game.sound_play(3);
                // Integer percentage. For example, level 1 with 30 seconds left gives 30 * 100 /
                // 60 = 50 and three stars; a later level with 20 seconds gives 2000 / 80 = 25 and
                // two stars.
                progressPercent = (bonusTime * 100) / timeLimit;

                // Empty star outlines are drawn first, and the filled stars are drawn over them.
                graphics.drawImage(blankStar1Image, star1X, star1Y, 0);
                graphics.drawImage(blankStar2Image, star2X, star2Y, 0);
                graphics.drawImage(blankStar3Image, star3X, star3Y, 0);
                // Under 25 percent fills one star, 25 to 49 fills two, and 50 or more fills all
                // three.
                if (progressPercent < 25) {

                    graphics.drawImage(star1Image, star1X, star1Y, 0);

                } else if (progressPercent >= 25 && progressPercent <= 49) {

                    graphics.drawImage(star1Image, star1X, star1Y, 0);
                    graphics.drawImage(star2Image, star2X, star2Y, 0);

                } else if (progressPercent >= 50) {

                    graphics.drawImage(star1Image, star1X, star1Y, 0);
                    graphics.drawImage(star2Image, star2X, star2Y, 0);
                    graphics.drawImage(star3Image, star3X, star3Y, 0);
                }

                graphics.drawImage(moveImage, panelX, panelY1, 0);
                graphics.drawImage(moveImage, panelX, panelY2, 0);
                graphics.drawImage(moveImage, panelX, panelY3, 0);

                TextPainter.drawText(graphics, "Score : " + scoreText, panelX + 10, panelY1 + 6, 0, game.splashScreen.lineHeight, game.splashScreen.textSpacing);
                TextPainter.drawText(graphics, "Time+ : " + bonusTime, panelX + 10, panelY2 + 6, 0, game.splashScreen.lineHeight, game.splashScreen.textSpacing);
                TextPainter.drawText(graphics, "Level :  " + level, panelX + 10, panelY3 + 6, 0, game.splashScreen.lineHeight, game.splashScreen.textSpacing);

                graphics.drawImage(menuImage, menuButtonX, buttonsY, 0);
                graphics.drawImage(retryImage1, retryButtonX, buttonsY, 0);
                graphics.drawImage(nextImage, nextButtonX, buttonsY, 0);
            } else if (mode == 10) {

                // Each draw of the lost panel writes continuing to saveData, saves it, plays the
                // sound and zeroes targetScore and bonusScore.
                game.saveData.continuing = continuing;
                game.saveData.save();
                game.sound_play(4);

                targetScore = 0;
                bonusScore = 0;

                graphics.drawImage(gameOverImage, (game.screenWidth - gameOverImage.getWidth()) / 2, statsY, 0);

                // The lost layout reuses the won button positions shifted by textOffsetX and
                // raised by textOffsetY.
                TextPainter.drawText(graphics, "Score : " + scoreText, menuButtonX + textOffsetX, buttonsY - labelOffset, 0, game.splashScreen.lineHeight, game.splashScreen.textSpacing);

                graphics.drawImage(menuImage, menuButtonX + textOffsetX, buttonsY - textOffsetY, 0);
                graphics.drawImage(retryImage1, retryButtonX + textOffsetX, buttonsY - textOffsetY, 0);
            }

            // Touch and key play draw the highlight at the same spot; a menuIndex of -1 matches no
            // case, so nothing is highlighted.
            if (mode == 11) {
                switch (menuIndex) {
                    case 0:

                        if (game.touch) {

                            graphics.drawImage(selectionImage, menuButtonX - 1, buttonsY, 0);

                        } else {

                            graphics.drawImage(selectionImage, menuButtonX - 1, buttonsY, 0);
                        }
                        return;

                    case 1:

                        if (game.touch) {

                            graphics.drawImage(selectionImage, retryButtonX - 1, buttonsY, 0);
                        } else {
                            graphics.drawImage(selectionImage, retryButtonX - 1, buttonsY, 0);
                        }
                        return;

                    case 2:
                        graphics.drawImage(selectionImage, nextButtonX - 1, buttonsY, 0);
                        return;
                }
            } else if (mode == 10) {
                switch (menuIndex) {
                    case 0:
                        if (game.touch) {
                            graphics.drawImage(selectionImage, (menuButtonX - 1) + textOffsetX, buttonsY - textOffsetY, 0);
                        } else {
                            graphics.drawImage(selectionImage, (menuButtonX - 1) + textOffsetX, buttonsY - textOffsetY, 0);
                        }
                        return;

                    case 1:
                        if (game.touch) {
                            graphics.drawImage(selectionImage, (retryButtonX - 1) + textOffsetX, buttonsY - textOffsetY, 0);
                        } else {
                            graphics.drawImage(selectionImage, (retryButtonX - 1) + textOffsetX, buttonsY - textOffsetY, 0);
                        }
                        return;
                }
            }

        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    /**
     * While the level is running, drops the bar showing the target score down the screen. overlayY
     * grows by cellSize / 2 per call (11 for 22-pixel cells), except in a band just below the star
     * area, where it waits until overlayScroll has grown past star1Y + star height - 10. Play
     * input and the countdown start once overlayY passes screenHeight - 20.
     */
    public final void drawTargetOverlay(Graphics graphics) {
        try {
            if (!gameOver) {
                if (!drawnOnce) {
                    drawnOnce = true;
                }

                headerY = 77;
                subHeaderY = headerY + 21;
                statsY = 49;
                menuButtonX = 49;
                retryButtonX = menuButtonX + retryImage1.getWidth() + buttonGap;
                nextButtonX = retryButtonX + retryImage1.getWidth() + buttonGap;

                buttonsY = subHeaderY + 21;

                buttonGap = retryImage1.getWidth() / 2;
                // star1Y is 49 - 17 = 32 here, and the pause band and wait limit are measured from
                // it.
                star1Y = statsY - 17;
                panelX = game.screenWidth / 2 - 55;
                panelY1 = 0;
                panelY2 = panelY1 + moveImage.getHeight() + 2;
                panelY3 = panelY2 + moveImage.getHeight() + 2;
                if (overlayTimer <= star1Y + blankStar1Image.getHeight() - 2) {

                    // Inside the band only overlayScroll moves at first, so the bar appears to
                    // pause before continuing.
                    if (overlayY >= star1Y + blankStar1Image.getHeight() - 2 && overlayY <= star1Y + blankStar1Image.getHeight() + 30) {
                        overlayScroll += 4;
                        if (overlayScroll >= star1Y + blankStar1Image.getHeight() - 10) {
                            overlayY += cellSize / 2;
                        }
                    } else {
                        overlayY += cellSize / 2;
                    }

                    // overlayTimer is zeroed on every pass, so the test above compares 0 against
                    // the star bottom.
                    overlayTimer = 0;
                    graphics.drawImage(scoreBarImage, (game.screenWidth - scoreBarImage.getWidth()) / 2, panelY1 + 5 + overlayY, 0);
                    TextPainter.drawText(graphics, "Target Score : " + targetScore, panelX + 10, panelY1 + 12 + overlayY, 0, game.splashScreen.lineHeight, game.splashScreen.textSpacing);
                }
            }

        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    /**
     * Draws every non-empty cell with its tile frame, shifting the selected row by slideX and the
     * selected column by slideY so a slide in progress is visible. Cell (c, r) lands at x =
     * slideX-or-0 + c * 23 + 19 with 22-pixel cells. For example, column 2 starts at x = 65.
     */
    final void drawBoard(Graphics graphics)
    {
        try {
            for (int col = 0; col < 6; col++)
            {
                for (int row = 0; row < 6; row++)
                {
                    if (board[col][row] == 0)
                        continue;

                    try
                    {
                        drawOffsetX = 19;
                        // dropOffsetY rises by one per tile drawn, not per frame; from -300 to 32
                        // takes 332 steps, about ten full frames of 36 tiles, and then it stays at
                        // the limit.
                        if (dropOffsetY < (cellSize + 13) - boardOffsetY) {
                            dropOffsetY++;
                        } else {
                            dropOffsetY = (cellSize + 13) - boardOffsetY;
                        }

                        cellGapX = 1;
                        cellGapY = 1;
                        int offsetX = 0;
                        int offsetY = 0;

                        // Both swap-mode states apply the same offsets: the selected row moves
                        // sideways and the selected column moves vertically.
                        if (!swapping && row == selectedRow)
                            offsetX = slideX;

                        if (!swapping && col == selectedCol)
                            offsetY = slideY;

                        if (swapping && row == selectedRow)
                            offsetX = slideX;

                        if (swapping && col == selectedCol)
                            offsetY = slideY;

                        // Codes 1..24 use frame code - 1 of the tiles strip, so tile 1 is frame 0
                        // and tile 24 is frame 23.
                        switch (board[col][row]) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                drawTileFrame(graphics, tilesImage, cellSize, cellSize, offsetX + col * (cellSize + cellGapX) + drawOffsetX,
                                        offsetY + row * (cellSize + cellGapY) + dropOffsetY, board[col][row] - 1, 0);
                                break;
                            case 9:
                            case 10:
                                drawTileFrame(graphics, tilesImage, cellSize, cellSize, offsetX + col * (cellSize + cellGapX) + drawOffsetX,
                                        offsetY + row * (cellSize + cellGapY) + dropOffsetY, board[col][row] - 1, 0);
                                break;
                            case 11:
                            case 12:
                                drawTileFrame(graphics, tilesImage, cellSize, cellSize, offsetX + col * (cellSize + cellGapX) + drawOffsetX,
                                        offsetY + row * (cellSize + cellGapY) + dropOffsetY, board[col][row] - 1, 0);
                                break;
                            case 13:
                            case 14:
                                drawTileFrame(graphics, tilesImage, cellSize, cellSize, offsetX + col * (cellSize + cellGapX) + drawOffsetX,
                                        offsetY + row * (cellSize + cellGapY) + dropOffsetY, board[col][row] - 1, 0);
                                break;
                            case 15:
                            case 16:
                                drawTileFrame(graphics, tilesImage, cellSize, cellSize, offsetX + col * (cellSize + cellGapX) + drawOffsetX,
                                        offsetY + row * (cellSize + cellGapY) + dropOffsetY, board[col][row] - 1, 0);
                                break;
                            case 17:
                            case 18:
                                drawTileFrame(graphics, tilesImage, cellSize, cellSize, offsetX + col * (cellSize + cellGapX) + drawOffsetX,
                                        offsetY + row * (cellSize + cellGapY) + dropOffsetY, board[col][row] - 1, 0);
                                break;
                            case 19:
                            case 20:
                                drawTileFrame(graphics, tilesImage, cellSize, cellSize, offsetX + col * (cellSize + cellGapX) + drawOffsetX,
                                        offsetY + row * (cellSize + cellGapY) + dropOffsetY, board[col][row] - 1, 0);
                                break;
                            case 21:
                            case 22:
                                drawTileFrame(graphics, tilesImage, cellSize, cellSize, offsetX + col * (cellSize + cellGapX) + drawOffsetX,
                                        offsetY + row * (cellSize + cellGapY) + dropOffsetY, board[col][row] - 1, 0);
                                break;
                            case 23:
                            case 24:
                                drawTileFrame(graphics, tilesImage, cellSize, cellSize, offsetX + col * (cellSize + cellGapX) + drawOffsetX,
                                        offsetY + row * (cellSize + cellGapY) + dropOffsetY, board[col][row] - 1, 0);
                                break;
                            case 25:
                                // Code 25 draws a yellow filled circle a quarter cell across at
                                // the cell centre, then frame 24 over it.
                                graphics.setColor(255, 255, 0);
                                graphics.fillArc(offsetX + col * (cellSize + cellGapX) + drawOffsetX + cellSize / 2,
                                        offsetY + row * (cellSize + cellGapY) + dropOffsetY + cellSize / 2 + 1,
                                        cellSize / 2 - 1, cellSize / 2 - 1, 0, 360);
                                drawTileFrame(graphics, tilesImage, cellSize, cellSize, offsetX + col * (cellSize + cellGapX) + drawOffsetX,
                                        offsetY + row * (cellSize + cellGapY) + dropOffsetY, 24, 0);
                                break;
                            case 26:
                                // the bomb tile alternates between two frames
                                if (bombToggle) {
                                    drawTileFrame(graphics, tilesImage, cellSize, cellSize, offsetX + col * (cellSize + cellGapX) + drawOffsetX,
                                            offsetY + row * (cellSize + cellGapY) + dropOffsetY, 25, 0);
                                    bombToggle = false;
                                } else {
                                    drawTileFrame(graphics, tilesImage, cellSize, cellSize, offsetX + col * (cellSize + cellGapX) + drawOffsetX,
                                            offsetY + row * (cellSize + cellGapY) + dropOffsetY, 26, 0);
                                    bombToggle = true;
                                }
                                break;
                        }
                    }
                    catch (Exception exception) {

                        exception.printStackTrace();
                    }
                }
            }

        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    /**
     * Resumes a saved game: it reads target, time, level, score and the board from saveData and
     * resets everything else as startLevel does. overlayY starts at screenHeight - 10, already
     * past the screenHeight - 20 threshold, so input and the countdown are live at once.
     */
    public final void restoreLevel()
    {
        try {
            mode = 12;
            canAct = true;
            overlayY = game.screenHeight - 10;
            overlayScroll = 0;

            targetScore = game.saveData.targetScore;
            timeLeft = game.saveData.timeLeft;
            level = game.saveData.level;
            boardOffsetY = 3;
            backRequested = false;
            board = new int[6][6];
            blastMask = new int[6][6];
            cellSize = 22;

            gameOver = false;
            if (game.touch) {
                // Touch play starts with no end-menu highlight; key play starts on Retry.
                menuIndex = -1;
            } else {
                menuIndex = 1;
            }

            flashing = false;
            // score is zeroed and then overwritten from saveData a few lines below.
            score = 0;
            blastFrame = 0;
            slideX = 0;
            slideY = 0;
            startMillis = System.currentTimeMillis();
            score = game.saveData.score;
            selectedCol = 0;
            selectedRow = 0;
            cursorCol = 0;
            cursorRow = 0;
            rightShifts = 0;
            leftShifts = 0;
            downShifts = 0;
            upShifts = 0;
            swapping = false;
            drawnOnce = false;

            rightPending = false;
            downPending = false;
            leftPending = false;
            upPending = false;

            // The board is copied cell by cell, so later play does not change saveData.board until
            // the next save.
            for (scanRow = 0; scanRow < 6; scanRow++)
                for (scanCol = 0; scanCol < 6; scanCol++)
                {
                    board[scanRow][scanCol] = game.saveData.board[scanRow][scanCol];
                }

            blinkCounter = 0;
            // Integer division gives 1 for 22-pixel cells.
            slideStep = cellSize / 19;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts a level. If the last level was not won it goes back to level 1 with target 1500 and
     * no bonus time; otherwise it adds bonusScore to the target. The board gets a fresh random
     * fill, and the clock becomes 180 seconds plus bonusTime.
     */
    final void startLevel()
    {
        try {
            mode = 12;
            canAct = true;
            screenHeight = game.screenHeight;
            moveCount = 0;
            overlayScroll = 0;
            // The board starts 300 pixels above its resting place and slides in as drawBoard
            // raises dropOffsetY.
            dropOffsetY = -300;
            overlayTimer = 0;
            if (!levelComplete)
            {
                level = 1;
                bonusTime = 0;
                targetScore = 1500;
            }
            else
                targetScore = targetScore + bonusScore;

            levelComplete = false;
            // overlayY 0 makes the target bar fall from the top, holding back play input and the
            // countdown until it has gone.
            overlayY = 0;
            timeLeft = 180;
            continuing = false;
            boardOffsetY = 3;
            backRequested = false;

            board = new int[6][6];
            blastMask = new int[6][6];
            cellSize = 22;
            gameOver = false;
            if (game.touch) {
                menuIndex = -1;
            } else {
                menuIndex = 1;
            }

            // For example, winning the previous level with 75 seconds left starts this one with
            // 255 seconds.
            timeLeft = timeLeft + bonusTime;
            flashing = false;
            score = 0;
            blastFrame = 0;
            slideX = 0;
            slideY = 0;
            startMillis = System.currentTimeMillis();
            selectedCol = 0;
            selectedRow = 0;
            cursorCol = 0;
            cursorRow = 0;
            rightShifts = 0;
            leftShifts = 0;
            downShifts = 0;
            upShifts = 0;
            swapping = false;
            drawnOnce = false;

            rightPending = false;
            downPending = false;
            leftPending = false;
            upPending = false;

            // Cells are zeroed before fillRandomBoard because its look-ahead test compares against
            // empty cells.
            for (scanRow = 0; scanRow < 6; scanRow++)
                for (scanCol = 0; scanCol < 6; scanCol++)
                    board[scanRow][scanCol] = 0;

            fillRandomBoard();
            blinkCounter = 0;
            slideStep = cellSize / 19;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the cursor as four 22-pixel rectangles offset by one pixel to make a thick outline.
     * Its x, cursorCol * 23 + 19, matches drawBoard's cell x, so cursorCol 2 gives x = 65. The top
     * edges are drawn at cursorRow * 23 + 30 and + 31.
     */
    final void drawCursor(Graphics graphics)
    {
        try {
            // Outside swap mode the cursor is plain white.
            if (!swapping) {
                graphics.setColor(250, 250, 250);
            }
            if (swapping) {
                // blink the cursor while a line is being moved
                blinkCounter++;
                // blinkCounter goes 1, 2 (reset to 0), 1, 2..., so the swap-mode cursor alternates
                // black and white on every call.
                if (blinkCounter == 2) {
                    blinkCounter = 0;
                    graphics.setColor(250, 250, 250);
                } else {
                    graphics.setColor(0, 0, 0);
                }
            }

            int CURSOR_INSET = cellSize - 3;
            int CURSOR_SIZE = cellSize + 8;
            int CURSOR_OFFSET = CURSOR_SIZE + 1;
            graphics.drawRect((cursorCol * (cellSize + 1)) + CURSOR_INSET, (cursorRow * (cellSize + 1)) + CURSOR_SIZE, cellSize, cellSize);
            graphics.drawRect((cursorCol * (cellSize + 1)) + CURSOR_INSET, (cursorRow * (cellSize + 1)) + CURSOR_OFFSET, cellSize, cellSize);
            graphics.drawRect((cursorCol * (cellSize + 1)) + CURSOR_INSET - 1, (cursorRow * (cellSize + 1)) + CURSOR_OFFSET - 1, cellSize, cellSize);
            graphics.drawRect((cursorCol * (cellSize + 1)) + CURSOR_INSET + 1, (cursorRow * (cellSize + 1)) + CURSOR_OFFSET + 1, cellSize, cellSize);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Called once per frame: it counts the clock down and ends the level. The loss test runs
     * before the win test and sets gameOver, so running out of time on the same call as reaching
     * the target counts as a loss.
     */
    final void updateTimer()
    {
        try {
            nowTicks++;
            if (!gameOver) {
                // The playing sound is requested on every call while the level runs.
                game.sound_play(2);
                if (timeLeft > 0) {
                    elapsedTicks = nowTicks - startMillis;

                    // The countdown waits until the target bar has left the screen.
                    if (overlayY > game.screenHeight - 20) {
                        // countdownTick runs 20 (decrement, then 21), 21 (reset to 0, then 1),
                        // 1..19, back to 20, so one second passes every 21 calls.
                        if (countdownTick == 20) {
                            timeLeft--;
                        } else if (countdownTick > 20) {
                            countdownTick = 0;
                        }
                        countdownTick++;

                        // Zero-padded text: 125 seconds gives minutes "02" and seconds "05".
                        minutesLeft = timeLeft / 60;
                        secondsLeft = timeLeft % 60;

                        if (minutesLeft > 9) {
                            minuteText = "" + minutesLeft;
                        } else {
                            minuteText = "0" + minutesLeft;
                        }
                        if (secondsLeft > 9) {
                            secondText = "" + secondsLeft;
                        } else {
                            secondText = "0" + secondsLeft;
                        }
                    }
                    startMillis += elapsedTicks;
                }
            }
            // Time up: mode 10 shows the lost panel, and key play highlights Retry.
            if (timeLeft <= 0 && !gameOver) {
                drawnOnce = false;
                gameOver = true;
                continuing = false;
                if (!game.touch) {
                    menuIndex = 1;
                }

                game.sound_play(4);
                mode = 10;
            }

            if (!gameOver) {
                // Target reached: the remaining seconds become bonusTime for the next level and
                // the stars, key play highlights Next, and mode 11 shows the won panel.
                if (score >= targetScore) {
                    drawnOnce = false;
                    levelComplete = true;
                    if (!game.touch) {
                        menuIndex = 2;
                    }
                    bonusTime = timeLeft;

                    // The end text shows the bonus time with the same zero padding: 75 seconds
                    // gives "01" and "15".
                    finalMinutes = bonusTime / 60;
                    finalSeconds = bonusTime % 60;

                    if (finalMinutes > 9) {
                        minuteText = "" + finalMinutes;
                    } else {
                        minuteText = "0" + finalMinutes;
                    }
                    if (finalSeconds > 9) {
                        secondText = "" + finalSeconds;
                    } else {
                        secondText = "0" + finalSeconds;
                    }
                    gameOver = true;
                    game.sound_play(3);
                    // dropTiles refills any cells already emptied by the last clear before the
                    // panel appears.
                    dropTiles();
                    mode = 11;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Fills every cell with a random tile from 1 to 8, drawing again until the tile differs from
     * the neighbours already placed at row - 1 and col - 1. Since codes 1..8 never differ by 8 or
     * 16, no two touching tiles match under resolveMatches' rule, so a fresh board starts without
     * matches. Assumes the board is zeroed first.
     */
    private void fillRandomBoard()
    {
        try {
            for (int row = 0; row < 6; row++) {
                for (int col = 0; col < 6; col++) {
                    int placed = 0;
                    if (row < 6 && col < 6) {
                        // pick tiles until one does not repeat its already placed neighbours
                        while (placed == 0) {
                            int tile = randomTile(8) + 1;
                            // Cells on the last index of either axis accept any tile unless a
                            // placed neighbour rejects it below.
                            if (row == 5 || col == 5)
                                placed = 1;

                            // The look-ahead cells have not been filled yet, so on a zeroed board
                            // this test accepts any tile from 1 to 8.
                            if (row + 1 < 6 && col + 1 < 6 && board[row + 1][col] != tile && board[row][col + 1] != tile)
                                placed = 1;

                            // These two checks run last and can veto the acceptance above, so
                            // equal tiles are never placed next to already filled cells.
                            if (row > 0 && board[row - 1][col] == tile)
                                placed = 0;

                            if (col > 0 && board[row][col - 1] == tile)
                                placed = 0;

                            if (placed != 0)
                                board[row][col] = tile;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Outside swap mode it moves left within 0..5 and clears all pending slide flags. In swap mode
     * it moves left and counts a move; at column 0 it leaves swap mode instead.
     */
    private void moveCursorLeft()
    {
        try {
            if (!swapping) {
                if (cursorCol > 0) {
                    cursorCol--;

                    swapping = false;
                    leftPending = false;
                    rightPending = false;
                    upPending = false;
                    downPending = false;
                } else {
                    return;
                }
            } else if (swapping) {
                if (cursorCol > 0)
                    cursorCol--;
                else {
                    if (cursorCol < 5)
                        swapping = false;
                    return;
                }
                moveCount++;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Moves right within 0..5. In swap mode, trying to pass column 5 leaves swap mode instead of
     * moving.
     */
    private void moveCursorRight()
    {
        try {
            if (!swapping) {
                if (cursorCol < 5)
                    cursorCol++;
                else
                    return;

            } else if (swapping) {
                if (!(cursorCol < 5)) {
                    if (cursorCol == 5)
                        swapping = false;
                    return;
                }
                cursorCol++;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Moves up within 0..5. In swap mode, trying to pass row 0 leaves swap mode.
     */
    private void moveCursorUp()
    {
        try {
            if (!swapping) {
                if (cursorRow > 0)
                    cursorRow--;
                else
                    return;

            } else if (swapping) {
                if (cursorRow > 0)
                    cursorRow--;
                else {
                    if (cursorRow < 5)
                        swapping = false;
                    return;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Moves down within 0..5. In swap mode each move counts in moveCount, and trying to pass row 5
     * leaves swap mode.
     */
    private void moveCursorDown()
    {
        try {
            if (!swapping) {
                if (cursorRow < 5) {
                    cursorRow++;
                } else
                    return;
            } else if (swapping) {
                if (cursorRow < 5) {
                    cursorRow++;
                    moveCount++;
                } else {
                    if (cursorRow == 5)
                        swapping = false;
                    return;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Runs once per frame. While any cell in blastMask is set, it only animates the blast, scores
     * and then refills the board through dropTiles. Otherwise it ticks bombs, scans every cell for
     * runs of matching colour in four directions, and marks the cells to clear. A final pass
     * clears the marked cells, turns upgraded cells into special tiles, and fires line clears.
     */
    final void resolveMatches(Graphics graphics)
    {
        try {
            boolean isBlasting;
            int tempdsf;
            isBlasting = false;
            for (int row = 0; row < 6; row++)
            {
                for (int col = 0; col < 6; col++)
                {
                    // Blast phase: every marked cell is drawn with the blast strip, and the board
                    // scan below is skipped until the blast ends.
                    if (blastMask[row][col] == 1)
                    {
                        isBlasting = true;
                        if (game.touch)
                            swapping = false;

                        // On the fifth call (blastFrame 4) each marked cell scores 20, or nothing
                        // once one second or less is left, and is unmarked; a three-tile run is
                        // worth 60.
                        if (blastFrame > 3)
                        {
                            if (timeLeft > 1)
                            {
                                score += 20;
                                if (game.touch) {
                                    canAct = false;
                                }
                            }

                            if (game.touch)
                                swapping = false;

                            System.out.println(" blast " + canAct);
                            blastMask[row][col] = 0;
                        }
                        // The blast draw swaps the indexes, so the first index gives x = index *
                        // 22 + 21 and the second gives y = index * 22 + 35. Frame 3 - blastFrame
                        // counts 3, 2, 1, 0; the final call's frame -1 lies outside the clip, so
                        // nothing shows.
                        drawTileFrame(graphics, blastImage, blastImage.getWidth() / 4, cellSize, row * cellSize + 21, col * cellSize + 35,
                                3 - blastFrame, 0);
                    }
                }
            }

            if (isBlasting)
            {
                // After the scoring call blastFrame passes 4, and it is reset and dropTiles fills
                // the emptied cells.
                blastFrame++;
                if (blastFrame > 4)
                {
                    blastFrame = 0;
                    if (game.touch)
                        swapping = false;

                    dropTiles();
                }
                return;
            }
            for (int row = 0; row < 6; row++)
            {
                for (int col = 0; col < 6; col++)
                {
                    if (board[row][col] != 0)
                    {
                        int checkRow = row;
                        int checkCol = col;

                        // A bomb cell is scanned once per call, so a single bomb explodes after 60
                        // calls.
                        if (board[row][col] == 26)
                        {
                            // a bomb explodes after a delay and clears its neighbourhood
                            bombTimer++;
                            if (bombTimer == 60) {
                                bombTimer = 0;

                                // The bomb cell is emptied and its 3x3 neighbourhood marked, with
                                // the edge tests keeping indexes inside 0..5; marked neighbours
                                // are then cleared or fire their own line clears in the pass
                                // below.
                                board[row][col] = 0;
                                if (col > 0) {
                                    blastMask[row][col - 1] = 1;
                                }
                                blastMask[row][col] = 1;
                                if (col < 5) {
                                    blastMask[row][col + 1] = 1;
                                }
                                if (row > 0) {
                                    blastMask[row - 1][col] = 1;
                                }
                                if (row < 5) {
                                    blastMask[row + 1][col] = 1;
                                }
                                if (row > 0 && col > 0) {
                                    blastMask[row - 1][col - 1] = 1;
                                }
                                if (col > 0 && row < 5) {
                                    blastMask[row + 1][col - 1] = 1;
                                }
                                if (row > 0 && col < 5) {
                                    blastMask[row - 1][col + 1] = 1;
                                }
                                if (row < 5 && col < 5) {
                                    blastMask[row + 1][col + 1] = 1;
                                }
                            }
                            squareFound = false;
                        }
                        // Forward run along the first index. Two cells count as the same colour
                        // when their codes differ by 0, 8 or 16. checkRow is incremented even on
                        // the failing test, so checkRow - row is the run length counting this
                        // cell: a lone cell gives 1 and three in a row give 3.
                        boolean flag1;
                        do
                        {
                            flag1 = false;
                            if ((checkRow < 5) && ((board[checkRow][col] == board[checkRow + 1][col]) ||
                                    (board[checkRow][col] == board[checkRow + 1][col] - 8) ||
                                    (board[checkRow][col] == board[checkRow + 1][col] - 16) ||
                                    (board[checkRow][col] - 8 == board[checkRow + 1][col]) ||
                                    (board[checkRow][col] - 8 == board[checkRow + 1][col] - 8) ||
                                    (board[checkRow][col] - 16 == board[checkRow + 1][col]) ||
                                    (board[checkRow][col] - 16 == board[checkRow + 1][col] - 16)))
                                flag1 = true;

                            checkRow++;
                        }
                        while (flag1);

                        // The same forward count along the second index, leaving checkCol one past
                        // the last matching cell.
                        do
                        {
                            flag1 = false;
                            if ((checkCol < 5) && ((board[row][checkCol] == board[row][checkCol + 1]) ||
                                    (board[row][checkCol] == board[row][checkCol + 1] - 8) ||
                                    (board[row][checkCol] == board[row][checkCol + 1] - 16) ||
                                    (board[row][checkCol] - 8 == board[row][checkCol + 1]) ||
                                    (board[row][checkCol] - 8 == board[row][checkCol + 1] - 8) ||
                                    (board[row][checkCol] - 16 == board[row][checkCol + 1]) ||
                                    (board[row][checkCol] - 16 == board[row][checkCol + 1] - 16)))
                                flag1 = true;
                            checkCol++;
                        }
                        while (flag1);

                        // Backward runs: endRow and endCol end one below the first matching cell,
                        // so row - endRow is the run length including this cell, and the masking
                        // loops stop before endRow.
                        int endRow = row;

                        do
                        {
                            flag1 = false;
                            if (endRow > 0 && ((board[endRow][col] == board[endRow - 1][col]) ||
                                    (board[endRow][col] + 8 == board[endRow - 1][col]) ||
                                    (board[endRow][col] == board[endRow - 1][col] - 8) ||
                                    (board[endRow][col] - 8 == board[endRow - 1][col]) ||
                                    (board[endRow][col] == board[endRow - 1][col] - 8) ||
                                    (board[endRow][col] - 16 == board[endRow - 1][col]) ||
                                    (board[endRow][col] == board[endRow - 1][col] - 16) ||
                                    (board[endRow][col] + 16 == board[endRow - 1][col]) ||
                                    (board[endRow][col] == board[endRow - 1][col] - 16)))
                                flag1 = true;
                            endRow--;
                        }
                        while (flag1);

                        int endCol = col;

                        do
                        {
                            flag1 = false;
                            if (endCol > 0 && ((board[row][endCol] == board[row][endCol - 1]) ||
                                    (board[row][endCol] - 8 == board[row][endCol - 1]) ||
                                    (board[row][endCol] == board[row][endCol - 1] - 16) ||
                                    (board[row][endCol] - 16 == board[row][endCol - 1]) ||
                                    (board[row][endCol] + 8 == board[row][endCol - 1]) ||
                                    (board[row][endCol] == board[row][endCol - 1] - 8) ||
                                    (board[row][endCol - 1] + 16 == board[row][endCol - 1]) ||
                                    (board[row][endCol - 1] == board[row][endCol - 1] - 16)))
                                flag1 = true;
                            endCol--;
                        }
                        while (flag1);

                        // Exactly two cells forward on both axes forms an L; if the diagonal cell
                        // has the identical code, the block is a 2x2 square and this cell becomes
                        // a bomb (26), which the clearing pass leaves in place.
                        if ((checkRow - row) == 2 && (checkCol - col) == 2) {
                            if (board[row][col] == board[row + 1][col + 1])
                            {
                                System.out.println(" cond met");
                                squareFound = true;
                            }
                            for (tempdsf = row; tempdsf < checkRow; tempdsf++)
                                blastMask[tempdsf][col] = 1;

                            for (tempdsf = col; tempdsf < checkCol; tempdsf++)
                                blastMask[row][tempdsf] = 1;

                            for (tempdsf = row; tempdsf > endRow; tempdsf--) {
                                blastMask[tempdsf][col] = 1;
                            }

                            if (squareFound) {
                                board[row][col] = 26;
                                squareFound = false;
                            }

                            continue;
                        }

                        // Two forward on both axes plus two backward on the first axis forms a T
                        // of three-cell arms. A forward first-axis run of exactly 4 adds 40 to the
                        // cell, and otherwise a second-axis run of 4 or more adds 32; the clearing
                        // pass later turns these into special tiles.
                        if ((checkRow - row) > 1 && (checkCol - col) > 1 && (row - endRow) > 1) {
                            System.out.println(" 3 cond");
                            for (tempdsf = row; tempdsf < checkRow; tempdsf++)
                                blastMask[tempdsf][col] = 1;
                            for (tempdsf = col; tempdsf < checkCol; tempdsf++)
                                blastMask[row][tempdsf] = 1;
                            for (tempdsf = row; tempdsf > endRow; tempdsf--) {
                                blastMask[tempdsf][col] = 1;
                            }
                            if ((checkRow - row) == 4) {
                                System.out.println(" blast 1" + canAct);
                                board[row][col] = board[row][col] + 40;

                            } else if ((checkCol - col) > 3) {
                                System.out.println(" blast 2" + canAct);
                                board[row][col] = board[row][col] + 32;
                            }

                            continue;
                        }
                        if ((checkRow - row) > 1 && (checkCol - col) > 1 && (row - endRow) > 1 && (col - endCol) > 1) {
                            System.out.println(" blast 3" + canAct);

                            for (tempdsf = row; tempdsf < checkRow; tempdsf++)
                                blastMask[tempdsf][col] = 1;
                            for (tempdsf = col; tempdsf < checkCol; tempdsf++)
                                blastMask[row][tempdsf] = 1;

                            for (tempdsf = row; tempdsf > endRow; tempdsf--) {
                                blastMask[tempdsf][col] = 1;
                            }

                            if ((checkRow - row) == 4) {
                                System.out.println(" blast 4" + canAct);
                                board[row][col] = board[row][col] + 40;

                            } else if ((checkCol - col) > 3) {
                                System.out.println(" blast 5" + canAct);
                                board[row][col] = board[row][col] + 32;
                            }

                            continue;
                        }

                        // The remaining shape tests work the same way, ordered from larger to
                        // smaller shapes. Each masks the arms it found and applies the same +40 /
                        // +32 upgrade, and continue stops checking further shapes for this cell.
                        if ((checkCol - col) > 1 && (row - endRow) > 1) {
                            System.out.println(" blast 6" + canAct);

                            for (tempdsf = col; tempdsf < checkCol; tempdsf++)
                                blastMask[row][tempdsf] = 1;

                            for (tempdsf = row; tempdsf > endRow; tempdsf--) {
                                blastMask[tempdsf][col] = 1;
                            }
                            if ((checkRow - row) == 4) {
                                System.out.println(" blast 7" + canAct);
                                board[row][col] = board[row][col] + 40;

                            } else if ((checkCol - col) > 3) {
                                canAct = false;
                                board[row][col] = board[row][col] + 32;
                            }

                            continue;
                        }
                        // Two forward on both axes without the backward arms is an L of three
                        // cells: this cell plus one neighbour along each axis.
                        if ((checkRow - row) > 1 && (checkCol - col) > 1) {
                            System.out.println(" blast 8" + canAct);

                            for (tempdsf = row; tempdsf < checkRow; tempdsf++)
                                blastMask[tempdsf][col] = 1;
                            for (tempdsf = col; tempdsf < checkCol; tempdsf++)
                                blastMask[row][tempdsf] = 1;
                            if ((checkRow - row) == 4) {
                                System.out.println(" blast 9" + canAct);
                                board[row][col] = board[row][col] + 40;

                            } else if ((checkCol - col) > 3) {
                                System.out.println(" blast 10" + canAct);
                                board[row][col] = board[row][col] + 32;
                            }

                            continue;
                        }
                        if ((checkRow - row) > 1 && (col - endCol) > 1) {

                            for (tempdsf = row; tempdsf < checkRow; tempdsf++)
                                blastMask[tempdsf][col] = 1;

                            for (tempdsf = col; tempdsf > endCol; tempdsf--) {
                                blastMask[row][tempdsf] = 1;
                            }

                            if ((checkRow - row) == 4) {
                                System.out.println(" blast 11" + canAct);
                                board[row][col] = board[row][col] + 40;

                            } else if ((checkCol - col) > 3) {
                                System.out.println(" blast 12" + canAct);
                                board[row][col] = board[row][col] + 32;
                            }

                            continue;
                        }
                        if ((row - endRow) > 1 && (col - endCol) > 1) {
                            System.out.println(" blast 13" + canAct);

                            for (tempdsf = row; tempdsf > endRow; tempdsf--) {
                                blastMask[tempdsf][col] = 1;
                            }

                            for (tempdsf = col; tempdsf > endCol; tempdsf--) {
                                blastMask[row][tempdsf] = 1;
                            }

                            if ((checkRow - row) == 4) {
                                System.out.println(" blast 14" + canAct);
                                board[row][col] = board[row][col] + 40;

                            } else if ((checkCol - col) > 3) {
                                System.out.println(" blast 15" + canAct);
                                board[row][col] = board[row][col] + 32;
                            }

                            continue;
                        }

                        // A straight run of three or more along the first index; only a run of
                        // exactly 4 upgrades the cell.
                        if ((checkRow - row) > 2) {
                            for (tempdsf = row; tempdsf < checkRow; tempdsf++)
                                blastMask[tempdsf][col] = 1;

                            if ((checkRow - row) == 4) {
                                board[row][col] = board[row][col] + 40;
                                System.out.println(" blast 16" + canAct);
                            }

                            continue;
                        }

                        // A straight run of three or more along the second index; a run of 4 or
                        // more adds 32.
                        if ((checkCol - col) > 2) {
                            for (tempdsf = col; tempdsf < checkCol; tempdsf++) {
                                blastMask[row][tempdsf] = 1;
                                System.out.println(" blast 17" + canAct);
                            }
                            if ((checkCol - col) > 3)
                                board[row][col] = board[row][col] + 32;
                        }
                    }
                }
            }
            // Clearing pass over the marked cells. A marked cell holding 32..48 loses 24 and stays
            // as a special tile; for example a tile 3 with +40 (43) becomes 19 and with +32 (35)
            // becomes 11. Other marked cells are emptied, except bombs.
            for (int col = 0; col < 6; col++)
            {
                for (int row = 0; row < 6; row++)
                {
                    if (blastMask[row][col] == 1) {
                        canAct = true;
                        if (game.touch) {
                            canAct = true;
                        }
                        if (board[row][col] >= 32 && board[row][col] <= 48)
                        {
                            board[row][col] = board[row][col] - 24;
                        }
                        else if (board[row][col] >= 9 && board[row][col] <= 16)
                        {
                            for (int i = 0; i < 6; i++)
                            {
                                blastMask[row][i] = 1;
                                board[row][i] = 0;
                            }
                        }
                        else if (board[row][col] >= 17 && board[row][col] <= 24)
                        {
                            for (int i = 0; i < 6; i++)
                            {
                                blastMask[i][col] = 1;
                                board[i][col] = 0;
                            }
                        }
                        else if (board[row][col] != 26)
                            board[row][col] = 0;

                        // Zeroing the four shift counters once cells are cleared discards the
                        // record of earlier slides.
                        rightShifts = 0;
                        downShifts = 0;
                        upShifts = 0;
                        leftShifts = 0;
                    }
                }
            }
            // Any empty cell leaves canAct false, and in touch play also ends swap mode, until
            // dropTiles refills the board.
            for (int col = 0; col < 6; col++)
            {
                for (int row = 0; row < 6; row++)
                {
                    if (board[row][col] == 0) {
                        canAct = false;
                        if (game.touch) {
                            swapping = false;

                            canAct = false;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Fills each empty cell by moving every cell before it along the second index one place
     * forward and putting a new random tile at index 0, so tiles drop into gaps and new ones enter
     * at the top. Cells are handled from index 0 upward, so a line holding 5, 3, 0 becomes new, 5,
     * 3. In touch play canAct is set true again.
     */
    private void dropTiles()
    {
        try {
            for (int col = 0; col < 6; col++)
            {
                for (int row = 0; row < 6; row++)
                {
                    if (board[row][col] == 0)
                    {
                        // At index 0 nothing lies above, so the cell just gets a new tile.
                        if (col == 0)
                        {
                            board[row][col] = randomTile(8) + 1;
                            squareFound = false;
                            if (game.touch) {
                                canAct = true;
                            }
                        } else
                        {
                            int tempPointer;
                            for (tempPointer = col; tempPointer > 0; tempPointer--) {
                                board[row][tempPointer] = board[row][tempPointer - 1];
                                squareFound = false;
                                if (game.touch)
                                    canAct = true;
                            }

                            // The loop ends with tempPointer at 0, so index 0 receives the new
                            // tile.
                            if (tempPointer == 0) {
                                board[row][tempPointer] = randomTile(8) + 1;
                                squareFound = false;
                                if (game.touch)
                                    canAct = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns 0..7 from the shared generator; callers add 1 to get plain tile codes 1..8.
     */
    private int randomTile(int i)
    {
        return this.random.nextInt(8);
    }

    /**
     * Draws one frame of a horizontal sprite strip. The clip is set to the target cell, and the
     * image is drawn frame * width pixels to the left so only that frame shows; the clip is then
     * reset to the full screen. For example, frame 3 with 22-pixel cells draws the strip 66 pixels
     * left of x.
     */
    private void drawTileFrame(Graphics g, Image image, int width, int height, int x, int y, int frame, int frameRow)
    {
        try {
            g.setClip(x, y, width, height);
            g.drawImage(image, x - frame * width, y, 0);
            g.setClip(0, 0, game.screenWidth, game.screenHeight);
        }
        catch (Exception exception)
        {
        }
    }
}
