package group.qinxin.reading.entity;

/**
 * One entry of the user centre's left menu: its label, its id and whether it is the checked one.
 */
public class LeftItemBean {
    private String name;
    private String id;
    /**
     * The only mutable field; name and id are fixed by the constructor.
     */
    private boolean ischecked;

    public LeftItemBean(String name, String id, boolean ischecked) {
        this.name = name;
        this.id = id;
        this.ischecked = ischecked;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean ischecked() {
        return ischecked;
    }

    /**
     * Changes only this entry, so keeping a single entry checked is up to the caller.
     */
    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
