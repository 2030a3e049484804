/*
 * Integer type codes 1 to 3 saying which flow a verification code is requested for.
 */
package com.example.blke.config;

/**
 * 发送验证码的type
 */
public class CodeConfig {

    public static final int TYPE_OF_REGISTER=1;//注册发送验证码
    public static final int TYPE_OF_FINDPASS=2;//找回密码发送验证码
    public static final int TYPE_OF_MODIFY=3;//我的界面修改手机发送验证码

}
