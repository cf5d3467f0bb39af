/*
 * Holds one list entry as plain fields and implements Serializable, so instances can be written
 * with Java serialization. The constructor sets every field except the two flags isCollection and
 * isDownLoad. Those start false and change only through setCollection and setDownLoad. Unlike
 * BabyListenSong, it keeps lib_grade as a String and also carries type_name, resSize, url and
 * thumbnailUrl.
 */
package com.brivivan.treasurynew.model;

import java.io.Serializable;

public class LibList implements Serializable {

	private int lib_id;
	private int lib_type;
	private String type_name;
	/**
	 * Kept as a String here, while BabyListenSong and SearchResult keep the grade as an int.
	 */
	private String lib_grade;
	private String lib_name;
	private String lib_content;
	private String lib_description;
	private int lib_play_num;
	private int lib_creator;
	private int create_time;
	/**
	 * An int here, whereas TreasureCacheListInList keeps its sizes as Long.
	 */
	private int resSize;
	private String url;
	private String thumbnailUrl;
	/**
	 * Client-side flags with no constructor parameter; they default to false for every new
	 * instance.
	 */
	private boolean isCollection = false;
	private boolean isDownLoad = false;
	private int state;
	private int favourState;

	/**
	 * Takes fifteen values in field order, skipping the two flags, and stores references as given.
	 */
	public LibList(int lib_id, int lib_type, String type_name,
			String lib_grade, String lib_name, String lib_content,
			String lib_description, int lib_play_num, int lib_creator,
			int create_time, int resSize, String url, String thumbnailUrl,
			int state, int favourState) {
		super();
		this.lib_id = lib_id;
		this.lib_type = lib_type;
		this.type_name = type_name;
		this.lib_grade = lib_grade;
		this.lib_name = lib_name;
		this.lib_content = lib_content;
		this.lib_description = lib_description;
		this.lib_play_num = lib_play_num;
		this.lib_creator = lib_creator;
		this.create_time = create_time;
		this.resSize = resSize;
		this.url = url;
		this.thumbnailUrl = thumbnailUrl;
		this.state = state;
		this.favourState = favourState;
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

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getLib_grade() {
		return lib_grade;
	}

	public void setLib_grade(String lib_grade) {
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

	public int getCreate_time() {
		return create_time;
	}

	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}

	public int getResSize() {
		return resSize;
	}

	public void setResSize(int resSize) {
		this.resSize = resSize;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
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
	 * Prints only url, so two entries with the same url log identically.
	 */
	@Override
	public String toString() {
		return "LibList [url=" + url + "]";
	}

	/**
	 * Follows the JavaBean boolean naming, so tools that use that convention see a property called
	 * "collection".
	 */
	public boolean isCollection() {
		return isCollection;
	}

	public void setCollection(boolean isCollection) {
		this.isCollection = isCollection;
	}

	public boolean isDownLoad() {
		return isDownLoad;
	}

	public void setDownLoad(boolean isDownLoad) {
		this.isDownLoad = isDownLoad;
	}
}
