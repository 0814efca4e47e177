/*
 * Builds one pager page per questions model: a title in the form page, "of", page count, name, and
 * a list of that page's questions driven by QuestionsPageItemAdapter. Footer taps on each page
 * reach the caller's callback, with the page position added to next-page. Page views are added to
 * the container when instantiated and removed when destroyed, and each view serves as its own key
 * object.
 */
package de.galvotia.combat.screen.questions.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.questions.model.QuestionsModel;
import de.galvotia.combat.view.CustomDividerItemDecoration;
import de.galvotia.combat.view.FontTextView;

import java.util.List;

public class QuestionsPagerAdapter extends PagerAdapter {
  private Context mContext;
  private LayoutInflater mLayoutInflater;
  private List<QuestionsModel> mQuestionsModels;
  private OnQuestionsPagerCallback mCallback;

  public QuestionsPagerAdapter(Context context, List<QuestionsModel> questionsModels, OnQuestionsPagerCallback callback) {
    this.mContext = context;
    this.mQuestionsModels = questionsModels;
    mCallback = callback;
    mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return mQuestionsModels.size();
  }

  private QuestionsModel getItem(int position) {
    return getItems().get(position);
  }

  private List<QuestionsModel> getItems() {
    return mQuestionsModels;
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // instantiateItem returns the page view itself as the key, so identity comparison is enough.
    return view == object;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, final int position) {


    // Inflated without attaching; addView below attaches it once it is filled.
    @SuppressLint("InflateParams") View v = mLayoutInflater.inflate(R.layout.questions_item, container, false);


    QuestionsModel QuestionsModel = getItem(position);
    if (QuestionsModel != null) {
      FontTextView questionTitle = v.findViewById(R.id.question_title);
      // For page 2 of 5 named "Health" this shows "2 <of> 5 - Health", where the middle word comes
      // from resources.
      questionTitle.setText(QuestionsModel.getPage()
          + " " + mContext.getString(R.string.questions_of) + " "
          + QuestionsModel.getCountOfPages() + " - " + QuestionsModel.getName());
      RecyclerView recyclerView = v.findViewById(R.id.list);
      recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
      // The view is newly inflated each time, so decorations never pile up on one list.
      recyclerView.addItemDecoration(new CustomDividerItemDecoration(mContext));
      recyclerView.setHasFixedSize(true);
      // The last-page flag decides whether the footer reads done or next page.
      recyclerView.setAdapter(new QuestionsPageItemAdapter(mContext, QuestionsModel.getQuestions(), isLastPage(position), new QuestionsPageItemAdapter.OnQuestionsPageCallback() {
                @Override
                public void onNextPage() {
                  // The captured position tells the caller which page's next button was pressed.
                  mCallback.onNextPage(position);
                }

                @Override
                public void onPrint() {
                  mCallback.onPrint();
                }
              }));
    }

    container.addView(v);
    return v;
  }

  private boolean isLastPage(int position) {
    // With three models, only position 2 counts as last; an empty list makes every position count.
    return position >= getCount() - 1;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    // The cast requires the root of questions_item to be a CoordinatorLayout.
    container.removeView((CoordinatorLayout) object);
  }

  public interface OnQuestionsPagerCallback {
    void onNextPage(int position);

    void onPrint();
  }
}
