package group.qinxin.reading.db;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A shelf row of a child: a book (type 1) or a group of books (type 0), stored in DB_CHINESE_BOOK_INFO. The fields
 * below the stored ones are screen state only.
 */
public class DbChineseBookInfo implements MultiItemEntity, Serializable {
    /**
     * Null until the row is inserted; the DAO then writes the new row id back here.
     */
    private Long id;
    private String bookId;
    private String bookCode;
    private String groupId;
    private String name;
    private String picUrl;
    private String resourceUrl;
    private String subjectLabels;
    private int childId;
    /**
     * Starts as 1, so a new entry is a single book unless set to 0; a row read from the table
     * takes TYPE from the column instead.
     */
    private int type = 1;
    private int readPage;
    private int totalPage;
    private boolean isInGoup;
    private boolean isDownload;
    private boolean isPay;
    private long downloadTime;
    private long lastReadTime;
    /**
     * The DAO neither binds nor reads this field or any below it, so an entity freshly read from
     * the table has them at false, 0 or null.
     */
    private boolean isSelect;
    private boolean downloading;
    private int progress;
    private int taskId;
    private boolean visible;
    /**
     * Member books of a group row (type 0); null until set. When the entity is passed on as
     * Serializable, the list and its entries must be serializable too.
     */
    private List<DbChineseBookInfo> groupInfoList;
    /**
     * Separate from type: getItemType returns this field, so the adapter's layout follows only
     * setItemType and is 0 by default.
     */
    private int itemType;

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

    public String getBookCode() {
        return bookCode;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getSubjectLabels() {
        return subjectLabels;
    }

    public void setSubjectLabels(String subjectLabels) {
        this.subjectLabels = subjectLabels;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReadPage() {
        return readPage;
    }

    public void setReadPage(int readPage) {
        this.readPage = readPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public boolean getIsInGoup() {
        return isInGoup;
    }

    public void setIsInGoup(boolean isInGoup) {
        this.isInGoup = isInGoup;
    }

    public boolean getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public boolean getIsPay() {
        return isPay;
    }

    public void setIsPay(boolean isPay) {
        this.isPay = isPay;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public List<DbChineseBookInfo> getGroupInfoList() {
        return groupInfoList;
    }

    public void setGroupInfoList(List<DbChineseBookInfo> groupInfoList) {
        this.groupInfoList = groupInfoList;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
