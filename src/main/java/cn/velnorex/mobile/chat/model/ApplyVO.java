/*
 * Empty model class that declares no fields or methods.
 */
package cn.velnorex.mobile.chat.model;

public class ApplyVO {
}
