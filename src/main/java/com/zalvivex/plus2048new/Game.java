/*
 * Applies the sliding-tile rules to a Board and reports every change through its view. A move that
 * changes the board slides and merges tiles, records slide, merge and spawn effects, adds a random
 * tile, advances play time, stores a beaten high score and recomputes game over, then calls
 * view.update. Undo puts back the grid and score saved by the last changing move. The view's
 * score, high score and refresh controls must be bound before any move, undo or reset, because
 * each of these ends in update; the constructor itself never calls it.
 */
package com.zalvivex.plus2048new;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/*
	 Game - the rules: moves, merges, new tiles, score, undo and game over.
	 Every change of state is shown on its GameBoardView.
*/

public class Game {

    // Effect types.
    static final int SPAWN = 0;
    static final int SLIDE = 1;
    static final int MERGE = 2;
    static final long SLIDE_TIME = 100;
    static final long POP_TIME = 150;

    public final Board board;
    public final EffectManager effectManager;
    public int score;
    public int moveCount;
    public boolean gameOver;
    public long startTime;
    public long lastTime;
    public long elapsedTime;
    /**
     * Loaded from the default preferences under the key for this row count, and written back
     * whenever a move beats it.
     */
    long highScore;

    private final int rows;
    private final int cols;
    private final GameBoardView view;
    private final SharedPreferences preferences;
    private final Random random = new Random();
    /**
     * The board and score before the last move, or null when there is nothing to undo.
     */
    private Tile[][] previous;
    private int previousScore;

    public Game(GameBoardView view, int rows, int cols) {
        this.view = view;
        this.rows = rows;
        this.cols = cols;
        board = new Board(rows, cols);
        effectManager = new EffectManager(rows, cols);
        preferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        highScore = preferences.getLong(PreferenceKeys.highScoreKey(rows), 0);
        newGame();
    }

    /**
     * Direction 0 up, 1 right, 2 down, 3 left. Does nothing once the game is over.
     */
    public void move(int direction) {
        if (gameOver) {
            return;
        }
        // 0 gives dr -1 and 2 gives dr 1; 3 and 1 give dc -1 and 1. Any other value leaves both at
        // 0, so nothing moves and the method returns early.
        int dr = direction == 0 ? -1 : direction == 2 ? 1 : 0;
        int dc = direction == 3 ? -1 : direction == 1 ? 1 : 0;
        Tile[][] before = copyTiles();
        int scoreBefore = score;
        clear(board.mergedArray);
        effectManager.clear();
        boolean changed = false;

        // Tiles nearest the edge they move to go first.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // For down and right the scan runs backwards, so each tile is handled after the
                // tiles between it and the edge have settled.
                int row = dr == 1 ? rows - 1 - i : i;
                int col = dc == 1 ? cols - 1 - j : j;
                Tile tile = board.array[row][col];
                if (tile == null) {
                    continue;
                }
                int r = row;
                int c = col;
                // value returns -1 past the edge, so the slide stops at the border as well as at
                // the first occupied cell.
                while (value(r + dr, c + dc) == 0) {
                    r += dr;
                    c += dc;
                }
                board.array[row][col] = null;
                int value = tile.getValue();
                // A tile merges only into an equal neighbour that was not itself made by a merge
                // this move. Right on 2,2,2,0: column 2 slides to 3; column 1 slides to 2 and
                // merges into a 4 at column 3 for 4 points; column 0 stops at column 2 beside the
                // 4.
                if (value(r + dr, c + dc) == value && board.mergedArray[r + dr][c + dc] == null) {
                    r += dr;
                    c += dc;
                    value *= 2;
                    score += value;
                    board.mergedArray[r][c] = new Tile(r, c, value);
                    effectManager.addEffect(r, c, MERGE, POP_TIME, SLIDE_TIME, null);
                }
                board.array[r][c] = new Tile(r, c, value);
                if (r != row || c != col) {
                    changed = true;
                    // Stores the start row, start column and pre-merge value, from which the view
                    // draws the tile sliding in.
                    effectManager.addEffect(r, c, SLIDE, SLIDE_TIME, 0, new int[]{row, col, tile.getValue()});
                }
            }
        }
        // A move that changes nothing keeps no undo state, adds no tile and does not count as a
        // move.
        if (!changed) {
            return;
        }
        if (view.saveState) {
            previous = before;
            previousScore = scoreBefore;
        }
        // A changing move always leaves addTile an empty cell: a merge frees one, and a slide
        // needed one while keeping the tile count the same.
        addTile();
        moveCount++;
        long now = System.currentTimeMillis();
        elapsedTime += now - lastTime;
        lastTime = now;
        if (score > highScore) {
            highScore = score;
            preferences.edit().putLong(PreferenceKeys.highScoreKey(rows), highScore).apply();
        }
        // Checked after the new tile lands. Once true, move ignores input until undo or reset
        // clears it.
        gameOver = !hasMoves();
        view.update();
    }

    /**
     * Puts back the board and score from before the last move.
     */
    public void undo() {
        if (previous == null) {
            return;
        }
        for (int r = 0; r < rows; r++) {
            // Copies Tile references. Sharing them with the saved grid holds because move never
            // alters a Tile; it puts a new one in place.
            System.arraycopy(previous[r], 0, board.array[r], 0, cols);
        }
        clear(board.mergedArray);
        effectManager.clear();
        score = previousScore;
        gameOver = false;
        previous = null;
        view.update();
    }

    /**
     * Starts a new game; the high score stays.
     */
    public void reset() {
        newGame();
        view.update();
    }

    public boolean isOver() {
        return gameOver;
    }

    /**
     * True while a cell is empty or two neighbours are equal.
     */
    public boolean hasMoves() {
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int value = value(r, c);
                // Comparing only the right and lower neighbours covers every adjacent pair once.
                // Off the board, value returns -1, which no tile value equals.
                if (value == 0 || value == value(r + 1, c) || value == value(r, c + 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void newGame() {
        clear(board.array);
        clear(board.mergedArray);
        effectManager.clear();
        score = 0;
        moveCount = 0;
        gameOver = false;
        previous = null;
        startTime = lastTime = System.currentTimeMillis();
        elapsedTime = 0;
        addTile();
        addTile();
    }

    /**
     * A 2, now and then a 4, on a random empty cell.
     */
    private void addTile() {
        // Lists every empty cell. random.nextInt throws on zero, so callers must leave at least
        // one empty cell.
        ArrayList<Cell> empty = new ArrayList<>();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (board.array[r][c] == null) {
                    empty.add(new Cell(r, c));
                }
            }
        }
        Cell cell = empty.get(random.nextInt(empty.size()));
        board.array[cell.getRow()][cell.getCol()] =
                new Tile(cell.getRow(), cell.getCol(), random.nextInt(10) == 0 ? 4 : 2);
        effectManager.addEffect(cell.getRow(), cell.getCol(), SPAWN, POP_TIME, SLIDE_TIME, null);
    }

    /**
     * The value at a cell: 0 when empty, -1 off the board.
     */
    private int value(int r, int c) {
        if (r < 0 || r >= rows || c < 0 || c >= cols) {
            return -1;
        }
        return board.array[r][c] == null ? 0 : board.array[r][c].getValue();
    }

    private Tile[][] copyTiles() {
        Tile[][] copy = new Tile[rows][];
        for (int r = 0; r < rows; r++) {
            // clone copies only the row array; the Tile objects stay shared with the board.
            copy[r] = board.array[r].clone();
        }
        return copy;
    }

    private static void clear(Tile[][] tiles) {
        for (Tile[] row : tiles) {
            Arrays.fill(row, null);
        }
    }
}
