package com.solnevik.mooda.beans

/**
 * 客服电话等相关的信息
 */
data class CustomServiceBean(
    var Id: Int,
    var Headimgurl: String?, //客服头像
    var Name: String, //客服名字
    var No: String, //客服电话
    var Wx: String, //客服微信
    var QqGroup: String?, //QQ群号
    var Content: String, //内容
    var IsOpen: Boolean, //是否开启服务
    var Av: String,
    var Cid: String, //所属渠道
    var Sort: Int, //排序号
    var IsDeleted: Boolean, //是否已删除
    var PictureUrl: String = "", //二维码图片地址
    val IsH5: Boolean = false, //是否是H5
    val H5Url: String? //H5地址

)
