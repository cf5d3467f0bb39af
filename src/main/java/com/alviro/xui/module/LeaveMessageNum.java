/*
 * Mutable holder of four int fields, with a full constructor, an empty one, getter and setter
 * pairs, and a toString that lists every field.
 */
package com.alviro.xui.module;

public class LeaveMessageNum {

	private int msgRead;
	private int notRead;
	private int code;
	private int data;

	public LeaveMessageNum(int msgRead, int notRead, int code, int data) {
		super();
		this.msgRead = msgRead;
		this.notRead = notRead;
		this.code = code;
		this.data = data;
	}

	/**
	 * Leaves all four fields at 0 until the setters run.
	 */
	public LeaveMessageNum() {
	}

	@Override
	public String toString() {
		// For example, the output is "LeaveMessageNum [msgRead=1, notRead=2, code=0, data=3]".
		return "LeaveMessageNum [msgRead=" + msgRead + ", notRead=" + notRead + ", code=" + code + ", data=" + data + "]";
	}

	public int getMsgRead() {
		return msgRead;
	}

	public void setMsgRead(int msgRead) {
		this.msgRead = msgRead;
	}

	public int getNotRead() {
		return notRead;
	}

	public void setNotRead(int notRead) {
		this.notRead = notRead;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

}
