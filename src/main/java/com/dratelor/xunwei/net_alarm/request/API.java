/*
 * Holds the string constants for talking to the server. Each endpoint URL is one shared host
 * prefix plus an action name. Some endpoints have a boolean *_NEED_LOGIN flag that is linked to
 * its URL by name only. The nested classes hold the parameter keys for screens and requests, the
 * JSON field names read from responses, and the numeric codes for status, privacy, source, photo
 * type and live state. These codes mean something only inside the field they belong to.
 */
package com.dratelor.xunwei.net_alarm.request;

/** 请求的API列表 */
public final class API {

	/**
	 * Every URL below joins this prefix to a literal action name, so each one is a compile-time
	 * constant. Java copies those constants into the classes that use them, so code built against
	 * an older host keeps the old URL until it is rebuilt.
	 */
	private static final String API_HOST = "https://203.0.113.10:8080/watchPlat/httpApi/";

	/**
	 * A URL with no *_NEED_LOGIN constant beside it has no login flag in this class at all.
	 */
	public static final String API_SPLASH = API_HOST
			+ "videoStartupImg.action"; // 启动界面
	public static final String API_SLIDER_BANNER = API_HOST
			+ "IndexAdverInfo.action"; // 幻灯片广告
	public static final String API_HOME_LIST = API_HOST
			+ "videoIndexList.action"; // 首页列表
	public static final String API_MORE_VIDEO_TOP_LIST = API_HOST
			+ "videoTopList.action"; // 首页更多(置顶)列表
	public static final String API_MORE_VIDEO_LIST = API_HOST
			+ "videoClassList.action"; // 首页更多（类别）列表
	public static final String API_VIDEO_INTRODUCE = API_HOST
			+ "videoIntroduce.action"; // 推荐页详细介绍
	public static final String API_VIDEO_COMMENT = API_HOST
			+ "commentsList.action"; // 视频评论列表
	public static final String API_VIDEO_PLAY = API_HOST + "videoPlay.action"; // 点播视频播放地址
																				// /
																				// 直播视频播放地址
	public static final String API_VIDEO_VIEWER = API_HOST
			+ "videoViewer.action";

	public static final String API_VIDEO_LIVE_STATUS = API_HOST
			+ "videoStartAndStop.action";

	public static final String API_HAPPY_LIST = API_HOST
			+ "videoLeHeList.action";
	// 视频收藏列表
	public static final String API_MY_FAVORITE_LIST = API_HOST
			+ "MyVideoCollectList.action";

	/**
	 * The login flags are separate constants, not part of the URL string. A new endpoint that
	 * needs login therefore needs both its URL and a matching flag with the same name stem.
	 */
	public static final boolean API_MY_SUBSCRIBE_LIST_NEED_LOGIN = true;
	public static final String API_MY_SUBSCRIBE_LIST = API_HOST
			+ "MyVideoSubscribeList.action";

	// 视频收藏
	public static final boolean API_VIDEO_FAVORITE_NEED_LOGIN = true;
	/**
	 * The favourite endpoint appears after its login flag. The flag and the URL are still a pair
	 * only by their shared name stem.
	 */
	public static final String API_VIDEO_FAVORITE = API_HOST
			+ "videoCollect.action";

	public static final boolean API_SEND_COMMENT_NEED_LOGIN = true;
	public static final String API_SEND_COMMENT = API_HOST
			+ "commentsAdd.action";

	// 视频点赞列表
	public static final String API_VIDEO_PRAISE_COUNT = API_HOST
			+ "videoPraiseCount.action";
	// 视频点赞
	public static final String API_VIDEO_PRAISE = API_HOST
			+ "videoPraiseCountAdd.action";

	/** 简易直播知识库查询 */
	public static final String API_QUESTION_LIST = API_HOST
			+ "videoQuestionList.action";

	/** 简易直播直播视频保存 */
	public static final String API_VIDEO_MOBILE_BUILD = API_HOST
			+ "videoMobileBuild.action";

	/**
	 * Account details need login, as do subscribe, favourite, comment sending and file upload.
	 * Those are all the endpoints in this class that carry a flag.
	 */
	public static final boolean API_MY_USER_INFO_NEED_LOGIN = true;
	public static final String API_MY_USER_INFO = API_HOST
			+ "MyUserInfo.action";

	/** 视频搜索选项列表 */
	public static final String API_SAERCH_RECOMMAND = API_HOST
			+ "videoRecommendedList.action";

