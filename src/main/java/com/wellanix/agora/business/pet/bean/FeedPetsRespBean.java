package com.wellanix.agora.business.pet.bean;

import java.util.List;

public class FeedPetsRespBean {
}
