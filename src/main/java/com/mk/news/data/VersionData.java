package com.mk.news.data;

/**
 * The app version config from the server: the latest version, whether an update is offered
 * (use) and forced (update_force), the dialog's title and content, and whether AI search is on.
 * Flags come as "Y"/"1"/true and are read by the parser's boolean adapter.
 */
public class VersionData {
    /**
     * No setters or constructor, so only the parser fills these fields; a key it leaves out stays
     * null or false.
     */
    private String version;
    private boolean use;
    private boolean update_force;
    private String title;
    private String content;
    private boolean ai_search;

    public String getVersion() {
        return version;
    }

    public boolean isUse() {
        return use;
    }

    public boolean isUpdate_force() {
        return update_force;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isAi_search() {
        return ai_search;
    }
}
