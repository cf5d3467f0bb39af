/*
 * One like on a feed; the feed row compares creatorId with the current user's id to decide whether
 * that user has already liked it.
 */
package com.alviro.circleFriends.model;

/**
 * 动态的一个赞
 */
public class FeedFavourite {

	/**
	 * 点赞人
	 */
	private int creatorId;

	private String creatorName;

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
}
