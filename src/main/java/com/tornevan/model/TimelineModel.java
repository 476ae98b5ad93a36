package com.tornevan.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of photos. last_page is 1 on the last page.
 */
public class TimelineModel {
    public int status;
    public int last_page;
    public List<Data> data;

    public static class Data implements Serializable {
        public String photo_id;
        public String url;
        /**
         * Comma-separated tags.
         */
        public String keywords;
        public String height;
        public String width;
    }
}
