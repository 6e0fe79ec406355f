/*
 * Names the JSON fields that this code reads; each must equal the server's key letter for letter,
 * including mixed case such as usrId and newMessageCount.
 */
package com.sohu.vr.daxiang.video.constant;

/**
 * Json在此解析时的key常量
 */
public class JsonKey {

	public static final String TYPE = "type";
	public static final String USER_ID = "usrId";
	
	public static final String AUTHOR_ID = "authorId";
	public static final String CONTENT_ID = "contentId";

    public static final String MESSAGES = "messages";

	public static final String VIDEO_ID = "videoId";
	
	public static final String NEW_MESSAGE_COUNT = "newMessageCount";

    public static final String CONTENT = "content";

    public static final String TIMESTAMP = "timestamp";

}
