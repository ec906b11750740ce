/*
 * getItemViewType reads each model's own view type, onCreateViewHolder maps the five type
 * constants to a layout and wires the click or switch handler once per holder, and
 * onBindViewHolder sets the enabled look and hands the model to the holder matching its class.
 * Handlers never keep a model: at event time getHolderModel looks up the row the holder shows now,
 * so a recycled holder reports its current row. The row models and the listeners are shared state
 * that all three steps read.
 */
package com.tallador.advancedlistcore.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallador.advancedlistcore.Model.SingleCheckBoxListItemData;
import com.tallador.advancedlistcore.Model.TurnViewListItemData;
import com.tallador.advancedlistcore.PublicInterface.AdvanceListModelInterface;
import com.tallador.advancedlistcore.PublicInterface.AdvancedListException;
import com.tallador.advancedlistcore.R;
import com.tallador.advancedlistcore.ViewHolder.CheckedTextViewListItemViewHolder;
import com.tallador.advancedlistcore.ViewHolder.OnlyTextViewHolder;
import com.tallador.advancedlistcore.ViewHolder.SingleCheckBoxListItemViewHolder;
import com.tallador.advancedlistcore.ViewHolder.SwitchListItemViewHolder;

import java.util.ArrayList;

/**
 * One adapter for every row kind; each model's view type picks its row. A disabled row is drawn
 * greyed and takes no click and no switch.
 */
