/*
 * Holds a grid position and a timer: advance adds elapsed time, and the animation reports whether
 * its delay has passed, its progress through the duration and whether it is done.
 */
package com.zalvivex.plus2048new;

/*
	 Class for some universal animation.
*/

class Animation extends Cell {

    public final int[] frames;
    private final int type;
    private final long duration;
    private final long delay;
    private long elapsed;
    public Animation(int row, int col, int type, long duration, long delay, int[] frames) {
        super(row, col);
        this.type = type;
        this.duration = duration;
        this.delay = delay;
        this.frames = frames;
    }

    public int getType() {
        return type;
    }

    public void advance(long dt) {
        elapsed += dt;
    }

    public boolean isDone() {
        return duration + delay < elapsed;
    }

    // get progress of animation between [0, 1]
    public double getProgress() {
        // Clamped below only. With delay 50, duration 100 and elapsed 75 the result is 0.25;
        // before the delay it is 0.
        return Math.max(0, 1.0 * (elapsed - delay) / duration);
    }

    public boolean hasStarted() {
        return elapsed >= delay;
    }
}
