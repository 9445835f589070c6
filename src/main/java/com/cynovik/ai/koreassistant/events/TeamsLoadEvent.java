/*
 * Event holding three values passed to the constructor: an isFromSearch flag, a query string and a
 * shouldLoadFromServer flag. Each can be changed afterwards through its own setter, so receivers
 * see the latest values, not necessarily the ones it was built with.
 */
package com.cynovik.ai.koreassistant.events;

public class TeamsLoadEvent {

    private boolean isFromSearch;
    private String query;
    private boolean shouldLoadFromServer;

    public boolean isShouldLoadFromServer() {
        return shouldLoadFromServer;
    }

    public void setShouldLoadFromServer(boolean shouldLoadFromServer) {
        this.shouldLoadFromServer = shouldLoadFromServer;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * The parameters come in this order: search flag, query, then server flag.
     */
    public TeamsLoadEvent(boolean isSearch, String query, boolean loadFromServer) {
        this.isFromSearch = isSearch;
        this.query = query;
        shouldLoadFromServer = loadFromServer;
    }

    public boolean isFromSearch() {
        return isFromSearch;
    }

    public void setIsFromSearch(boolean fromSearch) {
        isFromSearch = fromSearch;
    }
}
