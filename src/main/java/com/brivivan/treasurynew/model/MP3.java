package com.brivivan.treasurynew.model;

/**
 * 宝库的播放列表项，与 xui 的 MP3 是同一个东西。
 */
public class MP3 extends com.alviro.xui.module.MP3 {

	private static final long serialVersionUID = 1L;

}
