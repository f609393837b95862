package com.calvevia.sdk.net;

/**
 * 返回 String 数据的请求回调
 */
public abstract class Response extends RequestCallback<String> {

}
