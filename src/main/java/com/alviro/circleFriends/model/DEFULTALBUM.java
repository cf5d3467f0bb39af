/*
 * Response wrapper holding a message, an integer code and a DefultAlbum payload, with accessors,
 * two constructors and a toString that prints all three. DefultAlbum is a non-static inner class,
 * so each instance needs an enclosing DEFULTALBUM object, and its Res is an inner class with no
 * members.
 */
package com.alviro.circleFriends.model;

public class DEFULTALBUM {
	private String msg;
	private int code;
	private DefultAlbum data;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public DefultAlbum getData() {
		return data;
	}

	public void setData(DefultAlbum data) {
		this.data = data;
	}
	
	@Override
	public String toString() {
		return "DEFULTALBUM [msg=" + msg + ", code=" + code + ", data="
				+ data + "]";
	}

	public DEFULTALBUM() {
		super();
	}

	public DEFULTALBUM(String msg, int code, DefultAlbum data) {
		super();
		this.msg = msg;
		this.code = code;
		this.data = data;
	}

	/**
	 * Outside code must create it as outer.new DefultAlbum(...), because its constructors take a
	 * hidden reference to the enclosing DEFULTALBUM.
	 */
	class DefultAlbum{
		private int albumId;
		private String createTime;
		private int clsId;
		private int resId;
		private Res res;

		public int getAlbumId() {
			return albumId;
		}

		public void setAlbumId(int albumId) {
			this.albumId = albumId;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public int getClsId() {
			return clsId;
		}

		public void setClsId(int clsId) {
			this.clsId = clsId;
		}

		public int getResId() {
			return resId;
		}

		public void setResId(int resId) {
			this.resId = resId;
		}

		public Res getRes() {
			return res;
		}

		public void setRes(Res res) {
			this.res = res;
		}


		public DefultAlbum(int albumId, String createTime, int clsId,
				int resId, Res res) {
			super();
			this.albumId = albumId;
			this.createTime = createTime;
			this.clsId = clsId;
			this.resId = resId;
			this.res = res;
		}
		
		/**
		 * res prints through Object's default toString, as class name and hash code, because Res
		 * declares no toString; a null res prints null.
		 */
		@Override
		public String toString() {
			return "DefultAlbum [albumId=" + albumId + ", createTime="
					+ createTime + ", clsId=" + clsId + ", resId=" + resId 
					+ ", res=" + res + "]";
		}
		
		public DefultAlbum() {
			super();
		}

		class Res{
		}
	}
}
