/*
 * One category cell; BabyListenFragment sends its id as libTypeSonId. There are no setters.
 */
package com.brivivan.treasurynew.model;

/**
 * 宝宝听的分类（GridView的一格）
 */
public class TreasureGridView {

	// 分类id
	private int id;
	// 分类名称
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
