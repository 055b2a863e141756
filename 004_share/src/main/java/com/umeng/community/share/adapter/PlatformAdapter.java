/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.umeng.community.share.adapter;

public class PlatformAdapter {
}
