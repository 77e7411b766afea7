// Stand-in for the NetEase IM UIKit (not served): the message list of a chat window; keeps the open session and extra values
package com.netease.nim.uikit.business.session.fragment;

import androidx.fragment.app.Fragment;

import java.util.Map;

public class MessageFragment extends Fragment {
    public static String sessionId;
    public static Map<String, Object> extMap;
}
