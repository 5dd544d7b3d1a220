/*
 * Keeps an on-screen list of the audio files in the recordings folder, sorted by the order
 * settings, and tracks which of them the user has selected. Every load runs on the main thread
 * through one posted reload task. Three things post that task: construction, a change to an order
 * setting, and a change in the watched folder. Each load replaces the list, drops selections whose
 * files are gone, refreshes the views and then calls the DataChangeListener. The settings listener
 * and the folder observer run only while the adapter is attached to a RecyclerView.
 */
package com.quaroria.highquality.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaroria.highquality.R;
import com.quaroria.highquality.util.FileUtils;
import com.quaroria.highquality.util.Prefs;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the recordings of the files folder in the order chosen in the gallery's order dialog.
 * The list reloads when that order changes and when the folder changes (a rename, a sync), and
 * every load ends with a call to the current DataChangeListener.
 */
public class RecordingsAdapter extends RecyclerView.Adapter<RecordingsAdapter.ViewHolder> {

    /**
     * Which method is called depends on the view that was clicked: onItemSelect for the row's
     * icon, onItemMenu for its menu view, and onItemClick for any other click on the row.
     */
    public interface ItemClickListener {
        void onItemClick(View v, String path);
        void onItemSelect(View v, String path);
        void onItemMenu(View anchor, String path);
    }

    /**
     * The returned value goes back to the view as the long-click result; with no listener set it
     * is false.
     */
    public interface ItemLongClickListener {
        boolean onItemLongClick(View v, String path);
    }

    /**
     * Called at the end of every load, on the main thread, after notifyDataSetChanged.
     */
    public interface DataChangeListener {
        void onDataChanged();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The sorted files from the last load; an adapter position is an index into this list.
     */
    private final List<File> items = new ArrayList<>();
    /**
     * Absolute paths, not positions, so a selection keeps its row when a reload sorts the list
     * differently.
     */
    private final Set<String> selected = new HashSet<>();
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
    private final int selectedColor;

    private DataChangeListener dataChangeListener;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    /**
     * Not null only while the adapter is attached.
     */
    private FileObserver folderObserver;

