/*
 * Lists tags as single TextView chips, each shown with a leading "#", and opens TagViewActivity
 * for a tapped tag. doRefresh replaces the list, and the view holder is the inflated TextView
 * itself.
 */
package com.tornevan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevan.R;
import com.tornevan.ui.TagViewActivity;
import com.tornevan.utils.Constant;

import java.util.ArrayList;

/**
 * Tag chips; a tap opens the tag's photos.
 */
public class RandomTagCategoryAdapter extends RecyclerView.Adapter<RandomTagCategoryAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> list = new ArrayList<>();

    public RandomTagCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list; an empty one leaves no chips.
     */
    public void doRefresh(ArrayList<String> tags) {
        list.clear();
        list.addAll(tags);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of layout_single_tags must be a TextView, or this cast throws
        // ClassCastException.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.layout_single_tags, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String tag = list.get(position);
        holder.tvTag.setText("#" + tag);
        holder.tvTag.setOnClickListener(v -> {
            // The Intent is built from the adapter's context, which startActivity also uses.
            Intent intent = new Intent(context, TagViewActivity.class);
            // The extra carries the tag without the "#" added for display, under Constant.KEYWORD.
            intent.putExtra(Constant.KEYWORD, tag);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTag;

        ViewHolder(TextView itemView) {
            super(itemView);
            tvTag = itemView;
        }
    }
}
