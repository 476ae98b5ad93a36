/*
 * Shows one row per trending tag, with the "#tag" title above a three-column grid of its photos.
 * Each bind gives the row's inner RecyclerView a new TimelineAdapter filled with that tag's
 * photos. Photo and tag taps from every grid go to the one listener given here.
 */
package com.tornevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevan.R;
import com.tornevan.interfaces.OnTimeLineClickListener;
import com.tornevan.model.SuggestionTagModel;

import java.util.ArrayList;

/**
 * A row per trending tag: its name and its photos.
 */
public class TrendingCategoryAdapter extends RecyclerView.Adapter<TrendingCategoryAdapter.ViewHolder> {
    private final Context context;
    private final OnTimeLineClickListener listener;
    private final ArrayList<SuggestionTagModel.DataDetail> list = new ArrayList<>();

    public TrendingCategoryAdapter(Context context, OnTimeLineClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Takes the data_detail of a SuggestionTagModel.
     */
    public void doRefresh(ArrayList<SuggestionTagModel.DataDetail> trending) {
        list.clear();
        list.addAll(trending);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trending, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SuggestionTagModel.DataDetail detail = list.get(position);
        holder.tvTag.setText("#" + detail.keyword);
        // A fresh adapter is made on each bind because TimelineAdapter.doRefresh appends: reusing
        // a recycled row's adapter would add this tag's photos after the previous tag's.
        TimelineAdapter photos = new TimelineAdapter(context, listener);
        holder.rvPhotos.setAdapter(photos);
        // detail.data must not be null, as the copy constructor reads it. Tags are hidden and
        // cells are square.
        photos.doRefresh(new ArrayList<>(detail.data), false, false);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Not static, so it can read the outer adapter's context for the grid's layout manager, which
     * is set once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTag;
        final RecyclerView rvPhotos;

        ViewHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tv_trending_tag);
            rvPhotos = itemView.findViewById(R.id.rv_trending_photos);
            rvPhotos.setLayoutManager(new GridLayoutManager(context, 3));
        }
    }
}
