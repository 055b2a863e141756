/*
 * Stand-in for the community host app's share plug-in interface. The plug-in calls none of its
 * members, so it declares none.
 */
package com.umeng.comm.core.share;

public interface Shareable {
}
