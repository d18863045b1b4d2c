package group.qinxin.reading.entity;

/**
 * A category cell of the book city (its name).
 */
public class BMClaasifyBean {
    /**
     * Nothing in this class sets it; getClassifyName returns null until it is filled from outside.
     */
    private String classifyName;

    public String getClassifyName() {
        return classifyName;
    }
}
