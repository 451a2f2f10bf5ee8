/*
 * Callbacks that ComWebview posts through its handler when page JavaScript asks the app to show or
 * hide components, open native or web pages, show a dialog or set the back level.
 */
package com.common.theone.webview;

public interface OnUserWebviewListener {

    /**
     * 展示
     */
    void androidComponentShow(String code);

    /**
     * 隐藏
     */
    void androidComponentHide(String code);

    /**
     * 跳转原生页面
     */
    void jumpAndroidPage(String classPack , String json);

    /**
     * 跳转H5页面
     */
    void jumpWebView(String url , String title , int orientation);

    /**
     * 打开原生层的弹窗
     */
    void dialog(String json);

    /**
     * 设置app的返回层级
     */
    void appBackPage(String level);


}
