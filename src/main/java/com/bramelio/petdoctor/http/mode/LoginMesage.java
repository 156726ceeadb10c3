package com.bramelio.petdoctor.http.mode;

/**
 * 登录消息
 */
public class LoginMesage extends ResBase<LoginMesage> {
}
