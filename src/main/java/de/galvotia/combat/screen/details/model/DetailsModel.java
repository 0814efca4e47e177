/*
 * Holds one questionnaire dimension as Android Parcelable data: its id, its name and a flat list
 * of its questions. Each question keeps its text and metadata, the chosen and optimal answers, an
 * optional list of answer options and a risk level derived from the chosen option's score. The
 * three nested classes each parcel their own fields. The nested lists go through writeList, so
 * each element is written by its own writeToParcel and rebuilt by its CREATOR. In every Parcel
 * constructor the read order must match the write order in writeToParcel exactly.
 */
package de.galvotia.combat.screen.details.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import de.galvotia.combat.R;

import java.util.ArrayList;
import java.util.List;

public class DetailsModel implements Parcelable {

    /**
     * The risk constants run in reverse: a smaller number means a higher risk, so 0 is the highest
     * level and 3 the lowest. The value -1 is used elsewhere to mean no level.
     */
    public static final int VERY_HIGH_RISK = 0;
    public static final int HIGH_RISK = 1;
    public static final int MEDIUM_RISK = 2;
    public static final int LOW_RISK = 3;
    /**
     * Rebuilds a model from a parcel written by writeToParcel. Android looks this field up by
     * name, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<DetailsModel> CREATOR = new Parcelable.Creator<DetailsModel>() {
        @Override
        public DetailsModel createFromParcel(Parcel source) {
            return new DetailsModel(source);
        }

        @Override
        public DetailsModel[] newArray(int size) {
            return new DetailsModel[size];
        }
    };
    private int id;
    private String name;
    /**
     * Holds the questions from all pages of the dimension, in page order. It stays null when the
     * parser builds the model from a dimension with no pages.
     */
    private List<DetailQuestions> questionsList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DetailQuestions> getQuestionsList() {
        return questionsList;
    }

    public void setQuestionsList(List<DetailQuestions> questionsList) {
        this.questionsList = questionsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, then name, then the question list. The Parcel constructor reads them back in this
     * same order, so any field added here must be added there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeList(this.questionsList);
    }

    public DetailsModel() {

    }

    protected DetailsModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // readList fills a list it is given rather than returning one, so an empty list is created
        // first. Elements are resolved with the nested class's class loader.
        this.questionsList = new ArrayList<DetailQuestions>();
        in.readList(this.questionsList, DetailQuestions.class.getClassLoader());
    }

    public static class DetailQuestions implements Parcelable {

        public static final Creator<DetailQuestions> CREATOR = new Creator<DetailQuestions>() {
            @Override
            public DetailQuestions createFromParcel(Parcel source) {
                return new DetailQuestions(source);
            }

            @Override
            public DetailQuestions[] newArray(int size) {
                return new DetailQuestions[size];
            }
        };
        private String id;
        private String sort;
        private String question;
        private String type;
        private String weight;
        /**
         * -1 means no risk level. It stays -1 until setRiskType maps a score, and
         * getRiskTypeString turns it into an empty string.
         */
        private int riskType = -1;
        private List<AnswerOptions> answerOptions;
        /**
         * -1 means no option is selected. Only setSelectedIndex changes it.
         */
        private int selectedIndex = -1;
        private String answerOptimal;
        private String answerValue;

        public DetailQuestions() {

        }

        /**
         * The field order mirrors writeToParcel, including the two ints placed between strings.
         * Swapping any pair would shift every later value.
         */
        protected DetailQuestions(Parcel in) {
            this.id = in.readString();
            this.sort = in.readString();
            this.question = in.readString();
            this.type = in.readString();
            this.weight = in.readString();
            this.riskType = in.readInt();
            this.answerOptimal = in.readString();
            this.answerValue = in.readString();
            this.selectedIndex = in.readInt();
            this.answerOptions = new ArrayList<AnswerOptions>();
            in.readList(this.answerOptions, AnswerOptions.class.getClassLoader());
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

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        /**
         * Looks up the localized label for the current risk level. Any value outside 0 to 3,
         * including the default -1, yields an empty string.
         */
        public String getRiskTypeString(final Context context) {
            switch (getRiskType()) {
                case VERY_HIGH_RISK:
                    return context.getString(R.string.details_very_high_risk);
                case HIGH_RISK:
                    return context.getString(R.string.details_high_risk);
                case MEDIUM_RISK:
                    return context.getString(R.string.details_medium_risk);
                case LOW_RISK:
                    return context.getString(R.string.details_low_risk);
                default:
                    return "";
            }
        }

        public int getRiskType() {
            return riskType;
        }

        /**
         * Converts an answer score, given as text, into one of the risk constants. 0 gives
         * LOW_RISK, 1 or 2 give MEDIUM_RISK, 3 or 4 give HIGH_RISK, anything above 4 gives
         * VERY_HIGH_RISK, and negative values give -1. For example "4" gives HIGH_RISK, which is
         * 1. A null score, or text Integer.valueOf cannot parse such as "2.5", leaves the current
         * value unchanged; the parse failure is only printed.
         */
        public void setRiskType(final String score) {
            if (null != score) {
                try {
                    final int value = Integer.valueOf(score);
                    switch (value) {
                        case 0:
                            riskType = LOW_RISK;
                            break;
                        case 1:
                        case 2:
                            riskType = MEDIUM_RISK;
                            break;
                        case 3:
                        case 4:
                            riskType = HIGH_RISK;
                            break;
                        default:
                            if (value > 4) {
                                riskType = VERY_HIGH_RISK;
                            } else riskType = -1;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public String getAnswerValue() {
            return answerValue;
        }

        public String getAnswerOptimal() {
            return answerOptimal;
        }

        public void setAnswerOptimal(String answerOptimal) {
            this.answerOptimal = answerOptimal;
        }

        public void setAnswerValue(String answerValue) {
            this.answerValue = answerValue;
        }

        public List<AnswerOptions> getAnswerOptions() {
            return answerOptions;
        }

        public void setAnswerOptions(List<AnswerOptions> answerOptions) {
            this.answerOptions = answerOptions;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.sort);
            dest.writeString(this.question);
            dest.writeString(this.type);
            dest.writeString(this.weight);
            dest.writeInt(this.riskType);
            dest.writeString(this.answerOptimal);
            dest.writeString(this.answerValue);
            dest.writeInt(this.selectedIndex);
            dest.writeList(this.answerOptions);
        }


        /**
         * One selectable answer. Its score is kept as text, and it is what setRiskType receives
         * when this option is the chosen one.
         */
        public static class AnswerOptions implements Parcelable {

            public static final Creator<AnswerOptions> CREATOR = new Creator<AnswerOptions>() {
                @Override
                public AnswerOptions createFromParcel(Parcel source) {
                    return new AnswerOptions(source);
                }

                @Override
                public AnswerOptions[] newArray(int size) {
                    return new AnswerOptions[size];
                }
            };
            private String id;
            private String text;
            private String score;
            /**
             * This flag is parcelled with the other fields, but the parser never sets it, so
             * options built there start unchecked.
             */
            private boolean isChecked;


            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.text);
                dest.writeString(this.score);
                // The flag travels as one byte, 1 or 0, and the constructor reads any nonzero byte
                // back as true.
                dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
            }

            public AnswerOptions() {
            }

            protected AnswerOptions(Parcel in) {
                this.id = in.readString();
                this.text = in.readString();
                this.score = in.readString();
                this.isChecked = in.readByte() != 0;
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }

}
