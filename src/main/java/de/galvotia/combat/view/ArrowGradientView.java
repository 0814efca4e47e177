/*
 * Inflates the arrow_gradient layout into this LinearLayout and keeps references to its gradient
 * image, down arrow and bubble settings button. The XML constructors read bubbleSettingsVisible
 * first; initUI then inflates the children, applies that visibility and wires the settings click
 * to an optional callback. Callers move the arrow sideways and reach the gradient view through the
 * public methods.
 */
package de.galvotia.combat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.galvotia.combat.R;

public class ArrowGradientView extends LinearLayout {

  public static final int ALL_DATA = 0;
  public static final int ALL_MY_DATA = 1;

  private GradientImageView imGradient;
  private ImageView imDownArrow;
  private LinearLayout imBubbleSettings;

  private OnArrowGradientCallback mCallback;
  private boolean isVisible;

  public interface OnArrowGradientCallback {
    void onBubbleSettings();
  }

  public void setCallback(OnArrowGradientCallback mCallback) {
    this.mCallback = mCallback;
  }

  public ArrowGradientView(Context context) {
    super(context);
    // initView is skipped here, so isVisible keeps its false default and the bubble settings
    // button starts GONE.
    initUI();
  }

  public ArrowGradientView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // initView must run before initUI, because initUI reads isVisible to show or hide the settings
    // button.
    initView(attrs);
    initUI();
  }

  public ArrowGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(attrs);
    initUI();
  }

  public ArrowGradientView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(attrs);
    initUI();
  }

  private void initView(AttributeSet attrs) {
    TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ArrowGradientView, 0, 0);
    try {
      // Defaults to true when the attribute is absent from the XML.
      isVisible = a.getBoolean(R.styleable.ArrowGradientView_bubbleSettingsVisible, true);
    } finally {
      a.recycle();
    }
  }

  private void initUI() {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing this as the root attaches the inflated children to this view, so the returned view
    // is this layout itself.
    View itemView = inflater.inflate(R.layout.arrow_gradient, this);
    imBubbleSettings = itemView.findViewById(R.id.im_bubble_settings);
    imBubbleSettings.setVisibility(isVisible ? VISIBLE : GONE);
    imDownArrow = itemView.findViewById(R.id.im_down_arrow);
    imGradient = itemView.findViewById(R.id.im_gradient);
    onBubbleInfoListener();
  }

  private void onBubbleInfoListener() {
    imBubbleSettings.setOnClickListener(view -> {
      // Clicks before setCallback, or after it is given null, are ignored.
      if (mCallback != null)
        mCallback.onBubbleSettings();
    });
  }

  public void showTooltip() {
  }

  public GradientImageView getImGradient() {
    return imGradient;
  }

  public void setTranslationXDownArrow(float value) {
    imDownArrow.setTranslationX(value);
  }

}
