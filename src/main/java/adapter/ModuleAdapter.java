/*
 * Backs a RecyclerView of SourceEntry rows. add appends one entry and clear empties the list, and
 * each tells the view what changed. onBindViewHolder fills a Holder's icon, texts, running label
 * and lock image from the entry at that position. Taps on a row or on its lock view go through
 * notifyAction. notifyAction reads the holder's position at tap time and passes an action code and
 * that position to the single listener, if one is set.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.download.SourceEntry;
import app.ui.DrawableIds;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the hidden tools list. Action 0 is a tap on the row, action 1 a tap on its lock button.
 */
public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.Holder> {

    public interface OnActionListener {
        void onAction(int action, int position);
    }

    public final LayoutInflater inflater;
    /**
     * add and clear pair each change with the matching notify call; changing this list from
     * outside without one leaves the RecyclerView out of step with it.
     */
    public final List<SourceEntry> items = new ArrayList<>();
    public OnActionListener listener;

    public ModuleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public SourceEntry getItem(int position) {
        return items.get(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void add(SourceEntry item) {
        items.add(item);
        // After the append the new entry is last, so with 3 entries the inserted position is 2.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(LayoutIds.item_module, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SourceEntry item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.name.setText(item.getName());
        holder.description.setText(item.getDescription());
        // The module's task (the recorder while it records) is shown as running
        holder.running.setVisibility(item.isRunning() ? View.VISIBLE : View.GONE);
        holder.lock.setImageResource(item.isLocked() ? DrawableIds.lockedIcon : DrawableIds.unlockedIcon);
        // The click lambdas capture the holder, not the bound position, so a tap after rows have
        // moved still reports where the row is now.
        holder.itemView.setOnClickListener(v -> notifyAction(0, holder));
        holder.lock.setOnClickListener(v -> notifyAction(1, holder));
    }

    public void notifyAction(int action, Holder holder) {
        int position = holder.getBindingAdapterPosition();
        // NO_POSITION means the holder is no longer bound to a row, for example while it is being
        // removed; such taps are dropped.
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onAction(action, position);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final AppCompatImageView icon;
        public final MaterialTextView name;
        public final MaterialTextView description;
        public final MaterialTextView running;
        public final AppCompatImageView lock;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(ViewIds.moduleIcon);
            name = view.findViewById(ViewIds.moduleName);
            description = view.findViewById(ViewIds.moduleDescription);
            running = view.findViewById(ViewIds.moduleRunning);
            lock = view.findViewById(ViewIds.moduleLock);
        }
    }
}
