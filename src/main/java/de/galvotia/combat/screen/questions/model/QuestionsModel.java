/*
 * Holds one page of a questionnaire dimension for the questions screen: the dimension's id and
 * name, how many pages that dimension has, this page's own number and the Questions shown on it.
 * Each nested Questions keeps the server's answer fields as strings, plus two derived ints, a risk
 * level and the index of the chosen option, which are both -1 until set. Both classes implement
 * Parcelable, and each Parcel constructor reads its fields in exactly the order its writeToParcel
 * writes them, so the two must always be changed together.
 */
package de.galvotia.combat.screen.questions.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import de.galvotia.combat.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionsModel implements Parcelable {
  private int questionId;
  private String name;
  /**
   * Page total of the owning dimension, so every model built from the same dimension carries the
   * same value, whereas page is this model's own number.
   */
  private int countOfPages;
  private int page;
  private List<Questions> questions;

  public QuestionsModel() {

  }

  /**
   * Reads questionId, name, countOfPages and page in the order writeToParcel writes them;
   * questions starts as a new empty list and takes nothing from the Parcel.
   */
  protected QuestionsModel(Parcel in) {
    questionId = in.readInt();
    name = in.readString();
    countOfPages = in.readInt();
    questions = new ArrayList<>();
    page = in.readInt();
  }

  public int getQuestionId() {
    return questionId;
  }

  public void setQuestionId(int questionId) {
    this.questionId = questionId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getCountOfPages() {
    return countOfPages;
  }

  public void setCountOfPages(int countOfPages) {
    this.countOfPages = countOfPages;
  }

  public int getPage() {
    return page;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public List<Questions> getQuestions() {
    return questions;
  }

  public void setQuestions(List<Questions> questions) {
    this.questions = questions;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(questionId);
    dest.writeString(name);
    dest.writeInt(countOfPages);
    dest.writeInt(page);
  }

  public static final Creator<QuestionsModel> CREATOR = new Creator<QuestionsModel>() {
    @Override
    public QuestionsModel createFromParcel(Parcel in) {
      return new QuestionsModel(in);
    }

    @Override
    public QuestionsModel[] newArray(int size) {
      return new QuestionsModel[size];
    }
  };

  /**
   * One question on a page; sort, weight and both answer fields stay as the strings the server
   * sent, with no numeric conversion.
   */
  public static class Questions implements Parcelable {
    private String id;
    private String sort;
    private String question;
    private String type;
    private String weight;
    private String answerOptimal;
    private String answerValue;
    private String date;
    /**
     * Risk level derived by setRiskType from the chosen option's score, from 0 for very high to 3
     * for low; -1 means no level has been set.
     */
    private int riskType = -1;
    /**
     * Position of the checked option within answersOptionsModels, or -1 while no option matches
     * the stored answer.
     */
    private int selectedIndex = -1;
    private List<AnswersOptionsModel> answersOptionsModels;

    public Questions() {

    }

    protected Questions(Parcel in) {
      id = in.readString();
      sort = in.readString();
      question = in.readString();
      type = in.readString();
      weight = in.readString();
      riskType = in.readInt();
      answerOptimal = in.readString();
      answerValue = in.readString();
      selectedIndex = in.readInt();
      date = in.readString();
      answersOptionsModels = new ArrayList<>();
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getSort() {
      return sort;
    }

    public void setSort(String sort) {
      this.sort = sort;
    }

    public String getQuestion() {
      return question;
    }

    public void setQuestion(String question) {
      this.question = question;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public int getRiskType() {
      return riskType;
    }

    /**
     * Maps a numeric score string to a risk level: 0 gives 3, 1 or 2 give 2, 3 or 4 give 1,
     * anything above 4 gives 0, and a negative number gives -1. For example, "3" yields 1, which
     * getRiskTypeString shows as high risk. A null score changes nothing, and text that is not an
     * integer also leaves riskType as it was, because the parse exception is caught and only
     * printed.
     */
    public void setRiskType(String score) {
      if (score != null) {
        try {
          int s = Integer.valueOf(score);
          if (s == 0) {
            riskType = 3;
          } else if (s == 1 || s == 2) {
            riskType = 2;
          } else if (s == 3 || s == 4) {
            riskType = 1;
          } else if (s > 4) {
            riskType = 0;
          } else {
            riskType = -1;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    /**
     * Turns riskType into its localized label from the string resources; -1, or any value outside
     * 0 to 3, returns an empty string.
     */
    public String getRiskTypeString(Context context) {
      switch (riskType) {
        case 0:
          return context.getString(R.string.details_very_high_risk);
        case 1:
          return context.getString(R.string.details_high_risk);
        case 2:
          return context.getString(R.string.details_medium_risk);
        case 3:
          return context.getString(R.string.details_low_risk);
        default:
          return "";
      }
    }

    public String getWeight() {
      return weight;
    }

    public void setWeight(String weight) {
      this.weight = weight;
    }

    public String getAnswerOptimal() {
      return answerOptimal;
    }

    public void setAnswerOptimal(String answerOptimal) {
      this.answerOptimal = answerOptimal;
    }

    public String getAnswerValue() {
      return answerValue;
    }

    public void setAnswerValue(String answerValue) {
      this.answerValue = answerValue;
    }

    public String getDate() {
      return date;
    }

    public void setDate(String date) {
      this.date = date;
    }

    public int getSelectedIndex() {
      return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
      this.selectedIndex = selectedIndex;
    }

    public List<AnswersOptionsModel> getAnswersOptionsModels() {
      return answersOptionsModels;
    }

    public void setAnswersOptionsModels(List<AnswersOptionsModel> answersOptionsModels) {
      this.answersOptionsModels = answersOptionsModels;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(id);
      dest.writeString(sort);
      dest.writeString(question);
      dest.writeString(type);
      dest.writeString(weight);
      dest.writeInt(riskType);
      dest.writeString(answerOptimal);
      dest.writeString(answerValue);
      dest.writeInt(selectedIndex);
      dest.writeString(date);
    }

    public static final Creator<Questions> CREATOR = new Creator<Questions>() {
      @Override
      public Questions createFromParcel(Parcel in) {
        return new Questions(in);
      }

      @Override
      public Questions[] newArray(int size) {
        return new Questions[size];
      }
    };
  }

}
