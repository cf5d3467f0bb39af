/*
 * Serializable video entry. url and name can be read and written, while description, libId,
 * favourState, size and position can only be set through these methods.
 */
package com.alviro.xui.module;

import java.io.Serializable;

/**
 * 要在线播放的一个视频。
 */
public class MP4 implements Serializable {

	/**
	 * The fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String url;
	private String name;
	private String description;
	private int libId;
	private int favourState;
	private int size;
	private int position;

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

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLibId(int libId) {
		this.libId = libId;
	}

	public void setFavourState(int favourState) {
		this.favourState = favourState;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
