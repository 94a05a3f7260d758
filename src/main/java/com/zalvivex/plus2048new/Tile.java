/*
 * Adds a value that never changes to a Cell's row and column; moves create new Tiles instead of
 * changing one.
 */
package com.zalvivex.plus2048new;

/*
	Tile - a cell of the board with a value.
 */

public class Tile extends Cell {

    private final int value;

    public Tile(int row, int col, int value) {
        super(row, col);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
