/*
 * Declares an empty class with no fields or methods.
 */
package com.dalvilor.tanlubss.bean;

public class FTUser {

}
