package group.qinxin.reading.entity;

import android.graphics.drawable.Drawable;

/**
 * A row of a select menu: the shelf's "more" popup (name, id, icon) or a page choice of the reading plan (checked).
 */
public class MenuSelectBean {
    private String name;
    private int id;
    private boolean ischecked;
    private Drawable icon;

    public MenuSelectBean(String name, int id, boolean ischecked, Drawable icon) {
        this.name = name;
        this.id = id;
        this.ischecked = ischecked;
        this.icon = icon;
    }

    /**
     * For page choices: name stays null, id 0 and icon null.
     */
    public MenuSelectBean(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    /**
     * Changes this row only; other rows keep their check state.
     */
    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
