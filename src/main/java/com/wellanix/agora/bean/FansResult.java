package com.wellanix.agora.bean;

import java.util.List;

public class FansResult {
}
