/*
 * Mutable progress record of one workout, shared in place between the service and its listener.
 * group counts from 1, and timeToEnd is in milliseconds.
 */
package com.fenrevel.fighterworkout.service;

public class TrainingState {

    public int type_id = 0;
    public int loops_left = 0;
    public int group = 1;
    public boolean isPrepare = true;
    public boolean isPause = false;
    /**
     * Not set by the six-argument constructor and not included in getString.
     */
    public boolean isPostPause;
    public long timeToEnd=0;


    public TrainingState() {
    }

    public TrainingState(int type_id, int loops_left, int group, boolean isPrepare, boolean isPause, long timeToEnd) {
        this.type_id = type_id;
        this.loops_left = loops_left;
        this.group = group;
        this.isPrepare = isPrepare;
        this.isPause = isPause;
        this.timeToEnd = timeToEnd;
    }

    public String getString() {
        return "type_id " + type_id +
                " loops_left " + loops_left +
                " group " + group +
                " isPrepare " + isPrepare +
                " isPause " + isPause +
                " timeToEnd " + timeToEnd;
    }
}
