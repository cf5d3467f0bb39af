/*
 * Holds one search hit as plain fields and implements Serializable. Instances come from one of two
 * constructors. The twelve-argument constructor leaves type_name null and both flags false. The
 * Parcel constructor fills only five fields. Getters and setters touch the fields directly, and
 * toString shows only lib_name.
 */
package com.brivivan.treasurynew.model;

import android.os.Parcel;

import java.io.Serializable;

public class SearchResult implements Serializable {
	private int lib_id;
	
	
	private int lib_type;
	private int lib_grade;
	private String lib_name;
	private String lib_content;
	private String lib_description;
	private int lib_play_num;
	private int lib_creator;
	private int rsSize;
	private String url;
	private String thumbnailUrl;
	private int favourState;
	/**
	 * Set only through setCollection and setDownLoad; neither constructor assigns them.
	 */
	private boolean isCollection = false;
	private boolean isDownLoad = false;
	/**
	 * Has no parameter in the twelve-argument constructor. It is filled by the Parcel constructor
	 * or by setType_name.
	 */
	private String type_name;

	public SearchResult(int lib_id, int lib_type, int lib_grade,
			String lib_name, String lib_content, String lib_description,
			int lib_play_num, int lib_creator, int rsSize, String url,
			String thumbnailUrl, int favourState) {
		super();
		this.lib_id = lib_id;
		this.lib_type = lib_type;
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

	
	/**
	 * Reads lib_type, lib_name, lib_play_num, type_name and url in that order. The writer must
	 * have written exactly those values, in the same order and types, because reading out of order
	 * shifts every later value. Every other field keeps its default, so lib_id is 0 and
	 * thumbnailUrl is null.
	 */
	public SearchResult(Parcel in) {
		lib_type = in.readInt();
		lib_name = in.readString();
		lib_play_num = in.readInt();
		type_name =in.readString();
		url = in.readString();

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
	

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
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


	/**
	 * Only lib_name appears, so results with equal names print alike.
	 */
	@Override
	public String toString() {
		return "SearchResult [lib_name=" + lib_name + "]";
	}

	
	

}
