/*
 * Holds one music entry and its resource list as plain fields. It is filled either through the
 * full constructor or through the no-argument constructor followed by setters. Getters and setters
 * read and write the fields directly without checks, and toString prints every field, including
 * the resource list.
 */
package com.brivivan.treasurynew.model;

import java.util.List;

/**
 * 胎教音乐实体类
 */
public class BabyListenSong {
	
	//胎教音乐ID
	private int lib_id;
	//临时标识字段，描述当前对象在客户端列表中的类型
	private int lib_type ;
	//学习等级
	private int lib_grade;
	//课程名称
	private String lib_name;
	//课程简述
	private String lib_content;
	
	//课程简介
	private String lib_description;
	//播放数量
	private int lib_play_num;
	//课程创建用户
	private int lib_creator;
	//课程创建时间（时间戳）
	private int create_time;
	//发布状态
	private int state;
	//收藏状态
	private int favourState;
	//音乐资源信息集合
	private List<BabyListenSongResource> resList;
	
	/**
	 * Arguments are assigned in the same order as the fields. resList stores the caller's
	 * reference, so later changes to that list show through getResList.
	 */
	public BabyListenSong(int lib_id, int lib_type, int lib_grade,
			String lib_name, String lib_content, String lib_description,
			int lib_play_num, int lib_creator, int create_time, int state,
			int favourState, List<BabyListenSongResource> resList) {
		super();
		this.lib_id = lib_id;
		this.lib_type = lib_type;
		this.lib_grade = lib_grade;
		this.lib_name = lib_name;
		this.lib_content = lib_content;
		this.lib_description = lib_description;
		this.lib_play_num = lib_play_num;
		this.lib_creator = lib_creator;
		this.create_time = create_time;
		this.state = state;
		this.favourState = favourState;
		this.resList = resList;
	}
	
	
	/**
	 * Leaves every int at 0 and lib_name, lib_content, lib_description and resList null until the
	 * setters run.
	 */
	public BabyListenSong(){
		
	}


	public int getLib_id() {
		return lib_id;
	}


	public void setLib_id(int lib_id) {
		this.lib_id = lib_id;
	}


	public int getLib_type() {
		return lib_type;
	}


	public void setLib_type(int lib_type) {
		this.lib_type = lib_type;
	}


	public int getLib_grade() {
		return lib_grade;
	}


	public void setLib_grade(int lib_grade) {
		this.lib_grade = lib_grade;
	}


	public String getLib_name() {
		return lib_name;
	}


	public void setLib_name(String lib_name) {
		this.lib_name = lib_name;
	}


	public String getLib_content() {
		return lib_content;
	}


	public void setLib_content(String lib_content) {
		this.lib_content = lib_content;
	}


	public String getLib_description() {
		return lib_description;
	}


	public void setLib_description(String lib_description) {
		this.lib_description = lib_description;
	}


	public int getLib_play_num() {
		return lib_play_num;
	}


	public void setLib_play_num(int lib_play_num) {
		this.lib_play_num = lib_play_num;
	}


	public int getLib_creator() {
		return lib_creator;
	}


	public void setLib_creator(int lib_creator) {
		this.lib_creator = lib_creator;
	}


	/**
	 * The timestamp is held as an int, so it is limited to the int range.
	 */
	public int getCreate_time() {
		return create_time;
	}


	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}


	public int getState() {
		return state;
	}


	public void setState(int state) {
		this.state = state;
	}


	public int getFavourState() {
		return favourState;
	}


	public void setFavourState(int favourState) {
		this.favourState = favourState;
	}


	/**
	 * Returns the stored list itself, or null if none was set, so callers should check before
	 * iterating.
	 */
	public List<BabyListenSongResource> getResList() {
		return resList;
	}


	public void setResList(List<BabyListenSongResource> resList) {
		this.resList = resList;
	}


	@Override
	public String toString() {
		// Each resource appears through its own toString, and a null resList prints as "null".
		return "BabyListenSong [lib_id=" + lib_id + ", lib_type=" + lib_type
				+ ", lib_grade=" + lib_grade + ", lib_name=" + lib_name
				+ ", lib_content=" + lib_content + ", lib_description="
				+ lib_description + ", lib_play_num=" + lib_play_num
				+ ", lib_creator=" + lib_creator + ", create_time="
				+ create_time + ", state=" + state + ", favourState="
				+ favourState + ", resList=" + resList + "]";
	}
	
	
	
	
	
}
