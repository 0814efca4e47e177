/*
 * Builds a settings panel of three mutually exclusive checkboxes that show or hide bubble data
 * sets on a chart, then hands it to Dialogs.siteSettingsDialog. The target is a SitesView or a
 * PrintSitesView. Each checkbox change shows or hides the data set with a matching label, toggles
 * the target's average layout and its caption, and refreshes the chart. The caller's
 * OnBubbleSettingsCallback holds the checked states: it supplies them when the panel is built and
 * when a row is clicked, and it is told of every change. Each toggle has one helper per target
 * type, and the two bodies are identical.
 */
package de.galvotia.combat.screen.sites.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.printer.view.PrintSitesView;
import de.galvotia.combat.screen.register.response.AccountsResponse;
import de.galvotia.combat.view.Dialogs;

import java.util.List;

public class BubbleSettingsView {

    /**
     * All the work happens in the constructor and the object keeps no fields, so the listeners
     * capture the context, target view, account data and callback.
     */
    public BubbleSettingsView(Context context, Object view, AccountsResponse data, OnBubbleSettingsCallback callback) {
        super();
        initUI(context, view, data, callback);
    }

    private void initUI(Context context, Object view, AccountsResponse data, OnBubbleSettingsCallback callback) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If the system inflater or the inflated view is null, nothing is built and no dialog is
        // requested.
        if (layoutInflater != null) {
            View bubbleView = layoutInflater.inflate(R.layout.bubble_settings, null);

            if (bubbleView != null) {
                AppCompatCheckBox checkAllData = bubbleView.findViewById(R.id.check_all_data);
                // The initial states are restored before any listener is attached, so restoring
                // them neither touches the chart nor calls onSetChecked.
                checkAllData.setChecked(callback.onGetChecked(TYPE.ALL_DATA));
                AppCompatCheckBox checkAllMyData = bubbleView.findViewById(R.id.check_all_my_data);
                checkAllMyData.setChecked(callback.onGetChecked(TYPE.ALL_MY_DATA));
                AppCompatCheckBox checkAllMyCountry = bubbleView.findViewById(R.id.check_all_my_country);
                checkAllMyCountry.setChecked(callback.onGetChecked(TYPE.ALL_COUNTRY_DATA));

                // Checking one box first unchecks the other two. Each of those that was checked
                // runs its own listener, which hides its data set, makes the average layout
                // invisible if its set is present, and reports false. Only after that is this
                // box's set shown, so the layout ends visible with this box's caption. Running the
                // chart step before the unchecking would leave the layout hidden.
                checkAllData.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        checkAllMyData.setChecked(false);
                        checkAllMyCountry.setChecked(false);
                    }

                    // For any other target type the chart is left untouched, but the callback is
                    // still told of the change.
                    if (view instanceof SitesView) {
                        checkedAllData(isChecked, (SitesView) view);
                    } else if (view instanceof PrintSitesView) {
                        checkedAllData(isChecked, (PrintSitesView) view);
                    }

                    callback.onSetChecked(TYPE.ALL_DATA, isChecked);
                });

                checkAllMyData.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        checkAllData.setChecked(false);
                        checkAllMyCountry.setChecked(false);
                    }

                    if (view instanceof SitesView) {
                        checkedAllMyData(isChecked, (SitesView) view, data);
                    } else if (view instanceof PrintSitesView) {
                        checkedAllMyData(isChecked, (PrintSitesView) view, data);
                    }

                    callback.onSetChecked(TYPE.ALL_MY_DATA, isChecked);
                });

                checkAllMyCountry.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        checkAllData.setChecked(false);
                        checkAllMyData.setChecked(false);
                    }

                    if (view instanceof SitesView) {
                        checkedAllMyCountry(isChecked, (SitesView) view);
                    } else if (view instanceof PrintSitesView) {
                        checkedAllMyCountry(isChecked, (PrintSitesView) view);
                    }

                    callback.onSetChecked(TYPE.ALL_COUNTRY_DATA, isChecked);
                });

                RelativeLayout layoutAllData = bubbleView.findViewById(R.id.layout_all_data);
                // Sets the box to the opposite of the callback's stored state, not of the box
                // itself, so the row acts as a toggle only if onGetChecked returns what
                // onSetChecked last stored.
                layoutAllData.setOnClickListener(v -> checkAllData.setChecked(!callback.onGetChecked(TYPE.ALL_DATA)));
                RelativeLayout layoutAllMyData = bubbleView.findViewById(R.id.layout_all_my_data);
                layoutAllMyData.setOnClickListener(v -> checkAllMyData.setChecked(!callback.onGetChecked(TYPE.ALL_MY_DATA)));
                RelativeLayout layoutAllMyCountry = bubbleView.findViewById(R.id.layout_all_my_country);
                layoutAllMyCountry.setOnClickListener(v -> checkAllMyCountry.setChecked(!callback.onGetChecked(TYPE.ALL_COUNTRY_DATA)));

                // The panel is handed over fully wired, with its listeners still attached to the
                // checkboxes.
                Dialogs.siteSettingsDialog(context, bubbleView);
            }
        }
    }

    /**
     * Walks every data set of the chart and acts on each one labelled all_score: its visibility
     * follows isChecked, and the average layout is either shown with the all-data caption or made
     * invisible. The caption is set only when the layout goes from not visible to visible, so a
     * layout that is already visible keeps its previous caption. A chart with no data returns
     * without changes; if no label matches, the chart is still refreshed.
     */
    private void checkedAllData(boolean isChecked, SitesView view) {
        BubbleData bubbleData = view.getBubbleChart().getBubbleData();

        if (bubbleData != null) {
            List<IBubbleDataSet> dataSets = bubbleData.getDataSets();

            if (dataSets != null) {
                for (IBubbleDataSet dataSet : dataSets) {
                    // Any number of sets with this label are toggled alike, and the layout steps
                    // repeat for each one.
                    if (dataSet.getLabel().equals("all_score")) {
                        dataSet.setVisible(isChecked);

                        if (isChecked) {
                            if (view.getAverageLayout().getVisibility() != View.VISIBLE) {
                                view.getAverageLayout().setVisibility(View.VISIBLE);
                                view.getAllData().setText(R.string.farm_sites_against_all_data_in_system);
                            }
                        } else {
                            // INVISIBLE rather than GONE keeps the layout's space, so the
                            // surrounding views do not shift.
                            if (view.getAverageLayout().getVisibility() != View.INVISIBLE) {
                                view.getAverageLayout().setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                // notifyDataSetChanged recomputes the chart from its data and invalidate schedules
                // a redraw; both run once after the loop, even when no set matched.
                view.getBubbleChart().notifyDataSetChanged();
                view.getBubbleChart().invalidate();
            }
        }
    }

    /**
     * Same steps as the SitesView variant, applied to the print view's chart, average layout and
     * caption.
     */
    private void checkedAllData(boolean isChecked, PrintSitesView view) {
        BubbleData bubbleData = view.getBubbleChart().getBubbleData();

        if (bubbleData != null) {
            List<IBubbleDataSet> dataSets = bubbleData.getDataSets();

            if (dataSets != null) {
                for (IBubbleDataSet dataSet : dataSets) {
                    if (dataSet.getLabel().equals("all_score")) {
                        dataSet.setVisible(isChecked);

                        if (isChecked) {
                            if (view.getAverageLayout().getVisibility() != View.VISIBLE) {
                                view.getAverageLayout().setVisibility(View.VISIBLE);
                                view.getAllData().setText(R.string.farm_sites_against_all_data_in_system);
                            }
                        } else {
                            if (view.getAverageLayout().getVisibility() != View.INVISIBLE) {
                                view.getAverageLayout().setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                view.getBubbleChart().notifyDataSetChanged();
                view.getBubbleChart().invalidate();
            }
        }
    }

    /**
     * The set matched is the one whose label equals data.getUser_id(); otherwise the steps and
     * caption handling are those of checkedAllData, with the all-my-data caption.
     */
    private void checkedAllMyData(boolean isChecked, SitesView view, AccountsResponse data) {
        BubbleData bubbleData = view.getBubbleChart().getBubbleData();

        if (bubbleData != null) {
            List<IBubbleDataSet> dataSets = bubbleData.getDataSets();

            if (dataSets != null) {
                for (IBubbleDataSet dataSet : dataSets) {
                    if (dataSet.getLabel().equals(data.getUser_id())) {
                        dataSet.setVisible(isChecked);

                        if (isChecked) {
                            if (view.getAverageLayout().getVisibility() != View.VISIBLE) {
                                view.getAverageLayout().setVisibility(View.VISIBLE);
                                view.getAllData().setText(R.string.farm_sites_against_all_my_data);
                            }
                        } else {
                            if (view.getAverageLayout().getVisibility() != View.INVISIBLE) {
                                view.getAverageLayout().setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                view.getBubbleChart().notifyDataSetChanged();
                view.getBubbleChart().invalidate();
            }
        }
    }

    /**
     * Print-view counterpart of the user-id match above.
     */
    private void checkedAllMyData(boolean isChecked, PrintSitesView view, AccountsResponse data) {
        BubbleData bubbleData = view.getBubbleChart().getBubbleData();

        if (bubbleData != null) {
            List<IBubbleDataSet> dataSets = bubbleData.getDataSets();

            if (dataSets != null) {
                for (IBubbleDataSet dataSet : dataSets) {
                    if (dataSet.getLabel().equals(data.getUser_id())) {
                        dataSet.setVisible(isChecked);

                        if (isChecked) {
                            if (view.getAverageLayout().getVisibility() != View.VISIBLE) {
                                view.getAverageLayout().setVisibility(View.VISIBLE);
                                view.getAllData().setText(R.string.farm_sites_against_all_my_data);
                            }
                        } else {
                            if (view.getAverageLayout().getVisibility() != View.INVISIBLE) {
                                view.getAverageLayout().setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                view.getBubbleChart().notifyDataSetChanged();
                view.getBubbleChart().invalidate();
            }
        }
    }

    /**
     * Same pattern for the data set labelled all_my_country, with the my-country caption.
     */
    private void checkedAllMyCountry(boolean isChecked, SitesView view) {
        BubbleData bubbleData = view.getBubbleChart().getBubbleData();

        if (bubbleData != null) {
            List<IBubbleDataSet> dataSets = bubbleData.getDataSets();

            if (dataSets != null) {
                for (IBubbleDataSet dataSet : dataSets) {
                    // Matching goes through equals, so it is exact and case-sensitive, and a set
                    // labelled any other way is never toggled.
                    if (dataSet.getLabel().equals("all_my_country")) {
                        dataSet.setVisible(isChecked);

                        if (isChecked) {
                            if (view.getAverageLayout().getVisibility() != View.VISIBLE) {
                                view.getAverageLayout().setVisibility(View.VISIBLE);
                                view.getAllData().setText(R.string.farm_sites_against_all_my_country);
                            }
                        } else {
                            if (view.getAverageLayout().getVisibility() != View.INVISIBLE) {
                                view.getAverageLayout().setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                view.getBubbleChart().notifyDataSetChanged();
                view.getBubbleChart().invalidate();
            }
        }
    }

    /**
     * Print-view counterpart of the my-country helper, applied to the print view's chart.
     */
    private void checkedAllMyCountry(boolean isChecked, PrintSitesView view) {
        BubbleData bubbleData = view.getBubbleChart().getBubbleData();

        if (bubbleData != null) {
            List<IBubbleDataSet> dataSets = bubbleData.getDataSets();

            if (dataSets != null) {
                for (IBubbleDataSet dataSet : dataSets) {
                    if (dataSet.getLabel().equals("all_my_country")) {
                        dataSet.setVisible(isChecked);

                        if (isChecked) {
                            if (view.getAverageLayout().getVisibility() != View.VISIBLE) {
                                view.getAverageLayout().setVisibility(View.VISIBLE);
                                view.getAllData().setText(R.string.farm_sites_against_all_my_country);
                            }
                        } else {
                            if (view.getAverageLayout().getVisibility() != View.INVISIBLE) {
                                view.getAverageLayout().setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                view.getBubbleChart().notifyDataSetChanged();
                view.getBubbleChart().invalidate();
            }
        }
    }

    /**
     * Implemented by the caller, which owns the three checked states. onSetChecked comes after the
     * chart is updated, and it is also called for boxes that were unchecked as a side effect of
     * checking another.
     */
    public interface OnBubbleSettingsCallback {
        void onSetChecked(TYPE type, boolean isChecked);

        boolean onGetChecked(TYPE type);
    }

    /**
     * One constant per checkbox: ALL_DATA for the all-data box, ALL_MY_DATA for the my-data box
     * and ALL_COUNTRY_DATA for the my-country box.
     */
    public enum TYPE {
        ALL_DATA,
        ALL_MY_DATA,
        ALL_COUNTRY_DATA
    }
}
