package com.jalvovio.advisor.bean;

/**
 * 论坛的信息
 */
public class AdForumInfo {

}
