/*
 * Renders a square board from its Game's tile grid and effect list, and turns swipes into
 * Game.move calls. While any effect is running it redraws frame after frame. Game calls update
 * after every change; update refreshes the bound score and high-score texts, tints the refresh
 * button by the game-over flag and invalidates the view. update and setInteractive use the bound
 * views directly, so all three bind methods must run before the first move, undo or reset.
 */
package com.zalvivex.plus2048new;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Draws the game's board, plays its effects, turns swipes into moves and keeps the bound score,
 * high score and refresh button current.
 */
public class GameBoardView extends View {

    // Tile colours by the power of two of their value; index 0 is an empty cell.
    private static final int[] TILE_COLORS = {0xFFCDC1B4, 0xFFEEE4DA, 0xFFEDE0C8, 0xFFF2B179,
            0xFFF59563, 0xFFF67C5F, 0xFFF65E3B, 0xFFEDCF72, 0xFFEDCC61, 0xFFEDC850, 0xFFEDC53F,
            0xFFEDC22E, 0xFF3C3A32};
    private static final int BOARD_COLOR = 0xFFBBADA0;
    private static final int DARK_TEXT = 0xFF776E65;
    private static final int LIGHT_TEXT = 0xFFF9F6F2;
    private static final int GAME_OVER_VEIL = 0x99EEE4DA;

    public final Game game;
    /**
     * Whether moves keep the board from before them for undo.
     */
    boolean saveState = true;

    private final RelativeLayout container;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int topOffset;
    private TextView scoreText;
    private TextView highScoreText;
    private AppCompatImageButton refreshButton;
    /**
     * The button's own tint, saved when binding so that setInteractive can put it back.
     */
    private ColorStateList refreshTint;
    /**
     * Uptime of the previous animated frame, or 0 after a draw with no active effect. That makes
     * the first frame after idle advance effects by zero.
     */
    private long lastFrame;
    private float downX;
    private float downY;

    public GameBoardView(Context context, int rows, int cols, RelativeLayout container) {
        super(context);
        this.container = container;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        game = new Game(this, rows, cols);
    }

    /**
     * The container's top on screen, which touch positions are measured from.
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void bindScore(TextView scoreText) {
        this.scoreText = scoreText;
        scoreText.setText(String.valueOf(game.score));
    }

    public void bindHighScore(TextView highScoreText) {
        this.highScoreText = highScoreText;
        highScoreText.setText(String.valueOf(game.highScore));
    }

    public void bindRefresh(AppCompatImageButton refreshButton) {
        this.refreshButton = refreshButton;
        refreshTint = refreshButton.getSupportBackgroundTintList();
        setInteractive(game.gameOver);
    }

    /**
     * Redraws the board, the scores and the refresh button for a new game.
     */
    public void restart() {
        update();
    }

    /**
     * True lights the refresh button as the control to press; false puts its colour back.
     */
    public void setInteractive(boolean interactive) {
        refreshButton.setSupportBackgroundTintList(interactive
                ? ContextCompat.getColorStateList(getContext(), R.color.lighUpBack) : refreshTint);
    }

