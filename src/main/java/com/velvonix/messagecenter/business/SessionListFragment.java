/*
 * Shows the message tab, which has two sub-pages: the recent-conversation list and a nearby-people
 * page, switched by two tab labels. initEventAndData sets up the list, registers the fragment with
 * the recent-contact observer and with EventBus, loads the list once and then applies the sub-tab.
 * onDestroyView undoes both registrations. A contact-list change or a RefreshMsgCenterMsgListEvent
 * reloads the whole list from IMMessageUtil. updateSubTab may be called before the view exists;
 * the requested tab is then kept in mPendingSubTab and applied when the view is set up.
 */
package com.velvonix.messagecenter.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.bean.IMChatMsgBean;
import com.velvonix.messagecenter.business.nearby.NearByFragment;
import com.velvonix.messagecenter.event.RefreshMsgCenterMsgListEvent;
import com.velvonix.messagecenter.im.IMMessageHelper;
import com.velvonix.messagecenter.msgreceive.interfaces.OnChatListChangeListener;
import com.velvonix.messagecenter.util.IMMessageUtil;
import com.velvonix.messagecenter.util.NavigationHelper;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 消息Tab: 最近会话列表, 以及附近的人子页
 */
public class SessionListFragment extends BaseMvpFragment<BasePresenter> implements OnChatListChangeListener {

    /**
     * Keys accepted by updateSubTab. Any key other than SUB_TAB_NEARBY selects the chat list.
     */
    public static final String SUB_TAB_CHAT = "chat";
    public static final String SUB_TAB_NEARBY = "nearby";

    private RecyclerView mSessionList;
    private View mNearbyContainer;
    private TextView mTabChat;
    private TextView mTabNearby;
    private SessionAdapter mAdapter;
    /**
     * Created on the first switch to the nearby tab and reused afterwards, so the same child
     * fragment stays across tab switches.
     */
    private NearByFragment mNearByFragment;
    /**
     * Sub-tab requested before the view existed. It is read in initEventAndData, which falls back
     * to chat when it is null.
     */
    private String mPendingSubTab;

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_fragment_session_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used: the data comes straight from IMMessageUtil and the IM observer.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mTabChat = mContentView.findViewById(R.id.tv_session_tab_chat);
        mTabNearby = mContentView.findViewById(R.id.tv_session_tab_nearby);
        mSessionList = mContentView.findViewById(R.id.rv_session_list);
        mNearbyContainer = mContentView.findViewById(R.id.fl_session_nearby);

        mAdapter = new SessionAdapter();
        mSessionList.setLayoutManager(new LinearLayoutManager(mActivity));
        mSessionList.setAdapter(mAdapter);
        // A tap opens the one-to-one chat for the contact id of the tapped row.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NavigationHelper.toP2PSessionActivity(mActivity, mAdapter.getItem(position).getContactId());
            }
        });
        mTabChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSubTab(SUB_TAB_CHAT);
            }
        });
        mTabNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSubTab(SUB_TAB_NEARBY);
            }
        });

        // Both registrations are undone in onDestroyView, so each view lifetime registers once and
        // releases once.
        IMMessageHelper.getInstance(mActivity).getRecentContactObserver().addOnChatListChangeListener(this);
        EventBus.getDefault().register(this);
        // The list is loaded before the tab is applied, so the chat page already has rows when it
        // becomes visible.
        refreshList();
        updateSubTab(mPendingSubTab != null ? mPendingSubTab : SUB_TAB_CHAT);
    }

    /** 选中子页: chat 会话列表, nearby 附近的人 */
    public void updateSubTab(String subKey) {
        // mContentView is null until the layout is inflated. The key is stored instead of touching
        // views that do not exist yet.
        if (mContentView == null) {
            mPendingSubTab = subKey;
            return;
        }
        // TextUtils.equals accepts null, so a null key selects the chat tab.
        boolean nearby = TextUtils.equals(SUB_TAB_NEARBY, subKey);
        mTabChat.setSelected(!nearby);
        mTabNearby.setSelected(nearby);
        mSessionList.setVisibility(nearby ? View.GONE : View.VISIBLE);
        mNearbyContainer.setVisibility(nearby ? View.VISIBLE : View.GONE);
        // The child fragment is added only the first time it is needed. commitAllowingStateLoss
        // lets the switch go through even after the host state was saved, though the transaction
        // may then be lost on restore.
        if (nearby && mNearByFragment == null) {
            mNearByFragment = new NearByFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.fl_session_nearby, mNearByFragment).commitAllowingStateLoss();
        }
    }

    private void refreshList() {
        // Each call replaces all adapter data with a fresh query, so any change re-renders every
        // row.
        mAdapter.setNewData(IMMessageUtil.getRecentContactList());
    }

    @Override
    public void onDataChange(List<IMChatMsgBean> chatList) {
        refreshList();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where the adapter update must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMsgList(RefreshMsgCenterMsgListEvent event) {
        refreshList();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView keeps callbacks from reaching views that are
        // being torn down.
        IMMessageHelper.getInstance(mActivity).getRecentContactObserver().removeOnChatListChangeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    static class SessionAdapter extends BaseQuickAdapter<IMChatMsgBean, BaseViewHolder> {

        SessionAdapter() {
            super(R.layout.msgcenter_item_session);
        }

        @Override
        protected void convert(BaseViewHolder helper, IMChatMsgBean item) {
            helper.setText(R.id.tv_session_name, item.getContractShowName());
            helper.setText(R.id.tv_session_content, item.getChatContent());
            helper.setText(R.id.tv_session_unread, String.valueOf(item.getRedMsgNum()));
            // setGone here takes a visibility flag, so the badge shows only for a positive count.
            // For example, 3 unread shows "3", and 0 hides the badge.
            helper.setGone(R.id.tv_session_unread, item.getRedMsgNum() > 0);
            ImageLoader.displayImage(mContext, item.getContractHeaderImage(), (android.widget.ImageView) helper.getView(R.id.iv_session_avatar));
        }
    }
}
