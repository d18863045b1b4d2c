package group.qinxin.reading.db;

/**
 * An English book downloaded or read by a child: the row of DB_ENGLISH_BOOK_INFO.
 */
public class DbEnglishBookInfo {
    /**
     * Null until the row is given a key.
     */
    private Long id;
    private String bookId;
    /**
     * A String here, while DbChineseBookInfo keeps childId as an int, so matching rows across the
     * two tables needs a conversion.
     */
    private String childId;
    private String bookCode;
    private long downloadTime;
    private int getCoinNum;
    private long readTime;

    public DbEnglishBookInfo() {
    }

    /**
     * bookId, childId and bookCode are adjacent Strings, so swapped arguments compile without
     * complaint.
     */
    public DbEnglishBookInfo(Long id, String bookId, String childId, String bookCode, long downloadTime, int getCoinNum, long readTime) {
        this.id = id;
        this.bookId = bookId;
        this.childId = childId;
        this.bookCode = bookCode;
        this.downloadTime = downloadTime;
        this.getCoinNum = getCoinNum;
        this.readTime = readTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getBookCode() {
        return bookCode;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public int getGetCoinNum() {
        return getCoinNum;
    }

    public void setGetCoinNum(int getCoinNum) {
        this.getCoinNum = getCoinNum;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    @Override
    public String toString() {
        // Prints every field.
        return "DbEnglishBookInfo{id=" + id + ", bookId='" + bookId + "', childId='" + childId + "', bookCode='" + bookCode
                + "', downloadTime=" + downloadTime + ", getCoinNum=" + getCoinNum + ", readTime=" + readTime + '}';
    }
}
