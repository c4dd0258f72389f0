/** Stand-in for AndroidAutoSize 1.1.x (not served): records the activities that opt out of adaptation. */
package me.jessyan.autosize.external;

import java.util.ArrayList;
import java.util.List;

public class ExternalAdaptManager {
    private final List<String> cancelAdaptList = new ArrayList<>();
    private boolean isRun;

    public synchronized ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        isRun = true;
        cancelAdaptList.add(targetClass.getCanonicalName());
        return this;
    }

    public boolean isCancelAdapt(Class<?> targetClass) {
        return isRun && cancelAdaptList.contains(targetClass.getCanonicalName());
    }

    public ExternalAdaptManager setRun(boolean run) {
        isRun = run;
        return this;
    }
}
