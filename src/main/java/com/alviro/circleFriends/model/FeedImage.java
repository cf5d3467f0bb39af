/*
 * Read-only image record with no setters; the feed row displays its thumbnail address.
 */
package com.alviro.circleFriends.model;

/**
 * 动态的一张图片
 */
public class FeedImage {

	private String url;

	/**
	 * 缩略图地址
	 */
	private String thumbnailurl;

	public String getUrl() {
		return url;
	}

	public String getThumbnailurl() {
		return thumbnailurl;
	}
}
