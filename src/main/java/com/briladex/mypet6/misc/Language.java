/*
 * The fields are public, static and not final, so any code may reassign a text at run time;
 * nothing here is constant.
 */
package com.briladex.mypet6.misc;

/**
 * The texts the launchers show: dialog buttons, the exit question and the reminders, one per need
 * (hunger, fun, sleep).
 */
public class Language{
	public static String YES = "\u662f";
	public static String NO = "\u5426";
	public static String EXIT = "\u9000\u51fa\u6e38\u620f\uff1f";
	public static String[] NOTIFICATION = {"\u6211\u997f\u4e86\uff01", "\u6211\u597d\u65e0\u804a\uff01", "\u6211\u56f0\u4e86\uff01"};
}
