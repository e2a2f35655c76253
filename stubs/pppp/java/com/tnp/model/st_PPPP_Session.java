package com.tnp.model;

/** Stand-in for the PPPP SDK's session info (native SDK not served); the app reads none of its fields. */
public class st_PPPP_Session {
}
