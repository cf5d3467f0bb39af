/*
 * Plain holder for one comment: its text, creator, feed id and a feedBack string, plus to, which
 * points at another Comments object and is null until set, so comments can link into a chain.
 */
package com.alviro.circleFriends.model;

public class Comments {

	private String content;
	private UserInfo creator;

	private String feedBack;
	private String feedId;
	private Comments to;
	public UserInfo getCreator() {
		return creator;
	}
	public void setCreator(UserInfo creator) {
		this.creator = creator;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Comments getTo() {
		return to;
	}
	public void setTo(Comments to) {
		this.to = to;
	}
	public String getFeedBack() {
		return feedBack;
	}
	public void setFeedBack(String feedBack) {
		this.feedBack = feedBack;
	}
	public String getFeedId() {
		return feedId;
	}
	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}
}
