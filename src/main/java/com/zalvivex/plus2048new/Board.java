/*
 * Two grids of the same size: the live tiles, and the tiles made by merges in the current move.
 * Game clears the second before each move, and the view reads it to draw the tile lying under a
 * merge.
 */
package com.zalvivex.plus2048new;

/*
	Board - the tiles of the grid, indexed [row][col], null where a cell is empty.
 */

public class Board {

    public final Tile[][] array;
    /**
     * The tiles that merges made in the last move, so a tile merges once per move.
     */
    public final Tile[][] mergedArray;

    public Board(int rows, int cols) {
        array = new Tile[rows][cols];
        mergedArray = new Tile[rows][cols];
    }
}
