/*
 * Holds one feed entry: ids, type, creation time, text, lists of comments, favourites and images,
 * a creator, resources, a resource library, album details and a picture count, each with
 * accessors. getUID turns the message id plus every comment id and favourite creator id into one
 * string key, so the key changes when a comment or favourite is added or removed. User, AlbumClass
 * and Lib are non-static inner classes, so each instance is tied to an enclosing Feed. The three
 * lists start empty, but their setters accept null, while getResouces creates its list on demand.
 */
package com.alviro.circleFriends.model;

import java.util.ArrayList;
import java.util.List;

public class Feed {
	/**
	 * 消息ID
	 */
	private int messageId;

	/**
	 * Kept apart from albumClass.albumId; nothing in this class keeps the two equal.
	 */
	private int albumId;

	private int classId;
	/**
	 * 相册类型
	 */
	private int type;

	/**
	 * 发表时间
	 */
	private long createTime;
	/**
	 * 内容
	 */
	private String content;
	/**
	 * 评论列表
	 */
	private List<FeedComment> comments = new ArrayList<FeedComment>();
	/**
	 * 收藏列表
	 */
	private List<FeedFavourite> favours = new ArrayList<FeedFavourite>();
	/**
	 * 图片列表
	 */
	private List<FeedImage> images = new ArrayList<FeedImage>();

	/**
	 * 创建人
	 */
	private User creator;
	
	/**
	 * 资源
	 * 
	 */
	private List<String>resouces;
	/**
	 * 资源库
	 */
	private Lib lib;
	
	/**
	 * 相册
	 */
	public AlbumClass albumClass;

	/**
	 * Stored as given; it is not derived from the size of images.
	 */
	private int albumPicNum;


