/*
 * Holds one stored report and what uploading it needs: the target url, the JSON body, and the id,
 * state and tags that ReportSender.uploadFile sends as query parameters. The getters getParams,
 * getExtra and getOptions return id, state and tags, in the order uploadFile takes them.
 */
package com.ralnevan.insight.entity;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * A stored report read back from disk: where it goes, its JSON, and the bookkeeping fields of a
 * report file (id, path, state and tags).
 */
public class CrashRecord {
    private String url;
    private JSONObject json;
    private String recordId;
    private String logPath;
    private boolean uploaded;
    private String id;
    private String path;
    private String state;
    private List<String> tags;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    /**
     * The report's JSON, as stored with its header.
     */
    public void setHeader(JSONObject json) {
        // Replaces the JSON just as setJson does, so whichever setter runs last wins.
        this.json = json;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getBody() {
        // Null until a JSON object is set; ReportSender.uploadFile returns false for a null body
        // without sending.
        return json == null ? null : json.toString();
    }

    public String getParams() {
        return id;
    }

    public String getExtra() {
        return state;
    }

    public List<String> getOptions() {
        return tags;
    }

    public File getFile() {
        // A missing path gives a File for the empty path instead of null.
        return new File(path == null ? "" : path);
    }
}
