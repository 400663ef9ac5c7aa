/*
 * Shows DownloadRequest rows in a RecyclerView and loads image or video thumbnails for them in the
 * background. setItems replaces the whole list. onBindViewHolder fills a Holder from its request
 * and tags the icon with the request's file. loadThumbnail decodes on one background thread and
 * posts the result to the main thread, where the tag decides whether it is still wanted. Row and
 * menu taps go through notifyClick to the one listener, with the current position and the tapped
 * view.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadRequest;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import com.google.android.material.textview.MaterialTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * File rows of the vault and the recorder. A row shows the request's iconRes as its icon (tinted
 * by its tint when that is not 0), its title and its subtitle; a row with hasThumbnail shows a
 * thumbnail of its image or video file instead of the icon. Type 0 is a tap on the row, type 1 a
 * tap on its menu button, which is passed as the view.
 */
public class RecordingAdapter extends RecyclerView.Adapter<RecordingAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int type, int position, View view);
    }

    /**
     * Width and height, in pixels, that extractThumbnail crops and scales a decoded image to.
     */
    public static final int THUMBNAIL_SIZE = 128;

    public final LayoutInflater inflater;
    public final List<DownloadRequest> items = new ArrayList<>();
    /**
     * A single worker thread, so thumbnails are decoded one at a time in the order their rows were
     * bound.
     */
    public final ExecutorService thumbnailExecutor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public OnItemClickListener listener;

    public RecordingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public DownloadRequest getItem(int position) {
        return items.get(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The entries of newItems are copied into the adapter's own list, so later changes to newItems
     * do not reach the adapter until it is passed again.
     */
    public void setItems(List<DownloadRequest> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(LayoutIds.item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DownloadRequest item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        // A recycled holder may still carry the previous row's filter, so a tint of 0 has to clear
        // it rather than leave it.
        if (item.getTint() != 0) {
            holder.icon.setColorFilter(item.getTint());
        } else {
            holder.icon.clearColorFilter();
        }
        holder.title.setText(item.getTitle());
        holder.subtitle.setText(item.getSubtitle());
        holder.itemView.setOnClickListener(v -> notifyClick(0, holder, v));
        holder.menuButton.setOnClickListener(v -> notifyClick(1, holder, v));
        // The tag is set on every bind, with or without a thumbnail. A thumbnail still pending for
        // the row this holder showed before then no longer matches and is dropped.
        holder.icon.setTag(item.getFile());
        if (item.hasThumbnail()) {
            loadThumbnail(holder.icon, item.getFile());
        }
    }

    public void notifyClick(int type, Holder holder, View view) {
        int position = holder.getBindingAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemClick(type, position, view);
        }
    }

    /**
     * Decodes the thumbnail off the main thread; it is shown only if the view still shows that
     * file by then.
     */
    public void loadThumbnail(AppCompatImageView view, File file) {
        thumbnailExecutor.execute(() -> {
            // decodeFile gives null for a file that is not a decodable image, and extractThumbnail
            // then gives null as well; that null is what sends video files to
            // createVideoThumbnail.
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.getPath()),
                    THUMBNAIL_SIZE, THUMBNAIL_SIZE);
            if (bitmap == null) {
                bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
            }
            Bitmap thumbnail = bitmap;
            // Views are touched only on the main thread, so the result goes through mainHandler.
            // If the holder was rebound meanwhile, its tag is another file and the bitmap is not
            // shown.
            mainHandler.post(() -> {
                if (thumbnail != null && file.equals(view.getTag())) {
                    view.clearColorFilter();
                    view.setImageBitmap(thumbnail);
                }
            });
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final AppCompatImageView icon;
        public final MaterialTextView title;
        public final MaterialTextView subtitle;
        public final AppCompatImageView menuButton;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(ViewIds.fileIcon);
            title = view.findViewById(ViewIds.fileTitle);
            subtitle = view.findViewById(ViewIds.fileSubtitle);
            menuButton = view.findViewById(ViewIds.fileMenu);
        }
    }
}