	/** 视频搜索 */
	public static final String API_SAERCH_KEYWORD = API_HOST
			+ "videoSearchList.action";

	/** 我的直播列表 -- 直播管理 */
	public static final String API_MY_LIVE_BROADCAST_LIST = API_HOST
			+ "MybroadcastList.action";

	/** 终止直播 */
	public static final String API_VIDEO_DELETE = API_HOST
			+ "videoDelete.action";

	/** 获取所有婚礼模板列表 */
	public static final String API_MY_INVITATION_TEMPLATE_LIST = API_HOST
			+ "MyInviteTemplateList.action";

	/** 获取所有婚礼模板 对应的婚礼请柬列表 */
	public static final String API_MY_INVITATION_LIST = API_HOST
			+ "MyWeddingInvitationList.action";

	/** 生成婚礼请柬模板 */
	public static final String API_MY_INVITATION_BUILD = API_HOST
			+ "weddingBuild.action";

	/** 上传头像 */
	public static final String API_UPLOAD_AVATAR = API_HOST
			+ "MyUploadHeadImg.action";

	/** 修改昵称 */
	public static final String API_MODIFY_NICKNAME = API_HOST
			+ "MyModifyNickName.action";

	/** 获取婚礼请柬InfoHTML信息 */
	public static final String API_MY_INVITATION_SHOW = API_HOST
			+ "weddingShowInfo.action";

	/** 修改婚礼请柬信息 */
	public static final String API_MY_INVITATION_UPDATE = API_HOST
			+ "weddingEdit.action";

	/** 注销用户 */
	public static final String API_USER_LOGOUT = API_HOST
			+ "loginlogout4APP.action";

	/** 发送验证码 */
	public static final String API_SEND_CHECKCODE = API_HOST
			+ "loginsendValidateCode4APP.action";

	/** 验证验证码 */
	public static final String API_VERIFY_CHECKCODE = API_HOST
			+ "logincheckValidateCode4APP.action";


	/** 上传文件接口 */
	public static final String API_VIDEO_UPLOAD_FILE = API_HOST
			+ "videoUploadImages.action";
	/** 上传文件接口权限 */
	public static final boolean API_VIDEO_UPLOAD_FILE_NEED_LOGIN = true;

	/** 视频创建接口 */
	public static final String API_VIDEO_BUILD = API_HOST
			+ "videoBuild.action";

	/** 参数Key */
	public static final class ParamKey {

		/** 视频对象实体数据 */
		public static final String VIDEO_DATA = "video_data";
		/**
		 * These keys use snake_case and are different strings from request.videoID ("vid") and
		 * reponse.videoID ("videoId"). A value stored under one cannot be read back with another.
		 */
		public static final String VIDEO_ID = "video_id";
		public static final String VIDEO_NAME = "video_name";

	}

	/** 响应字段 **/
	public static final class reponse {

		// 用户id
		public static final String userID = "userId";
		// 用户名
		public static final String nickName = "username";
		// 用户头像
		public static final String userAvtar = "userHeader";
		// 所属平台
		public static final String userFrom = "plat";

		// 视频id
		public static final String videoID = "videoId";
		// videoName
		public static final String videoName = "name";
		// 视频状态
		public static final String status = "process";

		// classID
		public static final String classID = "shareClassId";
		// className
		public static final String className = "className";
		// classNameEnglish
		public static final String classNameEnglish = "classIntroduce";

		// 观看次数
		public static final String watch = "viewCount";
		// 开始时间
		public static final String startTime = "startDate";
		// 点赞数
		public static final String praise = "praiseCount";
		// 收藏数
		public static final String favorite = "collectNum";
		// 评论数
		public static final String comment = "commentCount";
		// 发布时间
		public static final String date = "pubDate";
		// 视频地址
		public static final String hlsUrl = "hlsurl";
		// 视频地址
		public static final String rtmpUrl = "rtmpurl";
		// 视频地址
		public static final String httpUrl = "httpurl";
		// 视频文件地址
		public static final String vodUrl = "vodm3u8url";
		// address
		public static final String address = "address";

		// userList
		public static final String userList = "clientList";
		// videoInfo
		public static final String videoInfo = "video";
		// videoList
		public static final String videoList = "videoList";
		// commentList
		public static final String commentList = "commentList";
		// commentID
		public static final String commentID = "id";
		// commentContent
		public static final String commentContent = "content";

		// isMyself
		public static final String isMyself = "isMyself";
		// isPrivate
		public static final String isPrivate = "isPrivate";
		// questionList
		public static final String questionList = "questionList";
		// questionID
		public static final String questionID = "oid";
		// questionContent
		public static final String questionContent = "vcQuestion";

