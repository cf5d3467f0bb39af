/*
 * Request address constants built by appending paths to SERVER_URL, so changing that base moves
 * every endpoint; the private constructor prevents instances.
 */
package com.alviro.circleFriends.model;

/**
 * 定义一些访问后台的地址常量
 */
public class Content {
	/**
	 * 服务器访问的域名
	 */
	public static final String SERVER_URL = "http://www.albumhost.example:8086/service/";

	/**
	 * 点滴加载数据的后台访问
	 */
	public static final String ALBUM_LIST = SERVER_URL+ "album/AlbumList";
	
	/**
	 * 添加图片到收藏夹
	 */
	public static final String ADD_PICTURE_TO_FAVOUR = SERVER_URL+ "album/insertPictureToAlbum";

	private Content() {

	}
}
