package com.cn.evneren.entity;

/**
 * A clicked push notification. The receiver parses it but reads none of it, so it has no members.
 */
public class PushResult {

}
