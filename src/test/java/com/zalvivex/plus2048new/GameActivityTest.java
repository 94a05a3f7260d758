/*
 * Drives a GameActivity under Robolectric with d-pad keys, touch events and button clicks, after
 * overwriting the board with chosen tiles. It then checks the Game's state and the views bound to
 * it. board() sets tiles without touching the score, so scores add up across the steps of one
 * test. Persistence and ad tests observe state that outlives one activity: the stored preferences
 * and AdManager's static flag.
 */
package com.zalvivex.plus2048new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageButton;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game screen on a started GameActivity, and the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private static final int DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
    private static final int RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
    private static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT;

    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private Game game;

    /**
     * The "select_board" extra picks the board size. idle runs work the activity posted during
     * startup before the game view is read.
     */
    private void start(int size) {
        controller = Robolectric.buildActivity(GameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                        .putExtra("select_board", size)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        LinearLayout layout = activity.findViewById(R.id.gameLayout);
        game = ((GameBoardView) layout.getChildAt(0)).game;
    }

    /** Lays out the board row by row, 0 for an empty cell. */
    private void board(int... values) {
        // Assumes a square board: i / size is the row and i % size the column, so with size 4,
        // index 5 goes to row 1, column 1. A shorter list leaves the remaining cells untouched.
        int size = game.board.array.length;
        for (int i = 0; i < values.length; i++) {
            game.board.array[i / size][i % size] = values[i] == 0 ? null : new Tile(i / size, i % size, values[i]);
        }
    }

    private int value(int row, int col) {
        Tile tile = game.board.array[row][col];
        return tile == null ? 0 : tile.getValue();
    }

    private int tiles() {
        int count = 0;
        for (Tile[] row : game.board.array) {
            for (Tile tile : row) {
                count += tile == null ? 0 : 1;
            }
        }
        return count;
    }

    private void key(int keyCode) {
        // Calls onKeyDown directly, skipping view dispatch, so only the activity's key handling is
        // exercised.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int refreshTint() {
        // getDefaultColor is enough to tell the highlight tint from the normal one.
        return ((AppCompatImageButton) activity.findViewById(R.id.btnRefresh))
                .getSupportBackgroundTintList().getDefaultColor();
    }

    @Test
    public void movesMergeScoreAndEndTheGame() {
        start(4);
        assertEquals(2, tiles());
        board(2, 2, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
        key(LEFT);
        assertEquals(4, value(0, 0));
        // The merge leaves one tile and the move adds one, so two remain.
        assertEquals(2, tiles());
        assertEquals("4", text(R.id.txtScore));
        assertEquals("4", text(R.id.txtHighScore));
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity)
                .getLong(PreferenceKeys.highScoreKey(4), 0));

        // Left turns row 0 into 4, 8, 16 with one empty cell, which the new tile fills. No two
        // neighbours then match, so the game ends, and the new 4 adds to the earlier 4 for a score
        // of 8.
        board(2, 2, 8, 16,  32, 64, 128, 256,  2, 4, 8, 16,  32, 64, 128, 256);
        key(LEFT);
        assertTrue(game.isOver());
        assertEquals("8", text(R.id.txtScore));
        assertEquals(activity.getColor(R.color.lighUpBack), refreshTint());
        // Once the game is over, moves are ignored, so the 4 stays at the left edge.
        key(RIGHT);
        assertEquals(4, value(0, 0));
    }

    @Test
    public void swipeMovesLikeTheKeys() {
        start(4);
        board(0, 0, 0, 0,  0, 2, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
        GameBoardView view = (GameBoardView) ((LinearLayout) activity.findViewById(R.id.gameLayout)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Down at y 10 and up at y 200 on the same x is 190 pixels straight down. That reads as
        // direction 2 and drops the tile from row 1 to the bottom row.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200, 0));
        assertEquals(2, value(3, 1));
    }

    @Test
    public void undoPutsBackBoardAndScore() {
        start(4);
        // Left merges the two 2s into a 4 for 4 points. The original 4 then slides next to it but
        // cannot merge with a tile made in this move.
        board(2, 2, 4, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
        key(LEFT);
        assertEquals(4, game.score);
        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(0, game.score);
        assertEquals("0", text(R.id.txtScore));
        // Undo restores the three original tiles and removes the spawned one.
        assertEquals(3, tiles());
        assertEquals(2, value(0, 0));
        assertEquals(2, value(0, 1));
        assertEquals(4, value(0, 2));
    }

    @Test
    public void refreshAsksWhilePlayingAndRestartsAtOnceWhenOver() {
        start(4);
        board(2, 2, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
        key(LEFT);
        // During a game, refresh asks first, and the score stays until the positive button is
        // pressed.
        activity.findViewById(R.id.btnRefresh).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, game.score);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, game.score);
        assertEquals(2, tiles());

        board(2, 2, 8, 16,  32, 64, 128, 256,  2, 4, 8, 16,  32, 64, 128, 256);
        key(LEFT);
        // Cleared so that a dialog left from the first part cannot satisfy the null check below.
        ShadowDialog.reset();
        activity.findViewById(R.id.btnRefresh).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(game.isOver());
        assertEquals(2, tiles());
        assertEquals("0", text(R.id.txtScore));
        // Restarting also puts the refresh button back to its normal tint.
        assertEquals(activity.getColor(R.color.backRefresh), refreshTint());
    }

    @Test
    public void gameComesBackAndEachSizeKeepsItsOwn() {
        start(4);
        board(2, 2, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
        key(LEFT);
        int[] values = new int[16];
        for (int i = 0; i < 16; i++) {
            values[i] = value(i / 4, i % 4);
        }
        long startTime = game.startTime;
        // Taking the activity through to destroy is what stores the 4x4 game.
        controller.pause().stop().destroy();

        // A 5x5 board reads its own keys, so it starts fresh despite the saved 4x4 game.
        start(5);
        assertEquals(2, tiles());
        assertEquals(0, game.score);

        start(4);
        for (int i = 0; i < 16; i++) {
            assertEquals(values[i], value(i / 4, i % 4));
        }
        assertEquals(4, game.score);
        assertEquals(1, game.moveCount);
        // The start time comes back as saved rather than being reset to the relaunch time.
        assertEquals(startTime, game.startTime);
        assertEquals("4", text(R.id.txtScore));
    }

    @Test
    public void interstitialShowsOncePerGame() {
        // The flag is static and survives from test to test, so it is cleared first.
        AdManager.shown = false;
        start(4);
        assertTrue(AdManager.shown);
        // Leaving the game clears the flag, so the next game shows an ad again.
        activity.onBackPressed();
        assertFalse(AdManager.shown);
        start(4);
        assertTrue(AdManager.shown);
    }

    @Test
    public void tileMergesOncePerMoveNearestTheEdgeFirst() {
        start(4);
        // Right leaves row 0 as 2, 4 at the end for 4 points. In row 1 the two 4s make an 8 beside
        // the 8 that slid, and the two 8s stay apart because a tile moves and merges only once per
        // move, adding 8 more.
        board(2, 2, 2, 0,  4, 4, 8, 0,  0, 0, 0, 0,  0, 0, 0, 0);
        key(RIGHT);
        assertEquals(2, value(0, 2));
        assertEquals(4, value(0, 3));
        assertEquals(8, value(1, 2));
        assertEquals(8, value(1, 3));
        assertEquals(12, game.score);

        // Down scans from the bottom: the 4 drops to row 3, the lower 2 stops on it at row 2, and
        // the top 2 merges into that 2 to make a 4.
        board(2, 0, 0, 0,  2, 0, 0, 0,  4, 0, 0, 0,  0, 0, 0, 0);
        key(DOWN);
        assertEquals(4, value(2, 0));
        assertEquals(4, value(3, 0));
    }

    @Test
    public void moveThatChangesNothingAddsNoTile() {
        start(4);
        // The 2 and 4 already sit at the left edge and differ, so left changes nothing.
        board(2, 4, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
        key(LEFT);
        assertEquals(2, tiles());
        assertEquals(0, game.moveCount);
    }
}
