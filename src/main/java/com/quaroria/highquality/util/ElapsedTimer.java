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
        running = false;
    }

    public void pause(){
        running = false;
        accumulatedTime = System.currentTimeMillis() - startTime;
    }

    public void resume(){
        running = true;
        startTime = System.currentTimeMillis() - accumulatedTime;
    }

    public long getElapsed() {
        return System.currentTimeMillis() - startTime;
    }

    public String toString(){
        return TimeUtils.formatDuration(getElapsed(), 1);
    }

}
