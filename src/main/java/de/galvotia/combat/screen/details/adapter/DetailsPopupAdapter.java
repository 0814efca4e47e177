/*
 * Shows a question's answer options as a single-choice list of checkboxes. The chosen position is
 * stored on the question object itself through setSelectedIndex. Tapping a row or its box changes
 * that position and rebinds every row. During binding, the selected row is checked and its id is
 * reported to the callback. While no position is selected (index -1), the row whose id equals the
 * saved answer is ticked instead.
 */
package de.galvotia.combat.screen.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.details.model.DetailsModel;

public class DetailsPopupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnDetailsPopupCallback mCallback;
    private DetailsModel.DetailQuestions mDetailQuestions;
    /**
     * Becomes true once the row matching the saved answer has been ticked. After that, while an
     * option is selected, only the selected index decides which row is checked.
     */
    private boolean mIsDefaultCheckValue;

    public DetailsPopupAdapter(DetailsModel.DetailQuestions detailQuestions, OnDetailsPopupCallback callback) {
        this.mDetailQuestions = detailQuestions;
        this.mCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.details_popup_item, parent, false);
        return new VHItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DetailsModel.DetailQuestions.AnswerOptions answerOptions = getItem(position);
        if (answerOptions != null) {
            final VHItem vhItem = (VHItem) holder;
            vhItem.bindData(answerOptions);
            // Example with options a, b, c, saved answer b and index -1: no row matches the index,
            // and the default check ticks b. Tapping c sets index 2. The rebind checks c and
            // reports "c", unticks b, and skips the default check because the flag is set and the
            // index is no longer -1.
            if (mDetailQuestions.getSelectedIndex() == position) {
                answerOptions.setChecked(true);
                // This reports on every bind of the selected row, so the popup's pending value
                // always matches the checked row.
                mCallback.onSetAnswerValue(answerOptions.getId());
            } else {
                answerOptions.setChecked(false);
            }
            // Setting the box on every bind clears stale ticks on recycled views.
            vhItem.checkBox.setChecked(answerOptions.isChecked());
            // The row and the box set the same index, so either tap selects. A full rebind is
            // needed so the previously checked row gets unticked.
            holder.itemView.setOnClickListener(v -> {
                setSelectedIndex(position);
                notifyDataSetChanged();
            });

            vhItem.checkBox.setOnClickListener(view -> {
                setSelectedIndex(position);
                notifyDataSetChanged();
            });
            // Until the saved answer's row is bound, and on every bind while no option is
            // selected, it is ticked. This only ticks the box and does not call the callback.
            if (!mIsDefaultCheckValue || mDetailQuestions.getSelectedIndex() == -1) {
                setDefaultCheckValue(vhItem, answerOptions);
            }
        }
    }

    private void setDefaultCheckValue(VHItem vhItem, DetailsModel.DetailQuestions.AnswerOptions answerOptions) {
        // Compares the option id with the saved answer, so options whose id does not equal the
        // saved value never get the default tick.
        if (answerOptions.getId().equals(mDetailQuestions.getAnswerValue())) {
            vhItem.checkBox.setChecked(true);
            mIsDefaultCheckValue = true;
        }
    }

    private void setSelectedIndex(int position) {
        mDetailQuestions.setSelectedIndex(position);
    }

    private DetailsModel.DetailQuestions.AnswerOptions getItem(int position) {
        return mDetailQuestions.getAnswerOptions().get(position);
    }

    @Override
    public int getItemCount() {
        // A null question shows an empty list. getItem has no matching guard.
        if (mDetailQuestions == null) {
            return 0;
        }
        return mDetailQuestions.getAnswerOptions().size();
    }

    private class VHItem extends RecyclerView.ViewHolder {

        private AppCompatCheckBox checkBox;
        private TextView subtitle;

        VHItem(final View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_subtitle);
            subtitle = itemView.findViewById(R.id.subtitle);
        }

        private void bindData(final DetailsModel.DetailQuestions.AnswerOptions answerOptions) {
            subtitle.setText(answerOptions.getText());
        }
    }

    /**
     * Called with the id of the option that is currently selected.
     */
    public interface OnDetailsPopupCallback {
        void onSetAnswerValue(String answerValue);
    }
}
