// Plain stand-in for the Ginshell Bong bracelet SDK (not on Maven Central): the wearer's gender.
package cn.ginshell.sdk.model;

public enum Gender {
    MALE, FEMALE
}
