package com.tutk.IOTC;

/** Stand-in for the TUTK AV SDK's server-start output (native SDK not served); the app reads none of it. */
public class St_AVServStartOutConfig {
}
