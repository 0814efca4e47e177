/*
 * Lists a PrintModel's items in a RecyclerView as header rows and checkbox rows. getItemViewType
 * picks the row kind from each item, onCreateViewHolder inflates the matching layout, and the view
 * holders bind title and checked state. Ticks are written straight back into the model's items, so
 * the model the caller passed in holds the current choices.
 */
package de.galvotia.combat.screen.printer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.details.model.PrintModel;
import de.galvotia.combat.view.FontTextView;

public class PrintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private PrintModel mPrintModel;

  /**
   * Header is the default. Any position whose item is null or not marked as an item is drawn as a
   * header.
   */
  private static final int TYPE_HEADER = 0;
  private static final int TYPE_ITEM = 2;

  public PrintAdapter(PrintModel printModel) {
    mPrintModel = printModel;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView;

    if (viewType == TYPE_HEADER) {
      itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.print_header, parent, false);
      return new VHHeader(itemView);
    } else if (viewType == TYPE_ITEM) {
      itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.print_item, parent, false);
      return new VHItem(itemView);
    }

    // getItemViewType only returns the two constants above, so this return is not reached by its
    // types.
    return null;
  }

  @Override public int getItemViewType(int position) {

    if (mPrintModel != null && mPrintModel.getItems() != null) {
      PrintModel.Item item = mPrintModel.getItems().get(position);

      if (item != null && item.isItem()) {
        return TYPE_ITEM;
      }
    }
    return TYPE_HEADER;
  }

  /**
   * A null item binds nothing, so the recycled row keeps its previous contents.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    PrintModel.Item item = getItem(position);
    if (item != null) {
      if (holder.getItemViewType() == TYPE_HEADER) {
        VHHeader header = (VHHeader) holder;
        header.bindData(item);
      } else if (holder.getItemViewType() == TYPE_ITEM) {
        VHItem vhItem = (VHItem) holder;
        vhItem.bindData(item);
      }
    }
  }

  /**
   * No null checks are made here. This is reached only when getItemCount is above zero, which
   * requires a model and a list.
   */
  private PrintModel.Item getItem(int position) {
    return mPrintModel.getItems().get(position);
  }

  class VHHeader extends RecyclerView.ViewHolder {

    private FontTextView title;

    VHHeader(View itemView) {
      super(itemView);

      title = itemView.findViewById(R.id.title);
    }

    void bindData(PrintModel.Item item) {
      title.setText(item.getTitle());
    }
  }

  class VHItem extends RecyclerView.ViewHolder {

    private FontTextView title;
    private AppCompatCheckBox isChecked1, isChecked2;

    VHItem(View itemView) {
      super(itemView);

      title = itemView.findViewById(R.id.title);
      isChecked1 = itemView.findViewById(R.id.is_checked1);
      isChecked2 = itemView.findViewById(R.id.is_checked2);
    }

    void bindData(PrintModel.Item item) {
      title.setText(item.getTitle());

      if (item.getType() == PrintModel.TYPE.CATEGORY ||
          item.getType() == PrintModel.TYPE.RISK) {
        isChecked1.setVisibility(View.VISIBLE);
        isChecked2.setVisibility(View.INVISIBLE);

        // The listener is removed before setChecked. On a recycled holder, the old listener would
        // otherwise write this item's state into the item the row showed before.
        isChecked1.setOnCheckedChangeListener(null);
        isChecked1.setChecked(item.getChecked());
        isChecked1.setOnCheckedChangeListener((buttonView, isChecked) -> {
          item.setChecked(isChecked);
        });

        // Tapping the row changes the model, not the checkbox. notifyDataSetChanged redraws every
        // row so the box shows the new value.
        itemView.setOnClickListener(v -> {
          item.setChecked(!item.getChecked());

          notifyDataSetChanged();
        });
      } else if (item.getType() == PrintModel.TYPE.ALL_ANSWERS ||
          item.getType() == PrintModel.TYPE.OPTIMAL_ANSWERS) {
        isChecked1.setVisibility(View.INVISIBLE);
        isChecked2.setVisibility(View.VISIBLE);

        isChecked2.setOnCheckedChangeListener(null);
        isChecked2.setChecked(item.getChecked());
        isChecked2.setOnCheckedChangeListener((buttonView, isChecked) -> {
          item.setChecked(isChecked);
        });

        itemView.setOnClickListener(v -> {
          item.setChecked(!item.getChecked());

          notifyDataSetChanged();
        });
      }
    }
  }

  /**
   * Returns 0 when the model or its list is null, so no row is bound.
   */
  @Override public int getItemCount() {
    int count = 0;
    if (mPrintModel != null && mPrintModel.getItems() != null) {
      count += mPrintModel.getItems().size();
    }
    return count;
  }
}