    /**
     * Shows the game's current state.
     */
    void update() {
        scoreText.setText(String.valueOf(game.score));
        highScoreText.setText(String.valueOf(game.highScore));
        setInteractive(game.gameOver);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the container's smaller side whatever the measure specs say, so the board is always
        // square.
        int side = Math.min(container.getWidth(), container.getHeight());
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        game.effectManager.update(lastFrame == 0 ? 0 : now - lastFrame);
        Tile[][] tiles = game.board.array;
        paint.setColor(BOARD_COLOR);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, getWidth() / 40f, getWidth() / 40f, paint);
        for (int r = 0; r < tiles.length; r++) {
            for (int c = 0; c < tiles[r].length; c++) {
                drawTile(canvas, 0, r, c, 1);
            }
        }
        // Tiles go on in a second pass, so sliding tiles drawn across other cells are not covered
        // by later background squares.
        for (int r = 0; r < tiles.length; r++) {
            for (int c = 0; c < tiles[r].length; c++) {
                if (tiles[r][c] != null) {
                    drawCell(canvas, tiles[r][c], r, c);
                }
            }
        }
        if (game.gameOver) {
            paint.setColor(GAME_OVER_VEIL);
            canvas.drawRect(rect, paint);
        }
        // Each draw requests the next while effects run. The resulting frame loop stops by itself
        // once the EffectManager reports nothing active.
        if (game.effectManager.isActive()) {
            lastFrame = now;
            invalidate();
        } else {
            lastFrame = 0;
        }
    }

    /**
     * A tile with its effects: sliding tiles move in from where they were, new tiles grow, merged
     * tiles pop once the slide ends.
     */
    private void drawCell(Canvas canvas, Tile tile, int r, int c) {
        float scale = 1;
        boolean sliding = false;
        for (Animation a : game.effectManager.getCell(r, c)) {
            float progress = (float) Math.min(1, a.getProgress());
            if (a.getType() == Game.SLIDE) {
                sliding = true;
            } else if (a.getType() == Game.SPAWN) {
                // A new tile grows from nothing: at progress 0.5 it is drawn at half size.
                scale = progress;
            } else if (a.hasStarted()) {
                // The pop waits until the merge effect has started. It then swells to 1.2 times at
                // progress 0.5 and returns to 1 at the end.
                scale = 1 + 0.2f * (float) Math.sin(Math.PI * progress);
            }
        }
        if (!sliding) {
            drawTile(canvas, tile.getValue(), r, c, scale);
            return;
        }
        // A merged cell first shows the tile that was waiting there, at half the merged value and
        // fixed in place, while the incoming tile slides over it.
        if (game.board.mergedArray[r][c] != null) {
            drawTile(canvas, tile.getValue() / 2, r, c, 1);
        }
        for (Animation a : game.effectManager.getCell(r, c)) {
            if (a.getType() == Game.SLIDE) {
                float progress = (float) Math.min(1, a.getProgress());
                // Interpolates from the stored start cell to this cell, showing the value from
                // before the merge. A slide from column 0 to column 3 at progress 0.5 is drawn at
                // column 1.5.
                drawTile(canvas, a.frames[2], a.frames[0] + (r - a.frames[0]) * progress,
                        a.frames[1] + (c - a.frames[1]) * progress, 1);
            }
        }
    }

    private void drawTile(Canvas canvas, int value, float row, float col, float scale) {
        float cell = getWidth() / (float) game.board.array[0].length;
        // A half side of 0.44 of a cell leaves a gap of 0.12 cell between neighbouring tiles at
        // full scale.
        float half = cell * 0.44f * scale;
        float x = (col + 0.5f) * cell;
        float y = (row + 0.5f) * cell;
        rect.set(x - half, y - half, x + half, y + half);
        // The colour index is the value's power of two: 2 gives 1, 2048 gives 11, and anything
        // from 4096 up uses the last colour. 0 has 32 trailing zeros, which % 32 turns into index
        // 0, the empty-cell colour.
        paint.setColor(TILE_COLORS[Math.min(Integer.numberOfTrailingZeros(value) % 32,
                TILE_COLORS.length - 1)]);
        canvas.drawRoundRect(rect, half / 6, half / 6, paint);
        if (value > 0) {
            paint.setColor(value <= 4 ? DARK_TEXT : LIGHT_TEXT);
            // Text shrinks as digits grow: full size below 100, 0.8 for three digits, 0.6 from
            // 1000 on.
            paint.setTextSize(half * (value < 100 ? 1f : value < 1000 ? 0.8f : 0.6f));
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyphs are centred on y.
            canvas.drawText(String.valueOf(value), x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    /**
     * A swipe moves like the d-pad: 0 up, 1 right, 2 down, 3 left.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY() - topOffset;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = x - downX;
            float dy = y - downY;
            // The swipe must travel more than a tenth of the board width along its longer axis.
            // Shorter touches start no move.
            if (Math.max(Math.abs(dx), Math.abs(dy)) > getWidth() / 10f) {
                // The longer axis decides the direction: dx 30 and dy 190 is a downward swipe,
                // direction 2.
                game.move(Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 1 : 3) : (dy > 0 ? 2 : 0));
            }
        }
        return true;
    }
}
