package com.garlelix.userinfo.business.level.bean;

import java.util.List;

public class PrivilegeBean {

}
