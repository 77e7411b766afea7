package com.wellanix.agora.bean;


public class FansResult {
}
