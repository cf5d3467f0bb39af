package com.brivivan.treasurynew.model;

/**
 * 胎教音乐的一个资源，BabyListenSong 的 resList 的元素
 */
public class BabyListenSongResource {
}
