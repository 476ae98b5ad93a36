/*
 * A status and a list of ads, each with a name, description, package name and image url; Utils
 * keeps it as JSON.
 */
package com.tornevan.model;

import java.util.List;

public class AdvertiseModel {
    public int status;
    public List<Data> data;

    public static class Data {
        public String name;
        public String description;
        public String packagename;
        /**
         * The app's image.
         */
        public String url;
    }
}
