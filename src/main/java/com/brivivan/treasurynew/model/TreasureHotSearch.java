/*
 * One hot search entry. Its topicName fills the search box and is searched.
 */
package com.brivivan.treasurynew.model;

/**
 * 热门搜索的一条
 */
public class TreasureHotSearch {

	// 热搜词
	private String topicName;

	public String getTopicName() {
		return topicName;
	}
}
