/*
 * Measures wall-clock milliseconds across start, pause and resume, reporting the live count while
 * running and the frozen total otherwise.
 */
package com.quaroria.highquality.util;

import com.nvp.util.TimeUtils;

public class ElapsedTimer {

    public ElapsedTimer(){
        startTime = 0L;
        running = false;
        accumulatedTime = 0L;
    }

    private long startTime;
    private boolean running;
    private long accumulatedTime;

    public void start() {
        startTime = System.currentTimeMillis();
        running = true;
    }

    public void stop() {
        if (running) {
            accumulatedTime = System.currentTimeMillis() - startTime;
        }
        running = false;
    }

    public void pause(){
        running = false;
        accumulatedTime = System.currentTimeMillis() - startTime;
    }

    public void resume(){
        running = true;
        // Moving startTime back by the stored total lets getElapsed keep counting from where pause
        // left off; e.g. 5000 ms stored and a resume at clock 20000 gives startTime 15000.
        startTime = System.currentTimeMillis() - accumulatedTime;
    }

    public long getElapsed() {
        return running ? System.currentTimeMillis() - startTime : accumulatedTime;
    }

    public String toString(){
        return TimeUtils.formatDuration(getElapsed(), 1);
    }

}
