/** Stand-in for ARProxy (JitPack, not served): builds an intent, starts it for a result from a
 *  headless fragment added to the activity, and hands the result to an OnResultListener. */
package com.simple.proxy;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class ARProxy {
    private final FragmentActivity activity;
    private Intent intent = new Intent();

    private ARProxy(FragmentActivity activity) {
        this.activity = activity;
    }

    public static ARProxy with(FragmentActivity activity) {
        return new ARProxy(activity);
    }

    public ARProxy navTo(Class<?> target) {
        intent.setClass(activity, target);
        return this;
    }

    public ARProxy putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    /** Adds the extras of {@code other}; with no target set yet, {@code other} itself is started. */
    public ARProxy putExtras(Intent other) {
        if (intent.getComponent() == null) {
            Intent merged = new Intent(other);
            merged.putExtras(intent);
            intent = merged;
        } else {
            intent.putExtras(other);
        }
        return this;
    }

    public void getResult(int requestCode, OnResultListener listener) {
        ResultFragment fragment = new ResultFragment();
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "ARProxy:" + requestCode)
                .commitNowAllowingStateLoss();
        fragment.startActivityForResult(intent, requestCode);
    }

    public static class ResultFragment extends Fragment {
        OnResultListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (listener != null) listener.onActivityResult(requestCode, resultCode, data);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
