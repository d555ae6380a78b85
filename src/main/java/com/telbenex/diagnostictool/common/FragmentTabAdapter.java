/*
 * Shows one tab's fragment at a time inside a container view. It hides the previously shown
 * fragment, then shows an existing fragment found by tag or creates one from the tab's fragment
 * class. Because tags combine the container id and the position, each tab's fragment is created
 * once and then reused. currentFragment tracks what is visible, so the next switch knows what to
 * hide.
 */
package com.telbenex.diagnostictool.common;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import org.devio.hi.ui.tab.bottom.HiTabBottomInfo;

public class FragmentTabAdapter {

    //fragment管理器
    public FragmentManager fragmentManager;

    //标签列表
    public List<HiTabBottomInfo<?>> tabInfos;

    //当前显示的fragment
    public Fragment currentFragment;


    public FragmentTabAdapter(FragmentManager fragmentManager, List<HiTabBottomInfo<?>> tabInfos) {
        this.fragmentManager = fragmentManager;
        this.tabInfos = tabInfos;
    }

    /**
     * Builds the fragment through newInstance on the tab's class. If that throws, the stack trace
     * is printed and null is returned.
     */
    public Fragment createFragment(int position) {
        Fragment fragment = null;
        try {
            fragment = tabInfos.get(position).fragment.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public void switchTo(View container, int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        // tag由容器id和位置组成，用于复用已添加的fragment
        String name = container.getId() + ":" + position;

        // For example, container id 2131 at position 1 looks up the tag 2131:1.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            fragment = createFragment(position);
            if (!fragment.isAdded()) {
                transaction.add(container.getId(), fragment, name);
            }
        }

        currentFragment = fragment;
        // Committing allowing state loss lets a switch run after the activity has saved its state,
        // but such a change may be missing when the state is restored.
        transaction.commitAllowingStateLoss();

    }



    public int getCount() {
        return tabInfos == null ? 0 : tabInfos.size();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
