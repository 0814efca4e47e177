/*
 * Renders the answer options of one question as checkbox rows and keeps one choice in that
 * question's selected index. Each bind derives a row's checked state from that index. A tap on the
 * row or its box stamps the question's date, moves the index and redraws every row, so the earlier
 * choice unchecks.
 */
package de.galvotia.combat.screen.questions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.questions.model.AnswersOptionsModel;
import de.galvotia.combat.screen.questions.model.QuestionsModel;
import de.galvotia.combat.screen.questions.response.QuestionsResponse;
import de.galvotia.combat.util.DateUtil;
import de.galvotia.combat.view.FontTextView;

public class AnswersAdapter extends RecyclerView.Adapter<AnswersAdapter.VHItem> {

  private Context mContext;
  private QuestionsModel.Questions mQuestions;
  /**
   * Latches true once a checked row has been bound and is never reset, so the default lookup runs
   * only until the first hit.
   */
  private boolean mIsDefaultChecked;

  public AnswersAdapter(Context context, QuestionsModel.Questions questions) {
    mContext = context;
    // The question is held by reference, so selections and dates written here land in the caller's
    // model.
    mQuestions = questions;
  }

  @NonNull
  @Override
  public VHItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    final View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.answers_item, parent, false);
    return new VHItem(view);
  }

  @Override
  public void onBindViewHolder(@NonNull final VHItem holder, int position) {
    final AnswersOptionsModel options = getItem(position);
    if (options != null) {
      holder.bindData(options);

      // Overwrites the option's stored flag from the question's index: with index 2, only the
      // third row ends up checked, whatever the options held before.
      options.setChecked(mQuestions.getSelectedIndex() == position);
      holder.checkbox.setChecked(options.isChecked());

      // The row and the checkbox run the same steps, so a tap anywhere on the row selects it.
      holder.itemView.setOnClickListener(
          view -> {
            mQuestions.setDate(
                DateUtil.getCurrentDate(
                    DateUtil.getNowDate(), mContext.getString(R.string.date_template_full)));
            setSelectedIndex(position);
            // A full refresh is needed because the previously chosen row must rebind to clear its
            // box; the captured position is reused, which holds while the option list keeps its
            // order.
            notifyDataSetChanged();
          });

      holder.checkbox.setOnClickListener(
          v -> {
            mQuestions.setDate(
                DateUtil.getCurrentDate(
                    DateUtil.getNowDate(), mContext.getString(R.string.date_template_full)));
            setSelectedIndex(position);
            notifyDataSetChanged();
          });

      // Skipped for every later bind once a checked row has latched the flag.
      if (!mIsDefaultChecked) {
        setDefaultChecked(holder, options, position);
      }
    }
  }

  /**
   * Acts only on an option already marked checked: it writes that position back as the selected
   * index and sets the latch.
   */
  private void setDefaultChecked(VHItem holder, AnswersOptionsModel options, int position) {
    if (options.isChecked()) {
      setSelectedIndex(position);
      holder.checkbox.setChecked(true);
      mIsDefaultChecked = true;
    }
  }

  private void setSelectedIndex(int position) {
    mQuestions.setSelectedIndex(position);
  }

  private AnswersOptionsModel getItem(int position) {
    // Reads the question's live option list, so the position must be below getItemCount.
    return mQuestions.getAnswersOptionsModels().get(position);
  }

  @Override
  public int getItemCount() {
    return mQuestions.getAnswersOptionsModels().size();
  }

  class VHItem extends RecyclerView.ViewHolder {

    private FontTextView answer;
    private AppCompatCheckBox checkbox;

    VHItem(View itemView) {
      super(itemView);
      answer = itemView.findViewById(R.id.answer);
      checkbox = itemView.findViewById(R.id.checkbox);
    }

    void bindData(final AnswersOptionsModel options) {
      answer.setText(options.getText());
    }

  }

  public interface OnAnswersCallback {
    void onItemClick(QuestionsResponse.DimensionsBean.PagesBean.QuestionsBean.AnswerOptionsArrayBean answer);
  }
}
