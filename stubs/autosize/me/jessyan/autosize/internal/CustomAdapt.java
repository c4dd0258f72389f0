/** Stand-in for AndroidAutoSize 1.1.x (not served): an activity's own design size for adaptation. */
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
