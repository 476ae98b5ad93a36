/*
 * Shows photos in the same cell layout and holder as TimelineAdapter, and sends photo and tag taps
 * to an OnPosesClickListener.
 */
package com.tornevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevan.R;
import com.tornevan.interfaces.OnPosesClickListener;
import com.tornevan.model.TimelineModel;

import java.util.ArrayList;

/**
 * Poses with their tags. Each doRefresh replaces what is shown.
 */
public class PosesWithAdAdapter extends RecyclerView.Adapter<TimelineAdapter.PhotoHolder> {
    private final Context context;
    private final OnPosesClickListener listener;
    private final ArrayList<TimelineModel.Data> list = new ArrayList<>();

    public PosesWithAdAdapter(Context context, OnPosesClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Takes a list of TimelineModel.Data.
     */
    public void doRefresh(ArrayList<?> poses) {
        // Accepts a list of any type, but every element must be a TimelineModel.Data or the cast
        // below throws ClassCastException. On such a throw the list is already cleared and partly
        // filled, and no change is notified.
        list.clear();
        for (Object pose : poses) {
            list.add((TimelineModel.Data) pose);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TimelineAdapter.PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TimelineAdapter.PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TimelineAdapter.PhotoHolder holder, int position) {
        TimelineModel.Data data = list.get(position);
        // Tags are always shown here and each photo keeps its own width:height, unlike
        // TimelineAdapter, where doRefresh picks both.
        holder.bind(data, true, true, tag -> listener.onTagClick(data, tag));
        // getAdapterPosition is read at tap time, so it is the row's current position, or
        // RecyclerView.NO_POSITION if the row was removed.
        holder.ivPhoto.setOnClickListener(v -> listener.onPosesClickListener(data, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
