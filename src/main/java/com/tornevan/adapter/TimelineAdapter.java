/*
 * Shows photo cells that load their image by url and can list the photo's tags below it as
 * tappable chips. doRefresh appends pages and keeps its two flags in fields that every later bind
 * reads. onBindViewHolder hands each row to PhotoHolder.bind, which sets the cell's shape, image
 * and tags. PhotoHolder is public so PosesWithAdAdapter can use the same cell.
 */
package com.tornevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nex3z.flowlayout.FlowLayout;
import com.tornevan.R;
import com.tornevan.interfaces.OnTimeLineClickListener;
import com.tornevan.model.TimelineModel;
import com.tornevan.utils.Constant;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Photos page by page: each doRefresh adds its page to the photos already shown.
 */
public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.PhotoHolder> {
    private final Context context;
    private final OnTimeLineClickListener listener;
    private final ArrayList<TimelineModel.Data> list = new ArrayList<>();
    /**
     * Shared by all rows: rows bound after a doRefresh, earlier pages included, use that call's
     * flags.
     */
    private boolean showTags;
    private boolean keepRatio;

    public TimelineAdapter(Context context, OnTimeLineClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * showTags shows each photo's tags under it; keepRatio keeps the photo's width:height, else
     * the cell is square.
     */
    public void doRefresh(ArrayList<TimelineModel.Data> page, boolean showTags, boolean keepRatio) {
        this.showTags = showTags;
        this.keepRatio = keepRatio;
        // Appends rather than replaces. With 20 photos shown and a page of 10, start is 20 and
        // rows 20 to 29 are announced as inserted. An empty page inserts nothing.
        int start = list.size();
        list.addAll(page);
        notifyItemRangeInserted(start, page.size());
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        TimelineModel.Data data = list.get(position);
        holder.bind(data, showTags, keepRatio, tag -> listener.onTagClick(data, tag));
        holder.ivPhoto.setOnClickListener(v -> listener.onItemClick(data, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView ivPhoto;
        final FlowLayout flTags;

        public PhotoHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            flTags = itemView.findViewById(R.id.fl_photo_tags);
        }

        public void bind(TimelineModel.Data data, boolean showTags, boolean keepRatio, Consumer<String> onTagClick) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivPhoto.getLayoutParams();
            // The ConstraintLayout ratio is written as width:height text; width "600" and height
            // "900" give "600:900". Otherwise the cell is 1:1.
            params.dimensionRatio = keepRatio ? data.width + ":" + data.height : "1:1";
            ivPhoto.setLayoutParams(params);
            // data.url is a path appended to Constant.URL.
            Glide.with(ivPhoto).load(Constant.URL + data.url).into(ivPhoto);
            // The holder is recycled, so the previous photo's chips are removed first; otherwise
            // tags would pile up across binds.
            flTags.removeAllViews();
            flTags.setVisibility(showTags ? View.VISIBLE : View.GONE);
            if (showTags && data.keywords != null) {
                // Tags are split on commas and trimmed: "beach, sunset" gives chips "#beach" and
                // "#sunset", and a tap passes "sunset" without the "#". When keywords is null, the
                // tag area stays empty.
                for (String keyword : data.keywords.split(",")) {
                    TextView tag = (TextView) LayoutInflater.from(itemView.getContext())
                            .inflate(R.layout.layout_single_tags, flTags, false);
                    tag.setText("#" + keyword.trim());
                    tag.setOnClickListener(v -> onTagClick.accept(keyword.trim()));
                    flTags.addView(tag);
                }
            }
        }
    }
}
