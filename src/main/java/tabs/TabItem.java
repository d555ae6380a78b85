package tabs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import util.ArgumentUtils;

/**
 * One page of a TabPagerAdapter: its title and the fragment class shown under it.
 */
public class TabItem {
    private final CharSequence title;
    private final Class<? extends Fragment> fragmentClass;
    private final Bundle args;

    private TabItem(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle args) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public static TabItem of(CharSequence title, Class<? extends Fragment> fragmentClass) {
        return new TabItem(title, fragmentClass, new Bundle());
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * A new fragment of the page's class, with the page position in its arguments
     * (util.ArgumentUtils.getPosition).
     */
    public Fragment instantiate(int position) {
        Bundle bundle = new Bundle(args);
        ArgumentUtils.setPosition(bundle, position);
        try {
            Fragment fragment = fragmentClass.getDeclaredConstructor().newInstance();
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + fragmentClass.getName(), e);
        }
    }
}
