/*
 * Static mutable fields that BaseRequest reads on every start; any field left unset is null when
 * it is read.
 */
package com.iflytek.domain.config;

/**
 * The server address and the common values every request sends.
 */
public class ServerConfig {
    public static String baseUrl;
    public static String appId;
    public static String apiVersion;
    public static String clientId;
    public static String versionNum;
}
