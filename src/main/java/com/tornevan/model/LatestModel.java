package com.tornevan.model;

public class LatestModel {
    public int status;
    /**
     * The category's page count.
     */
    public String data;
}
