/*
 * Stand-in for the social SDK's entity: a descriptor that is initialized once before use.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String mDescriptor;

    public final RequestType mType;

    public boolean mInitialized;

    public SocializeEntity(String descriptor, RequestType type) {
        mDescriptor = descriptor;
        mType = type;
    }
}
