// Plain stand-in for the Ginshell Bong bracelet SDK (not on Maven Central): the kind of an activity block; getTypeInt() is its code (the order below).
package cn.ginshell.sdk.model;

public enum SportType {
    NotWear, Charge, LightSleep, DeepSleep, WakeUp, Quiet, NoBongExercise, Walk, Vehicle, WarmUp, SportWalk, Run,
    Exercise, Swim, Bicycle, Fitness, Badminton, Other, ManualSwim, GpsRun, GpsCycle, GpsClimbing, Blank, SportTrain;

    public int getTypeInt() {
        return ordinal();
    }
}
