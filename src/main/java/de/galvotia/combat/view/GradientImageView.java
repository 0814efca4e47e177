/*
 * An image view that shows a horizontal color strip: the ic_palitra_new mipmap by default, or
 * whatever gradientDrawable names. It maps a position from 0 to 100 along the bitmap's width
 * either to the color of a pixel or to an x coordinate. Both lookups cast the current drawable to
 * BitmapDrawable, so the image must be a bitmap.
 */
package de.galvotia.combat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.github.mikephil.charting.utils.ColorTemplate;

import de.galvotia.combat.R;

public class GradientImageView extends AppCompatImageView {

    public GradientImageView(Context context) {
        super(context);
        initUI(null);
    }

    public GradientImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(attrs);
    }

    public GradientImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(attrs);
    }

    private void initUI(AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, the default mipmap resource is
        // used.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.GradientImageView, 0, 0);
        try {
            setImage(a.getResourceId(R.styleable.GradientImageView_gradientDrawable, R.mipmap.ic_palitra_new));
        } finally {
            a.recycle();
        }
    }

    private void setImage(int drawable) {
        setImageResource(drawable);
    }

    /**
     * Clamps location to 99 so the x index stays inside the bitmap, then samples the middle row.
     * For a bitmap 500 px wide, location 40 reads x = 40 * 5 = 200, and location 100 reads x = 99
     * * 5 = 495.
     */
    public int getLocationColor(float location) {
        float firstOrientationX;
        if (location >= 100)
            firstOrientationX = 99;
        else
            firstOrientationX = location;
        int defaultColor = Color.BLACK;
        Bitmap bitmap = ((BitmapDrawable) getDrawable().getCurrent()).getBitmap();
        if (bitmap != null) {
            // The pixel is turned into a hex string and parsed back into a color int by
            // ColorTemplate.rgb.
            String hexColor = Integer.toHexString(bitmap.getPixel((int) (firstOrientationX * (bitmap.getWidth() / 100F)), (int) (bitmap.getHeight() / 2F)));
            return ColorTemplate.rgb(hexColor);

        } else return defaultColor;
    }

    public int getBlackColor() {
        return Color.BLACK;
    }

    public int getWhiteColor() {
        return Color.WHITE;
    }


    /**
     * Uses the same clamp and scaling as getLocationColor but returns the x coordinate, or 0 when
     * there is no bitmap. The result is in bitmap pixels, not view pixels.
     */
    public float getXFromLocation(float location) {
        float firstOrientationX;
        if (location >= 100)
            firstOrientationX = 99;
        else
            firstOrientationX = location;
        float x = 0;
        Bitmap bitmap = ((BitmapDrawable) getDrawable().getCurrent()).getBitmap();
        if (bitmap != null) {
            x = (firstOrientationX * (bitmap.getWidth() / 100F));
        }
        return x;
    }
}
