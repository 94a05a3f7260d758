/*
 * Keeps timed animations either in one list per cell of a rows-by-cols grid or, for position (-1,
 * -1), in a shared list, with a running count of all live ones. addEffect stores an animation,
 * update advances every animation by the same step and drops finished ones, and isActive polls
 * that count. clear empties everything at once.
 */
package com.zalvivex.plus2048new;

import java.lang.reflect.Array;
import java.util.ArrayList;

/*
	 Class for managing effects on grid.
	 keeps the order the animation was added
	 calling update() each interval will automatically remove expired animations.
*/

public class EffectManager {

    public final ArrayList<Animation> effects = new ArrayList<>();
    private final ArrayList<Animation>[][] grid;
    private int count = 0;
    private boolean wasActive = false;

    @SuppressWarnings("unchecked")
    public EffectManager(int rows, int cols) {
        // Java cannot create a generic array directly, so reflection builds the rows-by-cols array
        // and each slot gets its own list.
        grid = (ArrayList<Animation>[][]) Array.newInstance(ArrayList.class, rows, cols);
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                grid[row][col] = new ArrayList<>();
            }
        }
    }

    /*
	 effect = animation.
	 row, col = -1, -1 for an effect not bound to a cell.
	 type = effect id.
	 duration = how long will animation last.
	 delay = delay.
	 frames = information for animation.
	 */
    public void addEffect(int row, int col, int type, long duration, long delay, int[] frames) {
        Animation a = new Animation(row, col, type, duration, delay, frames);
        // Only the exact pair (-1, -1) goes to the shared list; any other out-of-range pair throws
        // on the grid index.
        if(row == -1 && col == -1)
            effects.add(a);
        else
            grid[row][col].add(a);
        count++;
    }

    public void update(long dt) {
        ArrayList<Animation> remove = new ArrayList<>();
        for (Animation a : effects) {
            a.advance(dt);
            if (a.isDone()) {
                remove.add(a);
                count--;
            }
        }
        for (ArrayList<Animation>[] column : grid) {
            for (ArrayList<Animation> cell : column) {
                for (Animation a : cell) {
                    a.advance(dt);
                    if (a.isDone()) {
                        remove.add(a);
                        count--;
                    }
                }
            }
        }
        // Removal waits until both loops finish, because removing from a list during for-each
        // iteration throws ConcurrentModificationException.
        for (Animation a : remove) {
            removeEffect(a);
        }
    }

    public boolean isActive() {
        // Stays true for one more call after the count reaches zero: with the count going from 1
        // to 0, calls return true, true, then false.
        if (count != 0) {
            wasActive = true;
            return true;
        } else if (wasActive) {
            wasActive = false;
            return true;
        } else {
            return false;
        }
    }

    public ArrayList<Animation> getCell(int row, int col) {
        return grid[row][col];
    }

    public void clear() {
        for (ArrayList<Animation>[] column : grid) {
            for (ArrayList<Animation> cell : column) {
                cell.clear();
            }
        }
        effects.clear();
        count = 0;
    }

    private void removeEffect(Animation a) {
        if(a.getRow() == -1 && a.getCol() == -1)
            effects.remove(a);
        else
            grid[a.getRow()][a.getCol()].remove(a);
    }

}