		// isFavorite
		public static final String isFavorite = "isCollected";

		/**
		 * These two keys are generic and carry no prefix, so they may appear in several response
		 * shapes. Read them only in the context of the payload being parsed.
		 */
		public static final String data = "data";
		public static final String question = "question";

		/**
		 * The z_ keys form a separate group with their own spellings. For example, z_startTime is
		 * "startTime" while startTime is "startDate", and z_address has the same value as address.
		 */
		public static final String z_baseInfo = "baseInfo";
		public static final String z_videoName = "videoName";
		public static final String z_userName = "userName";
		public static final String z_startTime = "startTime";
		/**
		 * The seat field is read from the key "hotel", so the Java name and the wire key differ
		 * here.
		 */
		public static final String z_seat = "hotel";
		public static final String z_address = "address";
		/**
		 * The photo list key ends in "_list", and the URL key of a single photo is the same word
		 * without that ending.
		 */
		public static final String z_photoList = "imgURL_list";
		public static final String z_photoUrl = "imgURL";
		public static final String z_ourStory = "ourStory";

		// photoHttpPath
		public static final String photoHttpPath = "httpPath";
		// photoSavePath
		public static final String photoSavePath = "savePath";

		// imagePath
		public static final String imagePath = "picturePath";

	}

	/** 定义常量 **/
	public static final class constant {

		/** 视频状态 1="直播中" */
		public static final int videoLive = 1;
		/** 2="已结束" */
		public static final int videoFinish = 2;

		/** 视频订阅 */
		public static final int videoSubscribe = 0;

		/** 视频是否私有 1="私有" */
		public static final int videoPrivate = 1;
		/** 0="公开" */
		public static final int videoPublic = 0;

		/** 视频来源 1="移动终端" */
		public static final int videoSourcePhone = 1;
		/** 2="IPC" */
		public static final int videoSourceDevice = 2;

		/** 图片类型 0="普通图片" */
		public static final int photoCommon = 0;
		/** 1="截图" */
		public static final int photoCapture = 1;
		/** 2="封面图片" */
		public static final int photoCover = 2;

		/**
		 * 切换为私有 3
		 */
		public static final int switchPrivate = 3;

		/**
		 * 切换为公开 2
		 */
		public static final int switchPublic = 2;

		/**
		 * 直播状态 1=开启直播
		 */
		public static final int liveStart = 1;

		/**
		 * 2=停止直播
		 */
		public static final int liveStop = 2;
	}

	/** 请求参数 **/
	public static final class request {
		/**
		 * Request keys are the names the server reads from the outgoing parameters. Many are
		 * shorter than, or different from, the response keys for the same data.
		 */
		public static final String sid = "sid";
		public static final String version = "version";
		public static final String terminal = "terminal";

		/**
		 * The request key for a video id is "vid". The same id comes back as "videoId" in
		 * responses and is "videoID" in z_videoID below.
		 */
		public static final String videoID = "vid";
		public static final String videoName = "name";
		// 视频状态
		public static final String videoAction = "act";

		/**
		 * classID has the same key as the response field, so a class id read from a response can
		 * be sent back under the same name.
		 */
		public static final String classID = "shareClassId";
		public static final String isPrivate = "isPrivate";
		public static final String address = "address";

		/**
		 * The device id is sent under "dguid".
		 */
		public static final String deviceID = "dguid";
		public static final String startTime = "startTime";
		public static final String direction = "direction";
		/**
		 * Longitude is sent under "posy" and latitude under "posx". If the two constants were
		 * swapped, each coordinate would go out under the other key.
		 */
		public static final String longitude = "posy";
		public static final String latitude = "posx";

		/**
		 * These two keys differ by one trailing "s": "fileName" carries the cover, and "fileNames"
		 * carries the photos.
		 */
		public static final String cover = "fileName";
		public static final String photos = "fileNames";

		public static final String commentContent = "content";
		public static final String commentID = "cid";

		/**
		 * The favourite flag is sent as "collectFlag" but read back as "isCollected" in
		 * reponse.isFavorite.
		 */
		public static final String isFavorite = "collectFlag";

		public static final String question = "question";
		public static final String answer = "answer";

		/**
		 * "imageUpload" is the parameter name under which the upload file is sent.
		 */
		public static final String uploadfile = "imageUpload";

		/** 视频ID */
		public static final String z_videoID = "videoID";

	}
}
