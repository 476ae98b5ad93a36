package com.tornevan.model;

import java.util.List;

public class SuggestionTagModel {
    public int status;
    public List<String> data;
    /**
     * The trending tags, each with its photos.
     */
    public List<DataDetail> data_detail;

    public static class DataDetail {
        public String keyword;
        public List<TimelineModel.Data> data;
    }
}
