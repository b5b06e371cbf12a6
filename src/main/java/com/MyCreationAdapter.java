/*
 * Shows one row per path in the list it is given and reports taps on a row's three buttons to the
 * listener as that row's current position. The listener is expected to look the file up in the
 * same list. Because the adapter keeps the list it was given and reads it on every count and bind,
 * removing an entry there and notifying the adapter is enough to drop its row.
 */
package com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtefen.reversemoviemaker.R;

import java.io.File;
import java.util.ArrayList;

/**
 * One row per saved video: its file name and the open, delete and share controls, which call the
 * listener with the row's position.
 */
public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.CreationHolder> {

    public interface CreationListener {
        void openVideo(int position);

        void showDeleteDialog(int position);

        void shareVideo(int position);
    }

    private final Context context;
    private final CreationListener listener;
    /**
     * Held by reference, not copied, so the adapter always reflects the caller's current list.
     */
    private final ArrayList<String> paths;

    public MyCreationAdapter(Context context, CreationListener listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
    }

    @Override
    public CreationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreationHolder(LayoutInflater.from(context).inflate(R.layout.row_my_creation, parent, false));
    }

    @Override
    public void onBindViewHolder(CreationHolder holder, int position) {
        // Only the last path segment is shown, e.g. "/a/b/clip.mp4" gives "clip.mp4".
        holder.name.setText(new File(paths.get(position)).getName());
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    class CreationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;

        CreationHolder(View row) {
            super(row);
            name = (TextView) row.findViewById(R.id.txt_name);
            // The holder listens to all three buttons itself, and onClick tells them apart by view
            // id.
            row.findViewById(R.id.btn_open).setOnClickListener(this);
            row.findViewById(R.id.btn_delete).setOnClickListener(this);
            row.findViewById(R.id.btn_share).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, not bind time, so a row that moved after a
            // deletion reports where it is now. NO_POSITION means the row is leaving or not yet
            // laid out again, and the tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (view.getId() == R.id.btn_open) {
                listener.openVideo(position);
            } else if (view.getId() == R.id.btn_delete) {
                listener.showDeleteDialog(position);
            } else {
                listener.shareVideo(position);
            }
        }
    }
}
