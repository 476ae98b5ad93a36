/*
 * Wraps a Serializable photo record whose height and width are ints, unlike the Strings in
 * TimelineModel.Data.
 */
package com.tornevan.model;

import java.io.Serializable;

public class PosesModel {

    public static class Data implements Serializable {
        public String url;
        public String keywords;
        public int height;
        public int width;
    }
}
