package de.galvotia.combat.screen.questions.model;

/**
 * One option of a radio question: its id (the value sent as the answer), the question it belongs
 * to, its score, its text and whether it is the chosen one.
 */
public class AnswersOptionsModel {
  private String id;
  private String questionId;
  private String score;
  private String text;
  private boolean checked;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setQuestionId(String questionId) {
    this.questionId = questionId;
  }

  public String getScore() {
    return score;
  }

  public void setScore(String score) {
    this.score = score;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }
}
