// Stand-in for AndroidX's FragmentManager: adds and removes fragments through the framework
// FragmentManager, at once and allowing state loss.
package a.m.a;

import android.app.FragmentManager;

import androidx.fragment.app.Fragment;

public class i {
    private final FragmentManager manager;

    public i(FragmentManager manager) {
        this.manager = manager;
    }

    public void add(int containerViewId, Fragment fragment) {
        manager.beginTransaction().add(containerViewId, fragment).commitNowAllowingStateLoss();
    }

    public void remove(Fragment fragment) {
        manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
    }
}
