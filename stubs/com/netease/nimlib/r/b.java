// Stand-in for the NetEase IM SDK internals (not served): a user's profile row of the user table r.e.
package com.netease.nimlib.r;

public class b {
    private String account;
    private String name;
    private String avatar;
    private String signature;
    private Integer gender;
    private String email;
    private String birthday;
    private String mobile;
    private String extension;
    private long updateTime;

    public void a(String account) {
        this.account = account;
    }

    public void b(String name) {
        this.name = name;
    }

    public void c(String avatar) {
        this.avatar = avatar;
    }

    public void d(String signature) {
        this.signature = signature;
    }

    public void a(Integer gender) {
        this.gender = gender;
    }

    public void e(String email) {
        this.email = email;
    }

    public void f(String birthday) {
        this.birthday = birthday;
    }

    public void g(String mobile) {
        this.mobile = mobile;
    }

    public void h(String extension) {
        this.extension = extension;
    }

    public void a(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public Integer a() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getExtension() {
        return extension;
    }

    public long b() {
        return updateTime;
    }
}
