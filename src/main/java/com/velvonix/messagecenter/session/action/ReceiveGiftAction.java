/*
 * Adds a gift button to the chat input panel. Clicking it shows SendRequestGiftDialog for the
 * current peer account through the activity's support fragment manager.
 */
package com.velvonix.messagecenter.session.action;

import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.bean.AvchatGiftData;
import com.velvonix.messagecenter.common.gift.send.SendRequestGiftDialog;
import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币礼品
 */
public class ReceiveGiftAction extends BaseAction {
    List<AvchatGiftData> mListGiftData = new ArrayList<>();
	private int mGift_id;
	private String balance_text;
    public ReceiveGiftAction() {
        super(R.drawable.nim_message_plus_video_selector, R.string.input_panel_receivegift);
    }

	private boolean isGoddness = false;
	private boolean isshow = false;

	@Override
	public void onClick() {
		// The dialog class's simple name is used as the fragment tag.
		SendRequestGiftDialog.getInstance(getAccount())
				.show(getActivity().getSupportFragmentManager(), SendRequestGiftDialog.class.getSimpleName());
	}
}
