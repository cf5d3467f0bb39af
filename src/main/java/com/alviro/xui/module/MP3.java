/*
 * Serializable audio entry with a plain getter and setter for each field.
 */
package com.alviro.xui.module;

import java.io.Serializable;

/**
 * 播放列表中的一首音频。favourState 为 0 表示已收藏，1 表示未收藏。
 */
public class MP3 implements Serializable {

	/**
	 * The fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String url;
	private String name;
	private String description;
	private int libId;
	/**
	 * Stored as given; nothing here checks it against 0 or 1.
	 */
	private int favourState;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getLibId() {
		return libId;
	}

	public void setLibId(int libId) {
		this.libId = libId;
	}

	public int getFavourState() {
		return favourState;
	}

	public void setFavourState(int favourState) {
		this.favourState = favourState;
	}
}
