package com.zalvivex.plus2048new;

/*
	Cell - simple class for something that has a position on the grid.
	Used by animations.
 */

public class Cell {

    private int row;
    private int col;
    /**
     * Row and col of -1 mark an effect not tied to any grid cell.
     */
    public Cell(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public int getRow() {
        return row;
    }

    void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    void setCol(int col) {
        this.col = col;
    }
}
