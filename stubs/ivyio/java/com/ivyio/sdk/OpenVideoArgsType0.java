package com.ivyio.sdk;

/** Stand-in for the IvyIo SDK's open-video arguments (native SDK not served); only the field the app sets. */
public class OpenVideoArgsType0 {
    public int streamType;
}
