/*
 * Holds one entry of a cached list as plain fields and implements Serializable. Alongside the
 * usual library fields, a name and a creation time, it carries two size fields, resSize and
 * rsSize, both boxed Long. The seventeen-argument constructor sets every field. The no-argument
 * constructor leaves ints at 0, objects null and both flags false. toString prints every field.
 */
package com.brivivan.treasurynew.model;

import java.io.Serializable;

public class TreasureCacheListInList implements Serializable {

	private int lib_id;
	private int lib_type;
	private String lib_name;
	/**
	 * Defaults to false, but the full constructor replaces both flags with its arguments.
	 */
	private boolean isCollection = false;
	private boolean isDownLoad = false;
	private String lib_content;
	private String lib_description;
	private int lib_play_num;
	private int lib_creator;
	private String name;
	/**
	 * A boxed Long, so it can be null; unboxing a null value into a long throws
	 * NullPointerException.
	 */
	private Long resSize;
	/**
	 * Held as an int, so the stored creation time is limited to the int range.
	 */
	private int create_time;
	private String url;
	private String thumbnailUrl;
	private int state;
	private int favourState;
	/**
	 * Separate from resSize; nothing here keeps the two in step.
	 */
	private Long rsSize;

	/**
	 * The last two parameters are rsSize then resSize, the reverse of their field order. Both are
	 * Long, so passing them swapped compiles and stores each size in the other field.
	 */
	public TreasureCacheListInList(int lib_id, int lib_type, String lib_name,
			boolean isCollection, boolean isDownLoad, String lib_content,
			String lib_description, int lib_play_num, int lib_creator,
			String name, int create_time, String url, String thumbnailUrl,
			int state, int favourState, Long rsSize, Long resSize) {
		super();
		this.lib_id = lib_id;
		this.lib_type = lib_type;
		this.lib_name = lib_name;
		this.isCollection = isCollection;
		this.isDownLoad = isDownLoad;
		this.lib_content = lib_content;
		this.lib_description = lib_description;
		this.lib_play_num = lib_play_num;
		this.lib_creator = lib_creator;
		this.name = name;
		this.resSize = resSize;
		this.create_time = create_time;
		this.url = url;
		this.thumbnailUrl = thumbnailUrl;
		this.state = state;
		this.favourState = favourState;
		this.rsSize = rsSize;
	}

	@Override
	public String toString() {
		return "TreasureCacheListInList [lib_id=" + lib_id + ", lib_type="
				+ lib_type + ", lib_name=" + lib_name + ", isCollection="
				+ isCollection + ", isDownLoad=" + isDownLoad
				+ ", lib_content=" + lib_content + ", lib_description="
				+ lib_description + ", lib_play_num=" + lib_play_num
				+ ", lib_creator=" + lib_creator + ", name=" + name
				+ ", resSize=" + resSize + ", create_time=" + create_time
				+ ", url=" + url + ", thumbnailUrl=" + thumbnailUrl
				+ ", state=" + state + ", favourState=" + favourState
				+ ", rsSize=" + rsSize + "]";
	}

	/**
	 * Used when fields are set one by one; both Long sizes stay null until set.
	 */
	public TreasureCacheListInList() {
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

	public String getLib_name() {
		return lib_name;
	}

	public void setLib_name(String lib_name) {
		this.lib_name = lib_name;
	}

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * May return null, as may getRsSize, so check before doing arithmetic on it.
	 */
	public Long getResSize() {
		return resSize;
	}

	public void setResSize(Long resSize) {
		this.resSize = resSize;
	}

	public int getCreate_time() {
		return create_time;
	}

	public void setCreate_time(int create_time) {
		this.create_time = create_time;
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

	public Long getRsSize() {
		return rsSize;
	}

	public void setRsSize(Long rsSize) {
		this.rsSize = rsSize;
	}

}
