/*
 * Compound view that inflates the print-sites layout into itself, keeps references to its chart,
 * gradient bar, average panel, summary text and print button, and hands them to callers through
 * getters so they can fill in the data. Chart value selections and print-button clicks are both
 * forwarded to a single registered OnPrintSitesCallback, and both are dropped while none is set.
 * Every constructor runs initUI, so the child references are ready as soon as construction ends,
 * provided the inflater service was found.
 */
package de.galvotia.combat.screen.printer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import de.galvotia.combat.R;
import de.galvotia.combat.view.ArrowGradientView;
import de.galvotia.combat.view.CustomButtonView;
import de.galvotia.combat.view.FontTextView;
import de.galvotia.combat.view.GradientImageView;

public class PrintSitesView extends LinearLayout {

    RelativeLayout printView, averageLayout;
    FontTextView allData;
    BubbleChart bubbleChart;
    ArrowGradientView gradientView;
    CustomButtonView btnPrint;

    /**
     * Holds a single listener that each setOnPrintSitesCallback call replaces rather than adds to;
     * it may be null.
     */
    OnPrintSitesCallback mOnPrintSitesCallback;

    public interface OnPrintSitesCallback {
        void onValueSelected(Entry e, Highlight h);
        void onPrint();
    }

    public PrintSitesView(Context context) {
        super(context);
        initUI();
    }

    public PrintSitesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public PrintSitesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public PrintSitesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI();
    }

    /**
     * Inflates with this view as the root, so the layout's children become children of this
     * LinearLayout and findViewById can find them. If the inflater service is missing, nothing is
     * inflated and every child field stays null.
     */
    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.screen_print_sites, this);

            printView = findViewById(R.id.print_view);
            averageLayout = findViewById(R.id.layout_average);
            allData = findViewById(R.id.all_data);
            btnPrint = findViewById(R.id.btn_print);

            bubbleChart = findViewById(R.id.chart);
            // Only a selection is passed on; clearing the selection is ignored.
            bubbleChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    if (mOnPrintSitesCallback != null) {
                        mOnPrintSitesCallback.onValueSelected(e, h);
                    }
                }

                @Override
                public void onNothingSelected() {
                }
            });

            gradientView = findViewById(R.id.gradient_view);
            // The tooltip is shown as soon as the view is built, not on a later call.
            gradientView.showTooltip();

            setOnClickListeners();
        }
    }

    private void setOnClickListeners() {
        btnPrint.setOnClickListener(view -> {
            if (mOnPrintSitesCallback != null) {
                mOnPrintSitesCallback.onPrint();
            }
        });
    }

    public BubbleChart getBubbleChart() {
        return bubbleChart;
    }

    public ArrowGradientView getArrowGradientView() {
        return gradientView;
    }

    /**
     * Reaches into the gradient view for its image child, so gradientView must already have been
     * found by initUI.
     */
    public GradientImageView getGradientImageView() {
        return gradientView.getImGradient();
    }

    public RelativeLayout getAverageLayout() {
        return averageLayout;
    }

    public FontTextView getAllData() {
        return allData;
    }

    public RelativeLayout getPrintView() {
        return printView;
    }

    /**
     * Passing null turns off forwarding of both chart selections and print clicks.
     */
    public void setOnPrintSitesCallback(OnPrintSitesCallback onPrintSitesCallback) {
        this.mOnPrintSitesCallback = onPrintSitesCallback;
    }
}