public class AdvancedListAdapter<T extends AdvanceListModelInterface> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These must equal the types the models carry: SeparateItemData passes 0,
     * SingleCheckBoxListItemData 15, and TurnViewListItemData is built with 2 or 10; any other
     * value throws in onCreateViewHolder.
     */
    private static final int SEPARATE_ITEM_TYPE = 0;
    private static final int SWITCH_ITEM_TYPE = 2;
    private static final int CHECKED_TEXT_ITEM_TYPE = 10;
    private static final int ONLY_TEXT_ITEM_TYPE = 14;
    private static final int SINGLE_CHECKBOX_ITEM_TYPE = 15;
    /**
     * A disabled row is drawn at 40% opacity.
     */
    private static final float DISABLED_ITEM_ALPHA = 0.4f;

    /**
     * setList keeps the caller's list itself and getList returns that same object; only setList
     * calls notifyDataSetChanged.
     */
    private ArrayList<T> list;
    private OnItemClickListener<T> onItemClickListener;
    private OnCheckedChangeListener<SwitchListItemViewHolder, T> onCheckedChangeListener;

    public ArrayList<T> getList() {
        return list;
    }

    /**
     * A null list shows no rows.
     */
    public void setList(ArrayList<T> list) {
        this.list = list;
        // Every row is rebound, since no per-row change is worked out.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener<SwitchListItemViewHolder, T> onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, so a null list never reaches
        // this line.
        return list.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each layout is inflated with attachToRoot false, because the RecyclerView attaches the
        // row itself.
        switch (viewType) {
            // Header rows reuse OnlyTextViewHolder but get no click listener, which is why they
            // take no click.
            case SEPARATE_ITEM_TYPE:
                return new OnlyTextViewHolder(inflater.inflate(R.layout.advanced_separate_item_view, parent, false));
            case SWITCH_ITEM_TYPE:
                return createSwitchHolder(inflater.inflate(R.layout.advanced_switch_item_view, parent, false));
            case CHECKED_TEXT_ITEM_TYPE:
                return createCheckedTextHolder(inflater.inflate(R.layout.advanced_checked_text_item_view, parent, false));
            case ONLY_TEXT_ITEM_TYPE:
                OnlyTextViewHolder textHolder = new OnlyTextViewHolder(
                        inflater.inflate(R.layout.advanced_only_text_item_view, parent, false));
                // The listener is set once here rather than on each bind, so a recycled holder
                // never gains a second one.
                setReportItemClick(textHolder);
                return textHolder;
            case SINGLE_CHECKBOX_ITEM_TYPE:
                SingleCheckBoxListItemViewHolder menuHolder = new SingleCheckBoxListItemViewHolder(
                        inflater.inflate(R.layout.advanced_single_checkbox_item_view, parent, false));
                setReportItemClick(menuHolder);
                return menuHolder;
            default:
                // For example a TurnViewListItemData built with view type 3 ends here.
                throw new AdvancedListException("No row layout for view type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T model = list.get(position);
        boolean enable = model.getItemEnable();
        // Enabled state and alpha are set on every bind because a recycled holder may last have
        // shown a row in the other state; a row enabled again goes back to alpha 1.
        holder.itemView.setEnabled(enable);
        holder.itemView.setAlpha(enable ? 1f : DISABLED_ITEM_ALPHA);
        // The holder class was chosen from the view type, so a model whose class does not fit its
        // type throws below. OnlyTextViewHolder comes last and serves both type 0 and type 14,
        // showing only the title.
        if (holder instanceof SwitchListItemViewHolder) {
            ((SwitchListItemViewHolder) holder).setItemData(getTurnViewData(model));
        } else if (holder instanceof CheckedTextViewListItemViewHolder) {
            ((CheckedTextViewListItemViewHolder) holder).setItemData(getTurnViewData(model));
        } else if (holder instanceof SingleCheckBoxListItemViewHolder) {
            if (!(model instanceof SingleCheckBoxListItemData)) {
                throw new AdvancedListException("View type " + model.getViewType() + " needs a SingleCheckBoxListItemData");
            }
            ((SingleCheckBoxListItemViewHolder) holder).setItemData((SingleCheckBoxListItemData) model);
        } else if (holder instanceof OnlyTextViewHolder) {
            ((OnlyTextViewHolder) holder).setText(model.getTitleText());
        }
    }

    /**
     * Types 2 and 10 both need this model class; the view type is put in the message to show which
     * row broke the rule.
     */
    private TurnViewListItemData getTurnViewData(T model) {
        if (!(model instanceof TurnViewListItemData)) {
            throw new AdvancedListException("View type " + model.getViewType() + " needs a TurnViewListItemData");
        }
        return (TurnViewListItemData) model;
    }

    /**
     * The model of the holder's row, or null when the holder has no row now.
     */
    private T getHolderModel(RecyclerView.ViewHolder holder) {
        // getAdapterPosition is NO_POSITION while the holder's row is being removed or the data
        // set is pending a full change; an event in that window is dropped.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || list == null) {
            return null;
        }
        return list.get(position);
    }

    private void setReportItemClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                T model = getHolderModel(holder);
                // The model's flag is checked again, so a disabled row reports nothing even if a
                // click reaches its view.
                if (model != null && model.getItemEnable() && onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), model);
                }
            }
        });
    }

    /**
     * Check-mark rows: the tap goes to the whole row, not only to the mark.
     */
    private CheckedTextViewListItemViewHolder createCheckedTextHolder(View itemView) {
        final CheckedTextViewListItemViewHolder holder = new CheckedTextViewListItemViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                T model = getHolderModel(holder);
                if (model == null || !model.getItemEnable()) {
                    return;
                }
                // The listener runs first, so it still sees the row's old buttonStatus.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), model);
                }
                // A tap only ever sets the mark and the model's buttonStatus to true; nothing in
                // this handler clears them.
                holder.setItemClick(true);
            }
        });
        return holder;
    }

    private SwitchListItemViewHolder createSwitchHolder(View itemView) {
        final SwitchListItemViewHolder holder = new SwitchListItemViewHolder(itemView);
        // The listener goes through the holder so it can detach and reattach it while setting the
        // switch from code.
        holder.setOnSwitchChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                T model = getHolderModel(holder);
                if (model == null) {
                    return;
                }
                if (!model.getItemEnable()) {
                    // A switch flipped on a disabled row is flipped back silently and nothing is
                    // reported.
                    holder.setSwitchButtonToggle();
                    return;
                }
                // The model is updated before the listener runs, so the listener and any later
                // rebind see the new state.
                getTurnViewData(model).setButtonStatus(isChecked);
                if (onCheckedChangeListener != null) {
                    // The model's ID is passed as checkedId, so a listener can tell switches apart
                    // without looking at the position.
                    onCheckedChangeListener.OnCheckedChange(holder.getAdapterPosition(), holder, model,
                            model.getID(), buttonView, isChecked);
                }
            }
        });
        return holder;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T currentModel);
    }

    /**
     * Callers subclass this; setOnCheckedChangeListener fixes its holder type to
     * SwitchListItemViewHolder.
     */
    public abstract static class OnCheckedChangeListener<VH, T> {
        public abstract void OnCheckedChange(int position, VH holder, T currentModel, int checkedId,
                                             CompoundButton switchButton, boolean isChecked);
    }
}
