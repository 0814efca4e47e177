/*
 * Marker view shown over a highlighted bubble. The constructor binds six text views in the
 * inflated layout. refreshContent fills them from the ScoreArrayBean the entry carries, turning
 * four scores into a risk band label and background color through setRiskType. getOffset shifts
 * the marker so its bottom-right corner sits on the touched point.
 */
package de.galvotia.combat.screen.sites.view;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.sites.response.BubbleChartResponse;
import de.galvotia.combat.view.FontTextView;

public class PopupView extends MarkerView {

  FontTextView title;
  FontTextView internal;
  FontTextView external;
  FontTextView location;
  FontTextView managment;
  FontTextView date;

  private Context mContext;
  private MPPointF mOffset;

  public PopupView(Context context, int layoutResource) {
    super(context, layoutResource);

    this.mContext = context;

    title = findViewById(R.id.title);
    internal = findViewById(R.id.internal);
    external = findViewById(R.id.external);
    location = findViewById(R.id.location);
    managment = findViewById(R.id.managment);
    date = findViewById(R.id.date);
  }

  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    // Entry data must be a ScoreArrayBean or null; any other type throws ClassCastException.
    BubbleChartResponse.ScoreArrayBean scoreArray = (BubbleChartResponse.ScoreArrayBean) e.getData();
    // With no data the views keep whatever the previous entry put in them.
    if (scoreArray != null) {
      title.setText(scoreArray.getShow_id());

      setRiskType(scoreArray.getX(), internal);
      setRiskType(scoreArray.getY(), external);
      setRiskType(scoreArray.getRelative_risk(), managment);
      setRiskType(scoreArray.getLocation(), location);
      date.setText(scoreArray.getDate());
    }

    // The superclass call comes last so the marker is measured and laid out with the new texts.
    super.refreshContent(e, highlight);
  }

  /**
   * Bands: 0–25 low, 26–50 medium, 51–75 high, 76–100 very high. Outside 0–100 the text is empty
   * and the background is white.
   */
  private void setRiskType(int value, FontTextView textView) {
    String text = "";
    int color = Color.WHITE;

    if (value >= 0 && value <= 25) {
      text = mContext.getString(R.string.farm_sites_low_risk);
      color = ContextCompat.getColor(mContext, R.color.low_risk);
    } else if (value > 25 && value <= 50) {
      text = mContext.getString(R.string.farm_sites_medium_risk);
      color = ContextCompat.getColor(mContext, R.color.medium_risk);
    } else if (value > 50 && value <= 75) {
      text = mContext.getString(R.string.farm_sites_high_risk);
      color = ContextCompat.getColor(mContext, R.color.high_risk);
    } else if (value > 75 && value <= 100) {
      text = mContext.getString(R.string.farm_sites_very_high_risk);
      color = ContextCompat.getColor(mContext, R.color.very_high_risk);
    }

    // Background and text are both written on every call, so a reused marker never shows a band
    // from an earlier entry.
    textView.setBackgroundColor(color);
    textView.setText(text);
  }

  @Override
  public MPPointF getOffset() {
    // The offset is taken from the size at the first call and then reused, so later size changes
    // do not move it.
    if (mOffset == null) mOffset = new MPPointF(-getWidth(), -getHeight());
    return this.mOffset;
  }
}
