package group.qinxin.reading.entity;

/**
 * A book of a home list row (its name).
 */
public class BookRoomBean {
    /**
     * Nothing in this class sets it; getName stays null until it is filled from outside.
     */
    private String name;

    public String getName() {
        return name;
    }
}
