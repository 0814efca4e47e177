/*
 * Supplies one DetailsTabFragment page per DetailsModel, titled with the model's name, and every
 * page gets the same site id.
 */
package de.galvotia.combat.screen.details.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.galvotia.combat.base.SmartFragmentStatePagerAdapter;
import de.galvotia.combat.screen.details.DetailsTabFragment;
import de.galvotia.combat.screen.details.model.DetailsModel;

import java.util.ArrayList;
import java.util.List;

public class DetailsPagerAdapter extends SmartFragmentStatePagerAdapter {

    private List<DetailsModel> mDetailsModels;
    private String mSiteId;

    /**
     * The list is stored as given, so count and titles follow any later changes made to it.
     */
    public DetailsPagerAdapter(FragmentManager fm, ArrayList<DetailsModel> detailsModels, String siteId) {
        super(fm);
        this.mDetailsModels = detailsModels;
        this.mSiteId = siteId;
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes mDetailsModels directly, so it must stay below getCount().
        return DetailsTabFragment.newInstance(mDetailsModels.get(position), mSiteId);
    }

    @Override
    public int getCount() {
        return mDetailsModels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitle(position);
    }

    private String pageTitle(int position) {
        return mDetailsModels.get(position).getName();
    }
}
