/*
 * Defines the server endpoint addresses for the treasure library and class-message requests, each
 * formed by appending a path to one base address, so changing SERVER_URL moves every endpoint at
 * once. TreasureCollection posts to the play-count, feed, favourite, cancel-favourite and
 * download-list addresses.
 */
package com.brivivan.treasurynew.utils;

/**
 * Only static constants and no explicit constructor, so the class serves purely as a holder; each
 * value is set once when the class initializes and cannot change at run time.
 */
public class GlobalContants {
	//------------------------------------服务器域名地址----------------------------------------------
	public static final String SERVER_URL = "http://www.kinder-app.example:8086/server/";
	
	//------------------------------------宝藏模块----------------------------------------------
	///^^^^宝藏页面标题^^^^^
	public static final String TREASRE_TITLE_URL = SERVER_URL + "/lib/libTypeId";
	//^^^^定制搜索标题^^^^^
	 public static final String TREASURE_SEARCH_RESULT_URL = SERVER_URL + "/lib/libSearchResult";
	//^^^^宝藏页面GridView条目^^^^^
	public static final String TREASURE_GRIDVIEW_URL = SERVER_URL + "/lib/libTypeSonId";
    //^^^^宝藏页面ListView条目^^^^^
	public static final String TREASURE_LISTVIEW_URL = SERVER_URL + "/lib/libType";
	//^^^^搜索本地内容^^^^^
	public static final String TREASURE_SEARCH_URL = SERVER_URL + "/lib/libSearch";
	//^^^^播放数字自增^^^^^^
	public static final String TREASURE_ADDCOUNT = SERVER_URL + "/lib/playNums";
	//^^^^发布教育资源^^^^
	public static final String POST_FEED = SERVER_URL + "/classMessage/clsMsgCreate_app";
	//^^^^收藏^^^^
	public static final String TREASURE_FAVOUR = SERVER_URL + "/lib/favour";
	// ^^^^收藏列表^^^^
	public static final String TREASURE_FAVOUR_LIST = SERVER_URL + "/lib/favourList";
    //^^^^取消收藏^^^^
	public static final String TREASURE_CANCEL_FAVOUR = SERVER_URL + "/lib/cancleFavour";
	//^^^^用户分享^^^^
	public static final String TREASURE_SHARE = SERVER_URL + "/classMessage/libPartook";
	//^^^^缓存数量^^^^^
	public static final String TREASURE_CACHE_NUM = SERVER_URL + "/lib/getDownLoadNums";
	//^^^^缓存列表^^^^^
	public static final String TREASURE_CACHE_LIST = SERVER_URL + "/lib/getDownLoadList";
	//^^^^收藏数量^^^^^^^
	public static final String TREASURE_FAVOUR_NUM = SERVER_URL + "/lib/favourNum";
	// ^^^^下载列表^^^^^
	public static final String TREASURE_DOWNLOADLIST = SERVER_URL + "/lib/downLoadList";

	
}
