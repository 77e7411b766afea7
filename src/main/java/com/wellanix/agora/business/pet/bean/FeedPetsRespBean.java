package com.wellanix.agora.business.pet.bean;


public class FeedPetsRespBean {
}
