/*
 * Shows ItemState entries, each wrapping a ThemeColors, as small previews in a RecyclerView.
 * addItem appends one entry and notifies its insertion. onBindViewHolder paints the preview
 * background, a number key and an operator key from the theme's colours, and shows the selected
 * mark when the state is selected. A tap reports the holder's current position to the listener, if
 * one is set.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.download.ItemState;
import app.model.ThemeColors;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Theme previews for the themes grid: the theme's background with a number key and an operator
 * key in its colours, and a mark on the selected theme.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final LayoutInflater inflater;
    public final List<ItemState> items = new ArrayList<>();
    public OnItemClickListener listener;

    public ThemeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ItemState getItem(int position) {
        return items.get(position);
    }

    public void addItem(ItemState item) {
        items.add(item);
        // The inserted position is the new last index, so adding the fifth theme notifies position
        // 4.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(LayoutIds.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ItemState state = items.get(position);
        ThemeColors theme = state.getItem();
        // A null orientation gives a flat fill of backgroundColors[0], so the array needs at least
        // one entry. Otherwise all the colours become a GradientDrawable along that orientation;
        // TOP_BOTTOM with two colours fades from the first at the top to the second at the bottom.
        if (theme.getGradientOrientation() == null) {
            holder.preview.setBackgroundColor(theme.getBackgroundColors()[0]);
        } else {
            holder.preview.setBackground(new GradientDrawable(theme.getGradientOrientation(), theme.getBackgroundColors()));
        }
        holder.numberKey.setCardBackgroundColor(theme.getNumberColor());
        holder.numberLabel.setTextColor(theme.getNumberTextColor());
        holder.operatorKey.setCardBackgroundColor(theme.getOperatorColor());
        holder.operatorLabel.setTextColor(theme.getOperatorTextColor());
        // Visibility is set both ways on every bind, since a recycled holder may still show the
        // mark from a selected theme.
        holder.selectedMark.setVisibility(state.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time, not at bind time, so inserts above this row do not make the tap
            // report a stale position; taps on an unbound holder are dropped.
            int adapterPosition = holder.getBindingAdapterPosition();
            if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemClick(adapterPosition);
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final View preview;
        public final MaterialCardView numberKey;
        public final MaterialTextView numberLabel;
        public final MaterialCardView operatorKey;
        public final MaterialTextView operatorLabel;
        public final MaterialTextView selectedMark;

        public Holder(View view) {
            super(view);
            preview = view.findViewById(ViewIds.themePreview);
            numberKey = view.findViewById(ViewIds.themeNumberKey);
            numberLabel = view.findViewById(ViewIds.themeNumberLabel);
            operatorKey = view.findViewById(ViewIds.themeOperatorKey);
            operatorLabel = view.findViewById(ViewIds.themeOperatorLabel);
            selectedMark = view.findViewById(ViewIds.themeSelected);
        }
    }
}