	public int getAlbumId() {
		return albumId;
	}

	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}

	/**
	 * 获取唯一标识
	 * @return
	 */
	public String getUID(){
		// Builds the key in list order. For example, messageId 12, comments with ids 3 and 5, and
		// one favourite by creator 7 give "feed:12-c3-c5-f7", so the same comments in another
		// order give a different key. A null comments or favours list throws NullPointerException
		// in the loop.
		String uid = "feed:";
		uid += messageId;
		
		for(FeedComment fc : comments){
			uid += "-c" + fc.getCommentId();
		}
		for(FeedFavourite ff : favours){
			uid += "-f" + ff.getCreatorId();
		}
		return uid;
	}

	/**
	 * 获取消息ID
	 */
	public int getMessageId() {
		return messageId;
	}

	/**
	 * 设置消息ID
	 * @param messageId
	 */
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	/**
	 * 相册分类ID
	 * @return
	 */
	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	/**
	 * 获取点滴类型
	 */
	public int getType() {
		return type;
	}

	/**
	 * 设置点滴类型
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 获取发表时间
	 */
	public long getCreateTime() {
		return createTime;
	}

	/**
	 * 设置发表时间
	 * @param createTime
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * 获取内容
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 设置内容
	 * @param content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 获取评论
	 */
	public List<FeedComment> getComments() {
		return comments;
	}

	/**
	 * 设置评论
	 * @param comments
	 */
	public void setComments(List<FeedComment> comments) {
		// The list is stored by reference, not copied, so later changes by the caller show here;
		// null is accepted but makes getUID throw.
		this.comments = comments;
	}

	/**
	 * 获取收藏列表
	 */
	public List<FeedFavourite> getFavours() {
		return favours;
	}

	/**
	 * 设置收藏列表
	 * @param favours
	 */
	public void setFavours(List<FeedFavourite> favours) {
		// Same as setComments: stored by reference, and null makes getUID throw.
		this.favours = favours;
	}

	/**
	 * 获取图片列表
	 */
	public List<FeedImage> getImages() {
		return images;
	}

	/**
	 * 设置图片列表
	 */
	public void setImages(List<FeedImage> images) {
		// Stored by reference like the other lists; null is accepted here.
		this.images = images;
	}

	/**
	 * 获取创建人
	 */
	public User getCreator() {
		return creator;
	}
	/**
	 * 设置创建人
	 * @param creator
	 */
	public void setCreator(User creator) {
		this.creator = creator;
	}
	/**
	 * 获取资源库
	 * @return
	 */
	public Lib getLib() {
		return lib;
	}

	/**
	 * 设置资源库
	 * @param lib
	 */
	public void setLib(Lib lib) {
		this.lib = lib;
	}
	/**
	 * 获取资源
	 * @return
	 */
	public List<String> getResouces() {
		// Replaces a null list with a new empty one, so this never returns null, even after
		// setResouces(null); callers get the stored list, and their adds change this Feed.
		if(resouces==null)
		{
			resouces= new ArrayList<String>();
		}
		return resouces;
	}
	/**
	 * 设置资源
	 * @param list
	 */
	public void setResouces(List<String> list) {
		this.resouces = list;
	}
	
	/**
	 * Non-static, so it is built as feed.new User() from an enclosing Feed; numeric fields start
	 * at 0 and strings at null.
	 */
	public class User {
		/**
		 * 用户ID
		 */
		private int userId;

		/**
		 * 用户名
		 */
		private String userName;

		/**
		 * 头像地址
		 */
		private String portraiturl;

		/**
		 * 头像缩略图地址
		 */
		private String thumbportraiturl;

		/**
		 * 获取用户ID
		 */
		public int getUserId() {
			return userId;
		}

		/**
		 * 设置用户ID
		 * @param userId
		 */
		public void setUserId(int userId) {
			this.userId = userId;
		}

		/**
		 * 获取用户名
		 */
		public String getUserName() {
			return userName;
		}

		/**
		 * 设置用户名
		 * @param userName
		 */
		public void setUserName(String userName) {
			this.userName = userName;
		}

		/**
		 * 获取用户头像
		 */
		public String getPortraiturl() {
			return portraiturl;
		}

		/**
		 * 设置用户头像
		 * @param portraiturl
		 */
		public void setPortraiturl(String portraiturl) {
			this.portraiturl = portraiturl;
		}

		/**
		 * 获取头像缩略图
		 */
		public String getThumbportraiturl() {
			return thumbportraiturl;
		}

		/**
		 * 设置头像缩略图
		 * @param thumbportraiturl
		 */
		public void setThumbportraiturl(String thumbportraiturl) {
			this.thumbportraiturl = thumbportraiturl;
		}
	}
	
	/**
	 * 相册类型
	 */
	public class AlbumClass {
		private String albumDescription;
		/**
		 * These fields are package-private, unlike albumDescription, so code in this package can
		 * read and write them without the accessors.
		 */
		int albumId;
		String albumName;
		String albumNum;
		int clsId;
		long createTime;
		int creatorId;
		String creatorName;
		String newPage;
		
		/**
		 * Assigns every field in parameter order; albumNum is a String, while albumId and clsId
		 * are int.
		 */
		public AlbumClass(String albumDescription, int albumId,
				String albumName, String albumNum, int clsId, long createTime,
				int creatorId, String creatorName, String newPage) {
			super();
			this.albumDescription = albumDescription;
			this.albumId = albumId;
			this.albumName = albumName;
			this.albumNum = albumNum;
			this.clsId = clsId;
			this.createTime = createTime;
			this.creatorId = creatorId;
			this.creatorName = creatorName;
			this.newPage = newPage;
		}

		/**
		 * Leaves numbers at 0 and strings null.
		 */
		public AlbumClass() {
			super();
		}

		@Override
		public String toString() {
			return "AlbumClass [albumDescription=" + albumDescription
					+ ", albumId=" + albumId + ", albumName=" + albumName
					+ ", albumNum=" + albumNum + ", clsId=" + clsId
					+ ", createTime=" + createTime + ", creatorId="
					+ creatorId + ", creatorName=" + creatorName + ", newPage="
					+ newPage + "]";
		}

		public String getAlbumDescription() {
			return albumDescription;
		}

		public void setAlbumDescription(String albumDescription) {
			this.albumDescription = albumDescription;
		}

		public int getAlbumId() {
			return albumId;
		}

		public void setAlbumId(int albumId) {
			this.albumId = albumId;
		}

		public String getAlbumName() {
			return albumName;
		}

		public void setAlbumName(String albumName) {
			this.albumName = albumName;
		}

		public String getAlbumNum() {
			return albumNum;
		}

		public void setAlbumNum(String albumNum) {
			this.albumNum = albumNum;
		}

		public int getClsId() {
			return clsId;
		}

		public void setClsId(int clsId) {
			this.clsId = clsId;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public int getCreatorId() {
			return creatorId;
		}

		public void setCreatorId(int creatorId) {
			this.creatorId = creatorId;
		}

		public String getCreatorName() {
			return creatorName;
		}

		public void setCreatorName(String creatorName) {
			this.creatorName = creatorName;
		}

		public String getNewPage() {
			return newPage;
		}

		public void setNewPage(String newPage) {
			this.newPage = newPage;
		}
		
	}
	
	/**
	 * Non-static like User, so each Lib needs an enclosing Feed; the no-argument constructor
	 * leaves resSize null.
	 */
	public class Lib {
		/**
		 * 资源库ID
		 */
		private int lib_id;
		/**
		 * 资源库类型
		 */
		private int lib_type;
		/**
		 * 资源库类型名称
		 */
		private String lib_type_name;
		/**
		 * 资源库名称
		 */
		private String lib_name;
		/**
		 * 资源库资源大小
		 */
		private Long resSize;
		/**
		 * 资源库播放数
		 */
		private int lib_play_num;
		/**
		 * 资源库地址
		 */
		private String libUrl;

		/**
		 * 资源库是否收藏
		 */
		private int favourState;

		/**
		 * Takes resSize as a boxed Long, so it may be null, unlike the other numeric fields.
		 */
		public Lib(int lib_id, int lib_type, String lib_type_name,
				String lib_name, Long resSize, int lib_play_num, String libUrl,
				int favourState) {
			super();
			this.lib_id = lib_id;
			this.lib_type = lib_type;
			this.lib_type_name = lib_type_name;
			this.lib_name = lib_name;
			this.resSize = resSize;
			this.lib_play_num = lib_play_num;
			this.libUrl = libUrl;
			this.favourState = favourState;
		}

		public Lib() {
			super();
		}

		@Override
		public String toString() {
			return "Lib [lib_id=" + lib_id + ", lib_type=" + lib_type
					+ ", lib_type_name=" + lib_type_name + ", lib_name="
					+ lib_name + ", resSize=" + resSize + ", lib_play_num="
					+ lib_play_num + ", libUrl=" + libUrl + ", favourState="
					+ favourState + "]";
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

		public String getLib_type_name() {
			return lib_type_name;
		}

		public void setLib_type_name(String lib_type_name) {
			this.lib_type_name = lib_type_name;
		}

		public String getLib_name() {
			return lib_name;
		}

		public void setLib_name(String lib_name) {
			this.lib_name = lib_name;
		}

		/**
		 * May return null; unboxing that into a long throws NullPointerException.
		 */
		public Long getResSize() {
			return resSize;
		}

		public void setResSize(Long resSize) {
			this.resSize = resSize;
		}

		public int getLib_play_num() {
			return lib_play_num;
		}

		public void setLib_play_num(int lib_play_num) {
			this.lib_play_num = lib_play_num;
		}

		public String getLibUrl() {
			return libUrl;
		}

		public void setLibUrl(String libUrl) {
			this.libUrl = libUrl;
		}

		public int getFavourState() {
			return favourState;
		}

		public void setFavourState(int favourState) {
			this.favourState = favourState;
		}

	}

	public int getAlbumPicNum() {
		return albumPicNum;
	}

	public void setAlbumPicNum(int albumPicNum) {
		this.albumPicNum = albumPicNum;
	}

	/**
	 * albumClass is also public, so it can be read or replaced without these accessors.
	 */
	public AlbumClass getAlbumClass() {
		return albumClass;
	}

	public void setAlbumClass(AlbumClass albumClass) {
		this.albumClass = albumClass;
	}

	/**
	 * Lists every field except albumId. creator prints through Object's default toString, as class
	 * name and hash code, because User declares none, while lib and albumClass use their own
	 * toString; the lists print their elements' toString.
	 */
	@Override
	public String toString() {
		return "Feed [messageId=" + messageId + ", classId=" + classId + ", type=" + type + ", createTime="
				+ createTime + ", content=" + content + ", comments=" + comments + ", favours=" + favours + ", images="
				+ images + ", creator=" + creator + ", resouces=" + resouces + ", lib=" + lib + ", albumClass="
				+ albumClass + ", albumPicNum=" + albumPicNum + "]";
	}

}
