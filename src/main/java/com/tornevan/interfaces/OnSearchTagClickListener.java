/*
 * Callbacks for a tapped search suggestion and for its arrow, each with the text.
 */
package com.tornevan.interfaces;

public interface OnSearchTagClickListener {
    void onSearchTagClick(String searchText);

    void onArrowClick(String searchText);
}
