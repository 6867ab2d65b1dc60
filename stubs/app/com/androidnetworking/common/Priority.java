package com.androidnetworking.common;

/** Stand-in of Fast Android Networking's request priority; requests here all run alike. */
public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
