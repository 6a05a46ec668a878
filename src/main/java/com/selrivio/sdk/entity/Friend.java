/*
 * Plain holder with a no-argument constructor and setters, so an empty instance can be filled
 * field by field or created whole from id and time.
 */
package com.selrivio.sdk.entity;

/**
 * One entry of a player's friend list ("players/{uid}/friends/{id}"): the friend's uid and when
 * they were last played with (server time), the list's order.
 */
public class Friend {
    private String id;
    /**
     * A boxed Long, so it stays null until set rather than defaulting to 0.
     */
    private Long lastModificationTime;

    public Friend() {
    }

    public Friend(String id, Long lastModificationTime) {
        this.id = id;
        this.lastModificationTime = lastModificationTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getLastModificationTime() {
        return lastModificationTime;
    }

    public void setLastModificationTime(Long lastModificationTime) {
        this.lastModificationTime = lastModificationTime;
    }
}
