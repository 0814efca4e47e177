/*
 * Binds each question of a tab to a row showing the question text, the user's answer and the
 * optimal answer. Both answer texts are formatted by AnswerUtil. The user's answer is colored by
 * the question's risk type. Tapping the row's edit icon hands that question to
 * OnDetailsTabCallback.
 */
package de.galvotia.combat.screen.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.details.model.DetailsModel;
import de.galvotia.combat.util.AnswerUtil;
import de.galvotia.combat.view.FontTextView;

import java.util.List;

public class DetailsTabAdapter extends RecyclerView.Adapter<DetailsTabAdapter.VHItem> {

    private OnDetailsTabCallback mCallback;
    private List<DetailsModel.DetailQuestions> mQuestionsBeen;

    public DetailsTabAdapter(List<DetailsModel.DetailQuestions> questionsBeen, OnDetailsTabCallback callback) {
        this.mQuestionsBeen = questionsBeen;
        this.mCallback = callback;
    }

    @Override
    public VHItem onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.details_tab_item, parent, false);
        return new VHItem(view);
    }

    @Override
    public void onBindViewHolder(DetailsTabAdapter.VHItem holder, int position) {
        final DetailsModel.DetailQuestions questionsBean = getItem(position);
        if (questionsBean != null) {
            holder.bindData(questionsBean);
            // The listener is set again on each bind, so a recycled holder reports the question it
            // now shows, not an earlier one.
            holder.imEdit.setOnClickListener(view -> mCallback.onEditDetails(view, questionsBean));
        }
    }

    private DetailsModel.DetailQuestions getItem(int position) {
        return mQuestionsBeen.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        if (mQuestionsBeen == null) {
            return 0;
        }
        return mQuestionsBeen.size();
    }

    class VHItem extends RecyclerView.ViewHolder {

        private ImageView imEdit;
        private FontTextView title, yourAnswer, yourAnswerBackground, optimalAnswer;


        VHItem(final View itemView) {
            super(itemView);
            imEdit = itemView.findViewById(R.id.im_edit);
            title = itemView.findViewById(R.id.title);
            yourAnswer = itemView.findViewById(R.id.your_answer);
            yourAnswerBackground = itemView.findViewById(R.id.your_answer_background);
            optimalAnswer = itemView.findViewById(R.id.optimal_answer);
        }

        /**
         * Every field is set on each bind, so nothing from a recycled row's earlier question
         * remains.
         */
        private void bindData(final DetailsModel.DetailQuestions detailQuestions) {
            title.setText(detailQuestions.getQuestion());
            yourAnswer.setText(AnswerUtil.getYourAnswerValue(detailQuestions));
            setRisk(itemView.getContext(), detailQuestions, yourAnswerBackground);
            optimalAnswer.setText(AnswerUtil.getAnswerOptimalValue(detailQuestions));
        }
    }

    /**
     * Maps risk type 3 to low, 2 to medium, 1 to high and 0 to very high. Any other value gets
     * the layout's text color, also on a recycled holder.
     */
    private void setRisk(Context context, DetailsModel.DetailQuestions detailQuestions, FontTextView yourAnswerBackground) {
        // Starting from the default means a recycled row that showed a risk color gets reset when
        // none of the risk types match.
        int color = R.color.textColor;

        if (detailQuestions.getRiskType() == DetailsModel.LOW_RISK) {
            color = R.color.low_risk;
        } else if (detailQuestions.getRiskType() == DetailsModel.MEDIUM_RISK) {
            color = R.color.medium_risk;
        } else if (detailQuestions.getRiskType() == DetailsModel.HIGH_RISK) {
            color = R.color.high_risk;
        } else if (detailQuestions.getRiskType() == DetailsModel.VERY_HIGH_RISK) {
            color = R.color.very_high_risk;
        }

        // ContextCompat turns the color resource into a color value for this context before it is
        // applied.
        yourAnswerBackground
                .setTextColor(ContextCompat
                        .getColor(context, color));
    }

    /**
     * Implemented by DetailsTabFragment, which opens the edit popup for the given question.
     */
    public interface OnDetailsTabCallback {
        void onEditDetails(View view, DetailsModel.DetailQuestions questionsBeen);
    }
}
