package com.iflytek.uvoice.helper;

/**
 * Holds the signed-in user's data; UVoiceApplication drops it on clearUserData and builds a new one.
 */
public class UserDataHelper {
}
