/*
 * Lists the questions of one page, numbered from 1, followed by a single footer row with a
 * next-or-done button and a print button. Radio questions get a nested AnswersAdapter over their
 * options. Input questions get a text field whose watcher writes every edit back into the question
 * with a fresh date. Footer taps go to OnQuestionsPageCallback, which the pager adapter supplies.
 */
package de.galvotia.combat.screen.questions.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.questions.model.QuestionsModel;
import de.galvotia.combat.util.DateUtil;
import de.galvotia.combat.view.CustomButtonView;

import java.util.List;

public class QuestionsPageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View type ids; getItemViewType returns only these two.
   */
  private static final int TYPE_ITEM = 1;
  private static final int TYPE_FOOTER = 2;

  private Context mContext;
  private List<QuestionsModel.Questions> mQuestionsBeen;
  /**
   * Chooses the footer label: done on the last page, next page otherwise.
   */
  private boolean mIsLastPage;
  private QuestionsPageItemAdapter.OnQuestionsPageCallback mCallback;

  QuestionsPageItemAdapter(Context context, List<QuestionsModel.Questions> questions, boolean isLastPage, OnQuestionsPageCallback callback) {
    mContext = context;
    mQuestionsBeen = questions;
    mIsLastPage = isLastPage;
    mCallback = callback;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == TYPE_FOOTER) {
      final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_item, parent, false);
      return new VHFooter(view);
    } else if (viewType == TYPE_ITEM) {
      final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.questions_page_item, parent, false);
      return new VHItem(view);
    }
    // getItemViewType yields only the two types above, so this line is not reached through it.
    return null;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof VHItem) {
      QuestionsModel.Questions question = getItem(position);
      // Numbering starts at 1, so position 0 shows as "1. " followed by the question text.
      if (question != null) ((VHItem) holder).bindData(question, position + 1);
    } else if (holder instanceof VHFooter) {
      VHFooter vhFooter = (VHFooter) holder;
      vhFooter.nextPage.setText(getFooterTitle());
      // Listeners are set on every bind, so a recycled footer calls the callback of this adapter.
      vhFooter.nextPage.setOnClickListener(v -> mCallback.onNextPage());
      vhFooter.print.setOnClickListener(v -> mCallback.onPrint());
    }
  }

  private String getFooterTitle() {
    return mIsLastPage ? mContext.getString(R.string.other_done) : mContext.getString(R.string.questions_next_page);
  }

  private QuestionsModel.Questions getItem(int position) {
    return mQuestionsBeen.get(position);
  }

  @Override
  public int getItemCount() {
    // One extra row for the footer: four questions give five rows, positions 0 to 3 for questions
    // and 4 for the footer.
    return mQuestionsBeen.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    return isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
  }

  private boolean isPositionFooter(int position) {
    // The footer sits at the index just past the last question.
    return position == mQuestionsBeen.size();
  }

  private class VHItem extends RecyclerView.ViewHolder {

    private LinearLayout inputLayout;
    private LinearLayout radioLayout;
    private TextView question;
    private AppCompatEditText edInput;
    private RecyclerView recyclerView;
    /**
     * The watcher of the input question this row shows; a new bind removes it first.
     */
    private TextWatcher watcher;

    VHItem(View itemView) {
      super(itemView);
      inputLayout = itemView.findViewById(R.id.layout_input);
      radioLayout = itemView.findViewById(R.id.layout_radio);
      question = itemView.findViewById(R.id.question);
      edInput = itemView.findViewById(R.id.ed_input);
      recyclerView = itemView.findViewById(R.id.list);

      recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
      // Each question row keeps its own vertical list for answer options.
      recyclerView.setHasFixedSize(true);
    }

    void bindData(final QuestionsModel.Questions questionsBean, int number) {
      question.setText(String.valueOf(number) + ". " + questionsBean.getQuestion());
      // Both layouts are toggled because rows are recycled; a type other than these two leaves the
      // visibility from the row's earlier bind.
      if (questionsBean.getType().equals("radio")) {
        inputLayout.setVisibility(View.GONE);
        radioLayout.setVisibility(View.VISIBLE);
        // A fresh AnswersAdapter per bind also starts with a cleared default-checked latch.
        recyclerView.setAdapter(new AnswersAdapter(itemView.getContext(), questionsBean));
      } else if (questionsBean.getType().equals("input")) {
        radioLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        // The watcher of an earlier bind goes first, so this setText writes no other question.
        edInput.removeTextChangedListener(watcher);
        edInput.setText(questionsBean.getAnswerValue());
        // The date is stamped on every bind of an input question, even when nothing is typed.
        questionsBean.setDate(
            DateUtil.getCurrentDate(
                    DateUtil.getNowDate(), mContext.getString(R.string.date_template_full)));
        // The watcher captures this bind's question, so edits reach only the question the row
        // shows now.
        watcher = new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) { }

          @Override
          public void afterTextChanged(Editable s) {
            try {
              // Each edit replaces the stored answer with the whole field text and restamps the
              // date.
              questionsBean.setAnswerValue(s.toString());
              questionsBean.setDate(
                      DateUtil.getCurrentDate(
                              DateUtil.getNowDate(),
                              mContext.getString(R.string.date_template_full)));
            } catch (Exception e) {
              // A failure is only printed; the field keeps the typed text even if the model missed
              // it.
              e.printStackTrace();
            }
          }
        };
        // Attached after setText, so filling the field from the model does not fire a write-back.
        edInput.addTextChangedListener(watcher);
      }
    }
  }

  /**
   * Holds the two footer buttons; their labels and listeners are set in onBindViewHolder.
   */
  class VHFooter extends RecyclerView.ViewHolder {

    private CustomButtonView nextPage;
    private CustomButtonView print;

    VHFooter(View itemView) {
      super(itemView);

      nextPage = itemView.findViewById(R.id.btn_next);
      print = itemView.findViewById(R.id.btn_print);
    }
  }

  /**
   * The pager adapter implements this and adds the page position to onNextPage.
   */
  public interface OnQuestionsPageCallback {
    void onNextPage();

    void onPrint();
  }
}
