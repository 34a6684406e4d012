/*
 * Holds two string key constants, "_id" and "_name", for shared use.
 */
package com.taldebex.common;

/**
 * 常量类
 */
public class Constant {

	public static final String ID = "_id";
	public static final String NAME = "_name";
}
