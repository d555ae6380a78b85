package tabs;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter over TabItems. getItem(position) gives the page's fragment: the one the pager
 * shows once it has been made (or restored by the FragmentManager), so callers can reach the
 * shown page through it.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final TabItems items;
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public TabPagerAdapter(FragmentManager fm, TabItems items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = pages.get(position);
        if (fragment == null) {
            fragment = items.get(position).instantiate(position);
            pages.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            pages.put(position, (Fragment) item);
        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }
}
