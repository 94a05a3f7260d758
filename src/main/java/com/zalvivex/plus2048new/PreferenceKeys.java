/*
 * Builds every key from one pattern: the size written twice, a space, then a name, so size 4 with
 * "score" gives "4x4 score". Only one dimension is taken, so the keys assume square boards and
 * callers pass the row count. The tile and merged prefixes end in a space so that a caller can
 * append a cell's row and column.
 */
package com.zalvivex.plus2048new;

/**
 * Keys of the saved game in the default SharedPreferences, namespaced by board size so each size
 * keeps its own game and high score.
 */
public class PreferenceKeys {

    private static String key(int size, String name) {
        return size + "x" + size + " " + name;
    }

    public static String highScoreKey(int size) {
        return key(size, "high score");
    }

    public static String rowsKey(int size) {
        return key(size, "rows");
    }

    public static String colsKey(int size) {
        return key(size, "cols");
    }

    /** Followed by "row col" of a tile. */
    public static String tileKeyPrefix(int size) {
        return key(size, "tile ");
    }

    /** Followed by "row col" of a merged tile. */
    public static String mergedKeyPrefix(int size) {
        return key(size, "merged ");
    }

    public static String startTimeKey(int size) {
        return key(size, "start time");
    }

    public static String lastTimeKey(int size) {
        return key(size, "last time");
    }

    public static String elapsedTimeKey(int size) {
        return key(size, "elapsed time");
    }

    public static String gameOverKey(int size) {
        return key(size, "game over");
    }

    public static String scoreKey(int size) {
        return key(size, "score");
    }

    public static String moveCountKey(int size) {
        return key(size, "move count");
    }
}
