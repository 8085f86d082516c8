/*
 * Holds the server endpoints as string constants, most of them Ip plus a script path. Those ending
 * in "=" or "?" expect the caller to append a value, so SELECTITEMINFO + 42 ends in ?id=42.
 * INSERTADPAGE and INSERIMAGE are used as they stand.
 */
package com.cynovia.plugapp.util;

public class HttpUtil {
	/**
	 * 请求的网络路径
	 */
	public static final String Ip = "http://media-api.example/";
	// 广告配置
	public static final String TORRENMUENCONTORLL ="http://ad-config.example/Adview.php?store=";
	//更新APP
	public static final String UPDATAAPP=Ip+"Mothed/Interface/UpdataApp.php?version=";
	//请求搜索的影片
	public static final String SELECTMOVICE=Ip+"Mothed/Interface/Sreachmyseed.php?page=";// 请求影片接口
	//请求影片
	public static final String SELECTINFO=Ip+"Mothed/Interface/SelectSeedsMoveinfo.php?page=";//请求我们的录入的影视片段
	//请求影片详情
	public static final String SELECTITEMINFO=Ip+"Mothed/Interface/SelectitemSeedsMoveinfo.php?id=";//请求我们的录入的影视片段
	//上传广告
	public static final String INSERTADPAGE=Ip+"Mothed/Interface/inserthead.php";//上传文件接口
	//上传图片
	public static final String INSERIMAGE=Ip+"Mothed/Interface/inserimage.php";//上传图片接口
	//得到图片地址
	public static final String IMAGEIP="http://image-store.example/";//图片的请求网址
	//发表话题
	public final static String ADDCHAT=Ip+"Mothed/Interface/addchat.php?";//添加评论
	//查询话题
	public final static String SELECTCHAT=Ip+"Mothed/Interface/selectchat.php?j_id=";//获得评论
	//获得广告相应
	public final static  String SELECTHEADPAGE=Ip+"Mothed/Interface/selecthead.php?index=";//查询广告
}
