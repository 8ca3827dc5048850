/*
 * Checks the match rules on a 6 by 6 board indexed [column][row]. A test swaps in calmBoard, which
 * holds no group, and changes a cell or two so that one slide makes exactly the group it wants. It
 * then moves with keys or a drag and waits for cleared cells (value 0), the score and the refill.
 * Every cleared fruit scores 20, so each expected score is 20 times the cleared count.
 */
package mivevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelTest {

    /** No two neighbours alike, so no group: rows read 1 2 3 4 5 6 / 4 5 6 7 8 1 / 7 8 1 2 3 4 ... */
    static int[][] calmBoard() {
        int[][] b = new int[6][6];
        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 6; y++) {
                // Values step by 1 across and by 3 down, both mod 8, so no cell equals a
                // neighbour. For example, (2,1) is (2 + 3) % 8 + 1 = 6, and the bottom of column 2
                // is (2 + 15) % 8 + 1 = 2.
                b[x][y] = (x + 3 * y) % 8 + 1;
            }
        }
        return b;
    }

    static GameBoard playWith(int[][] b) {
        GameBoard board = Phone.play();
        // The swap runs on the event thread after play has waited for the board to drop in, so it
        // falls between two frames.
        Phone.onPhone(() -> board.board = b);
        return board;
    }

    /**
     * True once no cell holds 0, the value a cleared cell has, which means the refill is done.
     */
    static boolean full(GameBoard board) {
        for (int[] column : board.board) {
            for (int cell : column) {
                if (cell == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * cells lists x, y pairs, and an odd count runs cells[i + 1] past the end.
     */
    static boolean cleared(GameBoard board, int... cells) {
        for (int i = 0; i < cells.length; i += 2) {
            if (board.board[cells[i]][cells[i + 1]] != 0) {
                return false;
            }
        }
        return true;
    }

    /** The cursor starts top left: two steps right, select, one slide down, end the move. */
    static void selectTopOfColumnTwoAndSlideItDown() {
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
    }

    @Test
    public void aSlideThatMakesAGroupClearsItScoresTwentyPerFruitAndRefills() {
        int[][] b = calmBoard();
        b[0][0] = 2; // (1,0) is 2 and sliding column 2 down brings the 2 from its bottom to (2,0)
        GameBoard board = playWith(b);
        selectTopOfColumnTwoAndSlideItDown();
        Phone.waitFor("the group cleared", () -> cleared(board, 0, 0, 1, 0, 2, 0));
        Phone.waitFor("three fruits scored", () -> board.score == 60);
        Phone.waitFor("the refill", () -> full(board));
        // Column 3 is untouched by the slide and keeps its calm top value, (3 + 0) % 8 + 1 = 4.
        assertEquals(4, board.board[3][0]);
    }

    @Test
    public void aDragSlidesTheTappedFruitsColumn() {
        int[][] b = calmBoard();
        b[0][0] = 2;
        GameBoard board = playWith(b);
        Phone.drag(76, 40, 76, 70); // from cell (2,0) one cell down
        Phone.waitFor("the group cleared", () -> cleared(board, 0, 0, 1, 0, 2, 0));
        Phone.waitFor("three fruits scored", () -> board.score == 60);
    }

    @Test
    public void aSlideThatMakesNoGroupIsUndone() {
        GameBoard board = playWith(calmBoard());
        // Fire selects the top-left fruit, value 1, and Right slides its row, carrying that fruit
        // to (1,0).
        Phone.key(Phone.FIRE);
        Phone.key(Phone.RIGHT);
        Phone.waitFor("the slide", () -> board.board[1][0] == 1);
        // Ending the move with no group sends the row back.
        Phone.key(Phone.FIRE);
        Phone.waitFor("the slide back", () -> board.board[0][0] == 1);
        // Ten frames let the slide back settle before the whole board is compared.
        Phone.frames(10);
        assertArrayEquals(calmBoard(), board.board);
        assertEquals(0, board.score);
    }

    @Test
    public void fourInALineLeaveASpecialFruit() {
        int[][] b = calmBoard();
        b[0][0] = 2;
        b[3][0] = 2; // the slide completes 2 2 2 2 along the top row
        GameBoard board = playWith(b);
        selectTopOfColumnTwoAndSlideItDown();
        // The leftmost of the four stays as a special, value 18, while the other three clear, and
        // four fruits score 80.
        Phone.waitFor("the special", () -> board.board[0][0] == 18 && cleared(board, 1, 0, 2, 0, 3, 0));
        Phone.waitFor("four fruits scored", () -> board.score == 80);
    }

    @Test
    public void aTwoByTwoSquareLeavesABomb() {
        int[][] b = calmBoard();
        b[0][0] = 8;
        b[0][1] = 8;
        b[1][2] = 8;
        b[1][3] = 8; // two slides up of column 1 close the square at the top left
        GameBoard board = playWith(b);
        // Right and three Downs put the cursor on (1,3). After fire, two slides up bring (1,2) and
        // (1,3) to rows 0 and 1, beside the two 8s of column 0.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        // The bomb value, 26, takes the square's top-left cell and the other three cells clear.
        Phone.waitFor("the bomb", () -> board.board[0][0] == 26 && cleared(board, 1, 0, 0, 1, 1, 1));
    }

    @Test
    public void aSpecialFruitClearsItsLine() {
        int[][] b = calmBoard();
        b[0][0] = 2;
        b[1][0] = 10; // the special of fruit 2: when it blasts, column 1 goes with it
        GameBoard board = playWith(b);
        selectTopOfColumnTwoAndSlideItDown();
        // The special counts as the middle 2 of the group. (0,0) and (2,0) clear along with all
        // six cells of column 1, eight fruits in all for 160 points.
        Phone.waitFor("the group and the special's line cleared",
                () -> cleared(board, 0, 0, 2, 0, 1, 0, 1, 1, 1, 2, 1, 3, 1, 4, 1, 5));
        Phone.waitFor("eight fruits scored", () -> board.score == 160);
    }

    @Test
    public void aBombExplodesAfterADelayAndClearsItsThreeByThree() {
        int[][] b = calmBoard();
        // The bomb sits in an otherwise calm board, so nothing else can clear.
        b[2][2] = 26;
        GameBoard board = playWith(b);
        // About a second, 20 frames of 50 ms, passes with the bomb still in place.
        Phone.frames(20);
        assertEquals(26, board.board[2][2]);
        // Columns 1 to 3 and rows 1 to 3, the nine cells around (2,2).
        Phone.waitFor("the 3x3 cleared", () -> cleared(board, 1, 1, 2, 1, 3, 1, 1, 2, 2, 2, 3, 2, 1, 3, 2, 3, 3, 3));
        Phone.waitFor("nine fruits scored", () -> board.score == 180);
    }

    @Test
    public void retryDealsANewBoard() {
        int[][] calm = calmBoard();
        GameBoard board = playWith(calm);
        Phone.key(Phone.LEFT_SOFT);
        // A new array, not the calm one swapped in, shows a fresh deal, and the level stays on
        // screen.
        Phone.waitFor("a new board", () -> board.board != calm && full(board));
        assertEquals(505, GameCanvas.screenState);
    }

    @Test
    public void theClockRunsDownFromThreeMinutes() {
        GameBoard board = Phone.play();
        // Minutes and seconds are compared as two-digit strings.
        Phone.waitFor("3:00", () -> "03".equals(board.minuteText) && "00".equals(board.secondText));
        Phone.waitFor("2:59", () -> "02".equals(board.minuteText) && "59".equals(board.secondText));
        assertEquals(179, board.timeLeft);
    }
}
