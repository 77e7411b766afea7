/*
 * Lists the personal-center entries, each pairing an icon resource with a fixed display name.
 * Declaration order is the order values() returns, so reordering constants changes any list built
 * from them.
 */
package com.garlelix.userinfo.business.index.function;

import com.garlelix.userinfo.R;

/**
 * 个人中心的功能入口
 */
public enum FunctionType {
    VIP(R.mipmap.userinfo_function_vip, "会员"),
    MYCALL(R.mipmap.userinfo_function_mycall, "我的通话"),
    BAG(R.mipmap.userinfo_function_bag, "背包"),
    WELFARE(R.mipmap.userinfo_function_welfare, "福利"),
    OPENLIVE(R.mipmap.userinfo_function_openlive, "开播"),
    ANCHOR(R.mipmap.userinfo_function_anchor, "主播认证"),
    LEVEL(R.mipmap.userinfo_function_level, "等级"),
    BEAUTY(R.mipmap.userinfo_function_beauty, "美颜"),
    PRIVILEGE(R.mipmap.userinfo_function_privilege, "特权"),
    NODISTURB(R.mipmap.userinfo_function_nodisturb, "免打扰"),
    SERVICE(R.mipmap.userinfo_function_service, "客服"),
    FEEDBACK(R.mipmap.userinfo_function_feedback, "意见反馈"),
    SYSTEM(R.mipmap.userinfo_function_system, "设置"),
    WEBVIEWTEST(R.mipmap.userinfo_function_webviewtest, "网页测试");

    /**
     * Not final, unlike functionName, because setResId can replace the icon at run time.
     */
    private int resId;
    private final String functionName;

    FunctionType(int resId, String functionName) {
        this.resId = resId;
        this.functionName = functionName;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Each enum constant is a single shared instance, so setting the icon here changes it for
     * every user of that constant for the rest of the process.
     */
    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getFunctionName() {
        return functionName;
    }
}
