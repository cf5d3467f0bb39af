/*
 * Plain data for one comment on a feed; the feed row reads these values and also builds new
 * instances when posting. toUserName has only a getter, so none of this class's methods can set
 * it.
 */
package com.alviro.circleFriends.model;

/**
 * 动态的一条评论
 */
public class FeedComment {

	/**
	 * 评论ID
	 */
	private int commentId;

	/**
	 * 所属动态ID
	 */
	private int messageId;

	/**
	 * Shown after the creator's name in the feed row.
	 */
	private String content;

	/**
	 * 评论人
	 */
	private int creatorId;

	private String creatorName;

	/**
	 * 回复对象的名字，不是回复时为 null
	 */
	private String toUserName;

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(int creatorId) {
		this.creatorId = creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getToUserName() {
		return toUserName;
	}
}
