/*
 * Shows categories as rows of an image and a name, and reports a tapped row's model to the
 * listener given at construction. doRefresh fills the adapter's own list, which onBindViewHolder
 * and getItemCount then read. ViewHolder looks up the two views once per inflated row, so each
 * bind only sets content.
 */
package com.tornevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevan.R;
import com.tornevan.interfaces.OnCategoryClickListener;
import com.tornevan.model.CategoryModel;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final Context context;
    private final OnCategoryClickListener listener;
    private final ArrayList<CategoryModel> list = new ArrayList<>();

    public CategoryAdapter(Context context, OnCategoryClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the whole list, so an empty argument clears the screen. The elements are copied
     * into the adapter's own list, so later changes to the caller's list are not shown.
     * notifyDataSetChanged redraws every row.
     */
    public void doRefresh(ArrayList<CategoryModel> categories) {
        list.clear();
        list.addAll(categories);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoryModel model = list.get(position);
        // image is a drawable resource id, not a url.
        holder.ivCategory.setImageResource(model.image);
        holder.tvCategory.setText(model.name);
        holder.itemView.setOnClickListener(v -> listener.onCategoryClickListener(model));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCategory;
        final TextView tvCategory;

        ViewHolder(View itemView) {
            super(itemView);
            ivCategory = itemView.findViewById(R.id.iv_category);
            tvCategory = itemView.findViewById(R.id.tv_category);
        }
    }
}
