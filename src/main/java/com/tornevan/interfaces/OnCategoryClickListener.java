/*
 * Callback for a tapped category, passing the category's model.
 */
package com.tornevan.interfaces;

import com.tornevan.model.CategoryModel;

public interface OnCategoryClickListener {
    void onCategoryClickListener(CategoryModel model);
}
