/*
 * Stand-in for the social SDK's entity request types.
 */
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
