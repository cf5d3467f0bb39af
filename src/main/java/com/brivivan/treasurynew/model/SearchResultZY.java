/*
 * Holds one search result as plain fields, like SearchResult but without Serializable. Its
 * fifteen-argument constructor sets every field, the flags included. The no-argument constructor
 * leaves ints at 0, strings null and both flags false, so the object can be filled with setters.
 * toString prints every field, which shows a whole result in one log line.
 */
package com.brivivan.treasurynew.model;

public class SearchResultZY {
	private int lib_id;
	private int lib_type;
	private String type_name;
	/**
	 * Initialised to false, but the full constructor overwrites both flags with its arguments.
	 */
	private boolean isCollection = false;
	private boolean isDownLoad = false;
	private int lib_grade;
	private String lib_name;
	private String lib_content;
	private String lib_description;
	private int lib_play_num;
	private int lib_creator;
	/**
	 * An int here, where TreasureCacheListInList uses a Long of the same name.
	 */
	private int rsSize;
	private String url;
	private String thumbnailUrl;
	private int favourState;

	/**
	 * Used when fields are filled one by one through the setters; every field keeps its default
	 * until then.
	 */
	public SearchResultZY() {

	}

	/**
	 * Parameters follow the field declaration order exactly, so the two booleans sit fourth and
	 * fifth, between type_name and lib_grade. All values are stored without checks.
	 */
	public SearchResultZY(int lib_id, int lib_type, String type_name,
			boolean isCollection, boolean isDownLoad, int lib_grade,
			String lib_name, String lib_content, String lib_description,
			int lib_play_num, int lib_creator, int rsSize, String url,
			String thumbnailUrl, int favourState) {
		super();
		this.lib_id = lib_id;
		this.lib_type = lib_type;
		this.type_name = type_name;
		this.isCollection = isCollection;
		this.isDownLoad = isDownLoad;
		this.lib_grade = lib_grade;
		this.lib_name = lib_name;
		this.lib_content = lib_content;
		this.lib_description = lib_description;
		this.lib_play_num = lib_play_num;
		this.lib_creator = lib_creator;
		this.rsSize = rsSize;
		this.url = url;
		this.thumbnailUrl = thumbnailUrl;
		this.favourState = favourState;
	}

	@Override
	public String toString() {
		// Null strings appear as "null" through string concatenation.
		return "SearchResultZY [lib_id=" + lib_id + ", lib_type=" + lib_type
				+ ", type_name=" + type_name + ", isCollection=" + isCollection
				+ ", isDownLoad=" + isDownLoad + ", lib_grade=" + lib_grade
				+ ", lib_name=" + lib_name + ", lib_content=" + lib_content
				+ ", lib_description=" + lib_description + ", lib_play_num="
				+ lib_play_num + ", lib_creator=" + lib_creator + ", rsSize="
				+ rsSize + ", url=" + url + ", thumbnailUrl=" + thumbnailUrl
				+ ", favourState=" + favourState + "]";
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

	/**
	 * A JavaBean-style boolean accessor: the getter is isCollection and the setter is
	 * setCollection.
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

	public int getRsSize() {
		return rsSize;
	}

	public void setRsSize(int rsSize) {
		this.rsSize = rsSize;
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

	public int getFavourState() {
		return favourState;
	}

	public void setFavourState(int favourState) {
		this.favourState = favourState;
	}

}
