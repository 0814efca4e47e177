/*
 * A text view whose typeface can come from a font file in the assets fonts folder. The file is
 * named by the textFont XML attribute or set later through setFont. The view also has shortcuts
 * that toggle its visibility.
 */
package de.galvotia.combat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.galvotia.combat.R;

public class FontTextView extends AppCompatTextView {

    /**
     * Views created in code skip attribute reading, so they keep the default typeface until
     * setFont is called.
     */
    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextFont(attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextFont(attrs);
    }

    private void initTextFont(AttributeSet attrs) {
        // recycle() runs even if setFont throws.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FontTextView, 0, 0);
        try {
            setFont(a.getString(R.styleable.FontTextView_textFont));
        } finally {
            a.recycle();
        }
    }

    /**
     * A null name leaves the current typeface in place. A missing or unreadable asset is caught
     * and printed, so the view keeps its old font instead of throwing.
     */
    public void setFont(String font) {
        try {
            if (font != null) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
                setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike GONE.
     */
    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
