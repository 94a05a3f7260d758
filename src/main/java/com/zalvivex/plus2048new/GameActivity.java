/*
 * Hosts a square 2048-style board whose side length comes from the "select_board" intent extra,
 * and keeps the game in default shared preferences. The board view is built only after the
 * container's first layout pass, because its screen offset is known only then. saveGame runs from
 * onPause and onSaveInstanceState, and loadGame runs after the view is built and again in
 * onResume; both use PreferenceKeys built from boardSize. Until the layout callback fires,
 * gameView is null: saveGame and onResume check for this, but the key and click handlers use it
 * directly.
 */
package com.zalvivex.plus2048new;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Activity for the game.
 */
public class GameActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = GameActivity.class.getSimpleName();

    private GameBoardView gameView;
    boolean hasSavedState;
    private int boardSize;
    LinearLayout gameLayout, layoutScore, layoutHighScore;
    RelativeLayout rootLayout;
    TextView scoreText;
    TextView highScoreText;
    AppCompatImageButton refreshButton, undoButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adjust overly large font.
        adjustFontScale(getResources().getConfiguration());

        // Get size of the board (square).
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Defaults to 4 when the extra is absent. The value serves as both the row and the column
        // count, and it is passed to every PreferenceKeys call, so saved data is always looked up
        // under the current board size.
        boardSize = extras.getInt("select_board", 4);

        setContentView(R.layout.game_activity);

        if (savedInstanceState != null) {
            hasSavedState = savedInstanceState.getBoolean("hasState");
        }

        // Initialize the layouts, the scores and the refresh/undo buttons.
        gameLayout = findViewById(R.id.gameLayout);
        layoutScore = findViewById(R.id.layout_score);
        layoutHighScore = findViewById(R.id.layout_highScore);
        rootLayout = findViewById(R.id.relativeLayout1);
        scoreText = findViewById(R.id.txtScore);
        highScoreText = findViewById(R.id.txtHighScore);
        refreshButton = findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(this);
        undoButton = findViewById(R.id.btn_undo);
        undoButton.setOnClickListener(this);

        // Initialize the game view.
        final RelativeLayout boardContainer = findViewById(R.id.relativeLayout2);
        // Screen coordinates are only valid after layout, so board creation waits for the first
        // global layout of the container.
        final ViewTreeObserver observer = boardContainer.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps the board to one creation; otherwise each
                // later layout pass would build another GameBoardView and reload the game.
                boardContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Get the y position of the container on screen.
                int locationOnScreen[] = new int[2];
                boardContainer.getLocationOnScreen(locationOnScreen);
                // This is the y coordinate of the container's top edge in screen pixels, including
                // the status bar; for example, 240 when the bar and header together take 240 px.
                int topOffset = locationOnScreen[1];

                gameView = new GameBoardView(GameActivity.this, boardSize, boardSize, boardContainer);
                gameView.setTopOffset(topOffset);

                // Continue initializing the view.
                initGameView();
            }
        });

        // Load the ad.
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        new AdManager(getApplicationContext());

        // Apply user's theme preference.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An unset preference gives 0, the default theme. Any value other than 0 or 1 leaves the
        // layout's own colours unchanged.
        applyTheme(sharedPreferences.getInt("theme_2048", 0));
    }

    /**
     * Picks background colours and button tints for theme 0 or 1. It reads the view fields, so it
     * must run after they are assigned in onCreate.
     */
    private void applyTheme(int theme) {

        if (theme == 0) {
            // Default theme.
            rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.background));
            gameLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.background));
            layoutScore.setBackgroundResource(R.drawable.bg_rectangle);
            layoutHighScore.setBackgroundResource(R.drawable.bg_rectangle);

            undoButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(this, R.color.backRefresh));
            refreshButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(this, R.color.backRefresh));
        }
        else if (theme == 1) {
            // Alternate theme.
            rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.a_background));
            gameLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.a_background));
            layoutScore.setBackgroundResource(R.drawable.a_button_background);
            layoutHighScore.setBackgroundResource(R.drawable.a_button_background);

            undoButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(this, R.color.a_btn_leaderBoard));
            refreshButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(this, R.color.a_btn_leaderBoard));
        }

    }
    /**
     * When the system text scale is above 1.15 (say 1.3), it is forced to 1.0 and the shared
     * display metrics get scaledDensity = 1.0 × density (for example 2.75 → 2.75), so sp text
     * renders like dp. It is called before setContentView so that inflated views see the change;
     * scales up to 1.15 pass through untouched.
     */
    public void adjustFontScale( Configuration configuration) {
        Log.d(TAG, "fontScale out =" + configuration.fontScale);
        if(configuration.fontScale > 1.15) {
            Log.d(TAG,"fontScale=" + configuration.fontScale);
            Log.d(TAG,"font too big. scale down...");
            configuration.fontScale = 1.0f;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            this.createConfigurationContext(configuration);
        }//end if
    }
    /**
     * Runs only inside the layout callback, once gameView exists. It reads the "save_state" switch
     * (default true), restores the saved game into the fresh board, then binds the score, high
     * score and refresh views, and only then adds the view to the layout.
     */
    private void initGameView() {
        // Load shared preferences.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        gameView.saveState = sharedPreferences.getBoolean("save_state", true);

        // Load the previous state of the game.
        loadGame();

        // Set several bindings.
        gameView.bindScore(scoreText);
        gameView.bindHighScore(highScoreText);
        gameView.bindRefresh(refreshButton);

        // Add the game view to the game layout.
        gameLayout.addView(gameView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Reset the ad shown flag.
        AdManager.shown = false;
    }

    /**
     * Returns true for the four D-pad keys and the menu key, so the system does not act on them;
     * every other key goes to the superclass. The numbers passed to move are direction codes: 0
     * up, 1 right, 2 down, 3 left.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_LEFT:
                gameView.game.move(3);
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                gameView.game.move(0);
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                gameView.game.move(1);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                gameView.game.move(2);
                break;

            case KeyEvent.KEYCODE_MENU:
                // Consume the menu key.
                return handled;

            default:
                // Keys not listed here report whatever the default handling returns.
                handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // The flag is written, and the game is also saved to preferences, although onPause saves
        // it as well.
        super.onSaveInstanceState(savedInstanceState);

        // Set a flag that indicates game state has been saved.
        savedInstanceState.putBoolean("hasState", true);

        saveGame();
    }

    @Override
    protected void onPause() {

        super.onPause();

        saveGame();
    }

    /**
     * Writes the row and column counts, each cell of the live and merged grids (0 for an empty
     * cell), the three time values, the game-over flag, the score and the move count. Cell keys
     * are the prefix plus "y x"; for example, row 1 column 2 on a 4×4 board is tileKeyPrefix(4) +
     * "1 2". Nothing is written before the board exists.
     */
    private void saveGame() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(GameActivity.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Do the actual save using a shared preferences editor.
        if (gameView != null) {

            // Retrieve the tiles from the game and prepare to write them to shared prefs.
            Tile[][] tiles = gameView.game.board.array;
            Tile[][] mergedTiles = gameView.game.board.mergedArray;

            editor.putInt(PreferenceKeys.rowsKey(boardSize), tiles.length);
            // The board is square, so the row count also serves as the column count.
            editor.putInt(PreferenceKeys.colsKey(boardSize), tiles.length);

            // Write the tiles data to shared preferences.
            for (int y = 0; y < tiles.length; ++y) {
                // The merged grid is assumed to have the same shape as the live grid, because both
                // are indexed with the same y and x.
                for (int x = 0; x < tiles[0].length; ++x) {
                    if (tiles[y][x] != null) {
                        editor.putInt(PreferenceKeys.tileKeyPrefix(boardSize) + y + " " + x, tiles[y][x].getValue());
                    } else {
                        editor.putInt(PreferenceKeys.tileKeyPrefix(boardSize) + y + " " + x, 0);
                    }
                    if (mergedTiles[y][x] != null) {
                        editor.putInt(PreferenceKeys.mergedKeyPrefix(boardSize) + y + " " + x, mergedTiles[y][x].getValue());
                    } else {
                        editor.putInt(PreferenceKeys.mergedKeyPrefix(boardSize) + y + " " + x, 0);
                    }
                }
            }

            // Write the time data to shared preferences.
            editor.putLong(PreferenceKeys.startTimeKey(boardSize), gameView.game.startTime);
            editor.putLong(PreferenceKeys.lastTimeKey(boardSize), gameView.game.lastTime);
            editor.putLong(PreferenceKeys.elapsedTimeKey(boardSize), gameView.game.elapsedTime);

            // Write the rest of the game data to shared preferences.
            editor.putBoolean(PreferenceKeys.gameOverKey(boardSize), gameView.game.gameOver);
            editor.putInt(PreferenceKeys.scoreKey(boardSize), gameView.game.score);
            editor.putInt(PreferenceKeys.moveCountKey(boardSize), gameView.game.moveCount);

            // The apply() method persists the data.
            editor.apply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (gameView != null) {
            // Re-reads the stored state each time the activity resumes. On the first resume after
            // onCreate, gameView is still null and initGameView does the loading instead.
            loadGame();

            // A redraw is forced only when the game has no moves left.
            if (!gameView.game.hasMoves()) {
                gameView.invalidate();
            }
        }
    }

    /**
     * Clears pending effects, then overwrites the board from preferences. A cell whose key is
     * missing returns -1 and keeps its current tile; a stored 0 empties the cell; a positive value
     * builds a new tile, so 8 stored under "2 3" becomes Tile(2, 3, 8). Each scalar field uses its
     * current value as the default, so an empty store leaves the fresh game unchanged.
     */
    private void loadGame() {

        gameView.game.effectManager.clear();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int value;

        // Restore the state of the tiles.
        for (int y = 0; y < gameView.game.board.array.length; ++y) {
            for (int x = 0; x < gameView.game.board.array[0].length; ++x) {
                value = sharedPreferences.getInt(PreferenceKeys.tileKeyPrefix(boardSize) + y + " " + x, -1);
                if (value > 0) {
                    gameView.game.board.array[y][x] = new Tile(y, x, value);
                } else if (value == 0) {
                    gameView.game.board.array[y][x] = null;
                }

                value = sharedPreferences.getInt(PreferenceKeys.mergedKeyPrefix(boardSize) + y + " " + x, -1);
                if (value > 0) {
                    gameView.game.board.mergedArray[y][x] = new Tile(y, x, value);
                } else if (value == 0) {
                    gameView.game.board.mergedArray[y][x] = null;
                }
            }
        }

        // Restore the state of the game times.
        gameView.game.startTime = sharedPreferences.getLong(PreferenceKeys.startTimeKey(boardSize), gameView.game.startTime);
        gameView.game.lastTime = sharedPreferences.getLong(PreferenceKeys.lastTimeKey(boardSize), gameView.game.lastTime);
        gameView.game.elapsedTime = sharedPreferences.getLong(PreferenceKeys.elapsedTimeKey(boardSize), gameView.game.elapsedTime);

        // Restore the final state of the game.
        gameView.game.gameOver = sharedPreferences.getBoolean(PreferenceKeys.gameOverKey(boardSize), gameView.game.gameOver);
        gameView.game.score = sharedPreferences.getInt(PreferenceKeys.scoreKey(boardSize), gameView.game.score);
        gameView.game.moveCount = sharedPreferences.getInt(PreferenceKeys.moveCountKey(boardSize), gameView.game.moveCount);
    }


    /**
     * Refresh during a running game asks for confirmation before resetting and restarting the
     * view. Once the game is over, it resets at once and turns off interaction instead. On both
     * paths the ad-shown flag is cleared, even if the dialog is cancelled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnRefresh:
                if (!gameView.game.isOver()) {
                    new AlertDialog.Builder(gameView.getContext())
                            .setPositiveButton(R.string.reset, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    gameView.game.reset();
                                    gameView.restart();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .setTitle(R.string.reset_dialog_title)
                            .setMessage(R.string.reset_dialog_message)
                            .show().getWindow().setBackgroundDrawable(
                            new ColorDrawable(ContextCompat.getColor(gameView.getContext(), R.color.background)));
                }else {
                    gameView.game.reset();
                    gameView.setInteractive(false);
                    new AdManager(getApplicationContext());
                }
                // Reset the ad shown flag.
                AdManager.shown = false;

                break;
            case R.id.btn_undo:
                // Undo goes straight to the game model; no guard or redraw happens here.
                gameView.game.undo();
                break;
            default:
                break;
        }
    }

}
