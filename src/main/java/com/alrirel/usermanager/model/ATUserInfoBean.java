package com.alrirel.usermanager.model;

import java.util.List;

public class ATUserInfoBean {

}
