/*
 * Shows a list of sites as cards, each with a title, a public-event checkbox, details and combat
 * buttons, and a side panel that is slid into view with a horizontal translation. The field
 * mPositionSelected is the one selection state, and binding, tapping and removal all read or
 * change it. Tapping a site whose last_finished is "false" selects that row and redraws every row,
 * so only that card turns grey with its panel shown. Tapping any other site, the checkbox and the
 * buttons hand the work to the OnSitesCallback given at construction.
 */
package de.galvotia.combat.screen.sites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.sites.response.SitesResponse;
import de.galvotia.combat.util.PixelUtil;

import java.util.ArrayList;

public class SitesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list passed to the constructor is kept by reference, not copied, so removeItem changes
     * the caller's list as well.
     */
    private ArrayList<SitesResponse.SitesBean> mSitesBean;
    private Context mContext;
    /**
     * Adapter position of the selected unfinished site, or -1 when no row is selected.
     */
    private int mPositionSelected = -1;
    private OnSitesCallback mCallback;

    public SitesAdapter(Context mContext, ArrayList<SitesResponse.SitesBean> mSitesBean, OnSitesCallback mCallback) {
        this.mContext = mContext;
        this.mSitesBean = mSitesBean;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sites_item, parent, false);
        return new VHItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SitesResponse.SitesBean sitesBean = getItem(position);
        // The old listener is removed before setChecked because it still points to the bean this
        // recycled row showed last, and would otherwise be set to the new bean's checked state.
        if (sitesBean != null) {
            ((VHItem) holder).bindData(sitesBean);
            ((VHItem) holder).checkPublicEvent.setOnCheckedChangeListener(null);
            ((VHItem) holder).checkPublicEvent.setChecked(sitesBean.isChecked());
            // Recomputed on every bind, so when all rows are redrawn after a new tap the
            // previously selected bean falls back to false.
            sitesBean.setSelected(mPositionSelected == position);
            // Must run before swipeRightLayoutVisibility, which reads the visibility set here to
            // keep the checkbox hidden on unfinished sites.
            checkPublicEventVisibility(sitesBean, holder);
            detailsLayoutVisibility(sitesBean, holder);
            swipeRightLayoutVisibility(sitesBean, holder, position);

            ((VHItem) holder).checkPublicEvent.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The checked state is kept on the bean, so a later bind of this row restores it.
                sitesBean.setChecked(isChecked);
                mCallback.onCheckPublicEvent(sitesBean);
            });

            ((VHItem) holder).item.setOnClickListener(v -> itemClick(sitesBean, holder.getAdapterPosition()));

            ((VHItem) holder).item.setOnLongClickListener(v -> {
                mCallback.onItemLongClick(sitesBean);
                // Returns false, so the long press is not consumed.
                return false;
            });

            ((VHItem) holder).details.setOnClickListener(v ->
                    mCallback.onDetailsClick(sitesBean.getSite_id()));

            ((VHItem) holder).combat.setOnClickListener(v ->
                    mCallback.onCombatClick(sitesBean));

        }
    }

    /**
     * Both the position and the bean flag must match. For example, with row 2 selected, row 2 gets
     * the grey card, its panel at 0dp and its checkbox GONE, while every other row gets white, its
     * panel shifted 150dp and its checkbox shown.
     */
    private void swipeRightLayoutVisibility(SitesResponse.SitesBean sitesBean, RecyclerView.ViewHolder holder, int position) {
        if (mPositionSelected == position && sitesBean.isSelected()) {
            ((VHItem) holder).item.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.bottom_tab_default));
            ((VHItem) holder).swipeRightLayout.setTranslationX(PixelUtil.dpToPx(mContext, 0));
            ((VHItem) holder).checkPublicEvent.setVisibility(View.GONE);
        } else {
            ((VHItem) holder).item.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), android.R.color.white));
            ((VHItem) holder).swipeRightLayout.setTranslationX(PixelUtil.dpToPx(mContext, 150));
            // An INVISIBLE checkbox stays hidden, which keeps the state that
            // checkPublicEventVisibility set for unfinished sites.
            if (((VHItem) holder).checkPublicEvent.getVisibility() !=  View.INVISIBLE)
            ((VHItem) holder).checkPublicEvent.setVisibility(View.VISIBLE);
        }
    }

    private void checkPublicEventVisibility(SitesResponse.SitesBean sitesBean, RecyclerView.ViewHolder holder) {
        // Only the exact text "false" counts as unfinished. Any other value, "true" included,
        // counts as finished.
        if (sitesBean.getLast_finished().equals("false")) {
            ((VHItem) holder).checkPublicEvent.setVisibility(View.INVISIBLE);
        } else {
            ((VHItem) holder).checkPublicEvent.setVisibility(View.VISIBLE);
        }
    }

    private void detailsLayoutVisibility(SitesResponse.SitesBean sitesBean, RecyclerView.ViewHolder holder) {
        if (sitesBean.getLast_finished().equals("false")) {
            ((VHItem) holder).details.setVisibility(View.INVISIBLE);
        } else {
            ((VHItem) holder).details.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The position is the row's adapter position at the time of the tap.
     */
    private void itemClick(SitesResponse.SitesBean sitesBean, int position) {
        // Example: row 0 is selected and row 2, unfinished, is tapped. The field becomes 2, and
        // the full refresh rebinds row 0 white and row 2 grey. notifyItemChanged on one row would
        // leave row 0 grey.
        if (sitesBean.getLast_finished().equals("false")) {
            setPosition(position);
            notifyDataSetChanged();
        } else {
            // Finished sites never change the selection.
            mCallback.onItemClick(sitesBean.getSite_id(), position);
        }
    }

    /**
     * Only stores the position. The caller has to refresh the rows, and passing -1 clears the
     * selection.
     */
    public void setPosition(int position) {
        mPositionSelected = position;
    }

    private SitesResponse.SitesBean getItem(int position) {
        return mSitesBean.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mSitesBean == null ? 0 : mSitesBean.size();
    }

    public void removeItem(final SitesResponse.SitesBean site) {
        // indexOf finds the first element for which equals is true, so a bean that is not in the
        // list does nothing.
        final int index = mSitesBean.indexOf(site);
        if (index != -1) {
            mSitesBean.remove(index);
            // The selection follows its row: cleared when that row goes, moved up when one above goes
            if (mPositionSelected == index) mPositionSelected = -1;
            else if (mPositionSelected > index) mPositionSelected--;
            // Example: the selection is at 3 and row 1 is removed, so the selection becomes 2 and
            // points at the same site.
            notifyItemRemoved(index);
        }
    }

    /**
     * Events the adapter leaves to its host. onItemClick is reached only for finished sites.
     */
    public interface OnSitesCallback {

        void onCheckPublicEvent(SitesResponse.SitesBean sitesBean);

        void onItemClick(String site_id, int position);

        void onItemLongClick(SitesResponse.SitesBean sitesBean);

        void onDetailsClick(String site_id);

        void onCombatClick(SitesResponse.SitesBean sitesBean);
    }

    private class VHItem extends RecyclerView.ViewHolder {

        private CardView item;
        private TextView title;
        private LinearLayout swipeRightLayout;
        private RelativeLayout details, combat;
        private AppCompatCheckBox checkPublicEvent;


        VHItem(View view) {
            super(view);
            item = view.findViewById(R.id.item);
            title = view.findViewById(R.id.title);
            swipeRightLayout = view.findViewById(R.id.swipe_right_layout);
            details = view.findViewById(R.id.details);
            combat = view.findViewById(R.id.combat);
            checkPublicEvent = view.findViewById(R.id.check_public_event);

        }

        /**
         * Only the title comes from the bean here. Checkbox state and visibility are set in
         * onBindViewHolder.
         */
        void bindData(SitesResponse.SitesBean sitesBean) {
            title.setText(sitesBean.getName());
        }
    }
}
