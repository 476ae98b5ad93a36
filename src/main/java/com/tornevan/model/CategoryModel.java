/*
 * A category's id, name and drawable resource id; Serializable, so it can travel in an Intent
 * extra.
 */
package com.tornevan.model;

import java.io.Serializable;

public class CategoryModel implements Serializable {
    public int cat_id;
    public String name;
    public int image;

    public CategoryModel(int cat_id, String name, int image) {
        this.cat_id = cat_id;
        this.name = name;
        this.image = image;
    }
}
