/*
 * Immutable event carrying a comment id and the target user's id and name. All three are fixed at
 * construction and cannot change.
 */
package com.peltator.goldenglass.model;

public class CommentEvent {
    public final String commentId;
    public final String toUserId;
    public final String toUserName;

    public CommentEvent(String commentId, String toUserId, String toUserName) {
        this.commentId = commentId;
        this.toUserId = toUserId;
        this.toUserName = toUserName;
    }
}
