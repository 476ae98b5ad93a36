/*
 * Shows search suggestions as rows with a text and an arrow. These are two tap targets that report
 * the same suggestion string to an OnSearchTagClickListener through different callbacks. doRefresh
 * swaps in a new list and redraws every row, and ViewHolder finds both views once per inflated
 * row.
 */
package com.tornevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevan.R;
import com.tornevan.interfaces.OnSearchTagClickListener;

import java.util.ArrayList;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.ViewHolder> {
    private final Context context;
    private final OnSearchTagClickListener listener;
    private final ArrayList<String> list = new ArrayList<>();

    public SuggestionAdapter(Context context, OnSearchTagClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the strings into the adapter's own list, replacing the old ones; an empty list shows
     * no rows.
     */
    public void doRefresh(ArrayList<String> suggestions) {
        list.clear();
        list.addAll(suggestions);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_suggestion, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String suggestion = list.get(position);
        holder.tvSuggestion.setText(suggestion);
        // A tap on the text goes to onSearchTagClick and a tap on the arrow to onArrowClick, so
        // the listener decides what each one does.
        holder.tvSuggestion.setOnClickListener(v -> listener.onSearchTagClick(suggestion));
        holder.tvArrow.setOnClickListener(v -> listener.onArrowClick(suggestion));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSuggestion;
        final TextView tvArrow;

        ViewHolder(View itemView) {
            super(itemView);
            tvSuggestion = itemView.findViewById(R.id.tv_suggestion);
            tvArrow = itemView.findViewById(R.id.tv_arrow);
        }
    }
}
