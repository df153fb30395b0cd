package com.umeng.socialize.controller;

/** Stand-in for the Umeng social SDK's service kind. */
public enum RequestType {
    SOCIAL
}
