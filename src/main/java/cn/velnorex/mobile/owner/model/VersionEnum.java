/*
 * Two constants only, with no fields or methods attached.
 */
package cn.velnorex.mobile.owner.model;

/**
 * 版本操作类型：升级或检查
 */
public enum VersionEnum  {  
	VERSION_UP, VERSION_CHECK
}
