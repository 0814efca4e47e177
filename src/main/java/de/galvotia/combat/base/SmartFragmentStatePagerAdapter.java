/*
 * FragmentStatePagerAdapter that records each fragment it instantiates in a SparseArray keyed by
 * page position, so callers can reach live pages through getRegisteredFragment. Entries are added
 * in instantiateItem and removed in destroyItem, so a lookup returns null for a position whose
 * page is not currently held.
 */
package de.galvotia.combat.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
  private SparseArray<Fragment> registeredFragments = new SparseArray<>();

  public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    registeredFragments.put(position, fragment);
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    registeredFragments.remove(position);
    super.destroyItem(container, position, object);
  }

  public Fragment getRegisteredFragment(int position) {
    return registeredFragments.get(position);
  }

}
