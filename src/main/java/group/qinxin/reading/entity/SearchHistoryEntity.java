package group.qinxin.reading.entity;

/**
 * One saved search text of the catalogue search; the history is kept as a JSON list of these.
 */
public class SearchHistoryEntity {
    /**
     * If the history is written by field name, renaming this field leaves already saved entries
     * unreadable.
     */
    private String searchContent;

    public SearchHistoryEntity(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getSearchContent() {
        return searchContent;
    }
}
