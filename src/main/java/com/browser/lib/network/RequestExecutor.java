package com.browser.lib.network;

/**
 * The tabs' request executor. The component hands each tab a new one and injects nothing into it;
 * no caller asks it for anything yet.
 */
public class RequestExecutor {
}
