package com.priberio.lib_public.entity;

/**
 * EventBus message to the main screen, told apart by code.
 */
public class MessageEvent {
    private int code;
    private String message;
    private int childId;

    /**
     * Leaves message null and childId 0, so receivers of such codes must not rely on them.
     */
    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, String message, int childId) {
        this.code = code;
        this.message = message;
        this.childId = childId;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getChildId() {
        return childId;
    }
}
