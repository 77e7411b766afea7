package com.garlelix.userinfo.bean;

import java.util.List;

public class ImageInfo {

}