    /**
     * A single instance, so postReload can remove a pending run before posting it again.
     */
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    // Order preferences are written together by the dialog: one posted reload covers them.
    private final SharedPreferences.OnSharedPreferenceChangeListener orderListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Other keys are ignored, so changes to unrelated settings do not cause a reload.
            if (Prefs.Labels.order.equals(key) || Prefs.Labels.orderDateOption.equals(key)
                    || Prefs.Labels.orderNameOption.equals(key) || Prefs.Labels.orderSizeOption.equals(key)) {
                postReload();
            }
        }
    };

    /**
     * The list stays empty until the posted reload runs, so isEmpty returns true and getItemCount
     * returns 0 right after construction.
     */
    public RecordingsAdapter(Context context, DataChangeListener dataChangeListener) {
        this.context = context;
        this.dataChangeListener = dataChangeListener;
        this.selectedColor = ContextCompat.getColor(context, R.color.recording_selected);
        // Posted, so the caller holds the adapter before its listener first hears of the data.
        postReload();
    }

    /**
     * Removing before posting merges a burst of requests into one load. For example, a rename
     * sends MOVED_FROM and then MOVED_TO; if both arrive before the main thread runs the task, the
     * folder is listed and sorted only once.
     */
    private void postReload() {
        handler.removeCallbacks(reload);
        handler.post(reload);
    }

    /**
     * Called only from the reload task on the main looper, so items and selected are changed on
     * one thread only.
     */
    private void load() {
        // The result is copied before sorting, so the list FileUtils returns is never reordered.
        List<File> files = new ArrayList<>(FileUtils.listAudioFiles());
        Collections.sort(files, comparator());
        items.clear();
        items.addAll(files);
        // Selected paths that are gone are dropped.
        Set<String> paths = new HashSet<>(getPaths());
        // Keeps a selected path only if it is in the new list. For example, if "a" and "b" are
        // selected and "b" was deleted, only "a" remains.
        selected.retainAll(paths);
        notifyDataSetChanged();
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged();
        }
    }

    /** Order 0 date, 1 name, 2 size; each option 0 is newest, A to Z, largest first, 1 reversed. */
    private Comparator<File> comparator() {
        // Any stored order other than 1 or 2, including a missing setting, falls through to the
        // date order.
        Comparator<File> order;
        String optionKey;
        switch (Prefs.getInt(Prefs.Labels.order, 0)) {
            case 1:
                optionKey = Prefs.Labels.orderNameOption;
                order = new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // Case is ignored, so "b.m4a" sorts before "C.m4a".
                        return a.getName().compareToIgnoreCase(b.getName());
                    }
                };
                break;
            case 2:
                optionKey = Prefs.Labels.orderSizeOption;
                order = new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // The arguments are swapped (b before a) to give largest first; the date
                        // comparator below uses the same swap to give newest first.
                        return Long.compare(b.length(), a.length());
                    }
                };
                break;
            default:
                optionKey = Prefs.Labels.orderDateOption;
                order = new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                };
                break;
        }
        // Any option value other than 0 reverses the order. For example, order 2 with size option
        // 1 lists the smallest file first.
        return Prefs.getInt(optionKey, 0) == 0 ? order : Collections.reverseOrder(order);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The settings listener is registered on every attach; the folder observer below is
        // created only when none exists.
        Prefs.registerListener(orderListener);
        if (folderObserver == null) {
            // The observer watches one folder path with these event types; CLOSE_WRITE reports a
            // recording whose file has finished being written.
            folderObserver = new FileObserver(FileUtils.getFilesDirPath(), FileObserver.MOVED_TO
                    | FileObserver.MOVED_FROM | FileObserver.CREATE | FileObserver.DELETE
                    | FileObserver.CLOSE_WRITE) {
                // The event type and the file name are ignored: any event leads to a full reload.
                @Override
                public void onEvent(int event, String path) {
                    // Called on the observer's thread.
                    postReload();
                }
            };
            folderObserver.startWatching();
        }
    }

    /**
     * A reload that is already posted still runs after detach, and the DataChangeListener is still
     * called.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Prefs.unregisterListener(orderListener);
        if (folderObserver != null) {
            folderObserver.stopWatching();
            // Set to null so the next attach creates and starts a new observer.
            folderObserver = null;
        }
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Removes only the first row whose absolute path matches, and does nothing if none matches. It
     * does not delete the file or call the DataChangeListener; if the file was deleted, the folder
     * observer triggers the next full load.
     */
    public void removeItem(String path) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAbsolutePath().equals(path)) {
                items.remove(i);
                selected.remove(path);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public void toggleSelection(String path) {
        // A path that is not in the list is still added, and stays until the next load drops it
        // with retainAll.
        if (!selected.remove(path)) {
            selected.add(path);
        }
        notifyDataSetChanged();
    }

    /**
     * Lists the selected paths in the current list order, not in the order they were selected.
     */
    public ArrayList<String> getSelectedItems() {
        ArrayList<String> list = new ArrayList<>();
        for (File file : items) {
            if (selected.contains(file.getAbsolutePath())) {
                list.add(file.getAbsolutePath());
            }
        }
        return list;
    }

    /** True selects every item, false clears the selection. */
    public void setSelectionMode(boolean selectAll) {
        selected.clear();
        if (selectAll) {
            selected.addAll(getPaths());
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on every call, so callers can change it without touching the adapter.
     */
    public ArrayList<String> getPaths() {
        ArrayList<String> paths = new ArrayList<>(items.size());
        for (File file : items) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recording, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        File file = items.get(position);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        holder.path = file.getAbsolutePath();
        // Removes the text from the last dot on. "memo.m4a" shows as "memo" and "a.b.m4a" as
        // "a.b"; with dot > 0 a name that starts with its only dot, such as ".m4a", is shown
        // whole.
        holder.name.setText(dot > 0 ? name.substring(0, dot) : name);
        holder.details.setText(dateFormat.format(new Date(file.lastModified())) + " · "
                + Formatter.formatShortFileSize(context, file.length()));
        boolean isSelected = selected.contains(holder.path);
        // Both the activated state and the background are set on every bind, because a reused row
        // view would otherwise keep the look of the item it showed before.
        holder.itemView.setActivated(isSelected);
        holder.itemView.setBackgroundColor(isSelected ? selectedColor : Color.TRANSPARENT);
    }

    /**
     * An inner class, so click handling reads the adapter's current listeners at click time; path
     * is updated on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        final TextView name;
        final TextView details;
        String path;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.recording_name);
            details = itemView.findViewById(R.id.recording_details);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // The icon and the menu view get this handler too, so their clicks are told apart by
            // view id in onClick.
            itemView.findViewById(R.id.recording_icon).setOnClickListener(this);
            itemView.findViewById(R.id.recording_menu).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, every click is ignored.
            if (itemClickListener == null) return;
            int id = v.getId();
            if (id == R.id.recording_icon) {
                itemClickListener.onItemSelect(v, path);
            } else if (id == R.id.recording_menu) {
                itemClickListener.onItemMenu(v, path);
            } else {
                itemClickListener.onItemClick(v, path);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return itemLongClickListener != null && itemLongClickListener.onItemLongClick(v, path);
        }
    }
}
