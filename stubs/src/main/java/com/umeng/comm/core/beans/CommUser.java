/*
 * Stand-in for the community host app's user bean: the fields that the login plug-ins fill in.
 */
package com.umeng.comm.core.beans;

public class CommUser {

    public enum Gender {
        MALE, FEMALE
    }

    public String id;

    public String name;

    public String iconUrl;

    public Gender gender;

    public Source source;
}
