package cn.velnorex.mobile.chat.model;

/**
 * 最新头条基类
 */
public class NewVO {
}
