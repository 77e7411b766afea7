/*
 * Shows one user's profile page as a RecyclerView holding a single item, bound by the inner
 * PersonalInfoAdapter. initEventAndData reads the user id from the arguments and requests the
 * contribution ranking, whose first three avatar URLs go into the shared avatarUrls list and
 * appear in a horizontal header list. The profile itself arrives through updateUserInfo, which
 * stores the UserInfo and triggers a rebind once the adapter exists. Binding does nothing until a
 * UserInfo is stored, then fills the tags, comment tags, basic details and click targets.
 */
package com.garlelix.userinfo.business.personalcenter.fragment.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.presenter.callback.BaseObserver;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.ContributionListRespBean;
import com.garlelix.userinfo.business.personalcenter.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends BaseMvpFragment {
    RecyclerView recyclerView;
    private PersonalInfoAdapter infoAdapter;
    /**
     * Key under which the caller puts the user id in the fragment arguments; its value is decoded
     * once when the class loads.
     */
    private final static String userIdKey = StringDecoder.decode("");
    private ContributionHeaderAdapter headerAdapter;
    /**
     * Filled by loadContributionList and handed by reference to each ContributionHeaderAdapter, so
     * URLs added here reach the header on the next rebind.
     */
    List<String> avatarUrls = new ArrayList<>();
    private String userId;
    /**
     * Stays null until updateUserInfo receives a non-null value; while it is null,
     * onBindViewHolder binds nothing.
     */
    private UserInfo userInfo;

    /**
     * No presenter is created; the only request is issued directly through UserInfoApi.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_list_personal;
    }



    /**
     * Runs with the layout already inflated into mContentView. The fragment's arguments must be
     * set, because getArguments() is read without a null check. infoAdapter is assigned before the
     * request starts, so the callback's notifyDataSetChanged always has an adapter to call.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        recyclerView = mContentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        infoAdapter = new PersonalInfoAdapter();
        recyclerView.setAdapter(infoAdapter);
        Bundle bundle = getArguments();
        userId = bundle.getString(userIdKey);
        loadContributionList(userId);
    }

    private void loadContributionList(String userId) {
        // Requests page 1 of this user's contribution list; the third argument is a decoded
        // constant. ResponseTransformers unwraps the response to its data before handleResult sees
        // it, and BaseObserver is tied to this fragment.
        UserInfoApi.getContributionList(1, userId,StringDecoder.decode("")).map(ResponseTransformers.dataTransformer()).subscribe(new BaseObserver<ContributionListRespBean>(this) {
            @Override
            public void handleResult(ContributionListRespBean respBean) {
                // Keeps at most three avatars: a rank list of 5 entries gives size 3, a list of 2
                // gives 2, and an empty list adds nothing.
                int size = respBean.getRank_list().size();
                if (size > 3) {
                    size = 3;
                } else {
                    size = respBean.getRank_list().size();
                }
                for (int i=0; i < size; i++) {
                    // URLs are appended after any already present; this class never clears the
                    // list.
                    avatarUrls.add(respBean.getRank_list().get(i).getIAvatarUrl());
                }
                // Rebinds the single profile item, which builds a new header adapter over
                // avatarUrls.
                infoAdapter.notifyDataSetChanged();
            }

            @Override
            public void handleException(Throwable throwable, String errorCode, String exception) {

            }
        });
    }

    /**
     * A null userInfo is ignored and the current display stays. The two boolean flags are not
     * read. If this runs before initEventAndData, infoAdapter is still null, so the value is only
     * stored and appears on the first bind.
     */
    public void updateUserInfo(UserInfo userInfo, boolean isRefresh, boolean isImmediateRefresh) {
        if (userInfo == null) {
            return;
        }
        this.userInfo = userInfo;
        if (infoAdapter != null) {
            infoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Always reports exactly one item, so the whole profile is one view holder; each
     * notifyDataSetChanged rebinds it from scratch, creating new nested adapters and listeners.
     */
    public class PersonalInfoAdapter extends RecyclerView.Adapter<PersonalInfoAdapter.PersonalInfoViewHolder> {


        @Override
        public PersonalInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.userinfo_fragment_personal_info, parent, false);
            return new PersonalInfoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PersonalInfoViewHolder holder, int position) {
            if (userInfo == null) {
                return;
            }
            // My tags use a four-column grid with a new MyTagAdapter on every bind; a null or
            // empty list shows the no-tags tip and hides the grid.
            List<String> my_tags = userInfo.getMy_tags();
            if (my_tags != null && !my_tags.isEmpty()) {
                holder.tagsRecycler.setVisibility(View.VISIBLE);
                holder.tagsRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                MyTagAdapter tagAdapter = new MyTagAdapter(my_tags);
                holder.tagsRecycler.setAdapter(tagAdapter);
            } else {
                holder.noTagsTip.setVisibility(View.VISIBLE);
                holder.tagsRecycler.setVisibility(View.GONE);
            }
            // Comment tags use a three-column grid; a null or empty list hides the grid and shows
            // its tip.
            List<UserInfo.TagInfo> comment_tag_list = userInfo.getComment_tag_list();
            if (comment_tag_list != null && !comment_tag_list.isEmpty()) {
                holder.commitTagsRecycler.setVisibility(View.VISIBLE);
                holder.commitTagsRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                CommentTagAdapter commentTagAdapter = new CommentTagAdapter(comment_tag_list);
                holder.commitTagsRecycler.setAdapter(commentTagAdapter);
                // Touches on the comment tag grid are also sent to the all-comments layout, so a
                // tap on a tag can reach that layout's click listener. Returning false leaves the
                // event for the grid as well.
                holder.commitTagsRecycler.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 将触摸事件转交给"全部评价"布局
                        holder.allCommitLayout.dispatchTouchEvent(event);
                        return false;
                    }
                });
                holder.noCommitTagsTip.setVisibility(View.GONE);
            } else {
                holder.noCommitTagsTip.setVisibility(View.VISIBLE);
                holder.commitTagsRecycler.setVisibility(View.GONE);
            }
            holder.cityView.setText(userInfo.getCity());
            // A null or empty city, an age of 0 or below, and an empty height, weight or
            // occupation each show a decoded fallback string. Height and weight get a decoded
            // suffix appended.
            if (!TextUtils.isEmpty(userInfo.getCity())) {
                holder.cityView.setText(userInfo.getCity());
            } else {
                holder.cityView.setText(StringDecoder.decode(""));
            }
            if (userInfo.getAge() > 0) {
                holder.ageView.setText(userInfo.getAge() + "");
            } else {
                holder.ageView.setText(StringDecoder.decode(""));
            }
            if (!TextUtils.isEmpty(userInfo.getHeight())) {
                holder.heightView.setText(userInfo.getHeight() + StringDecoder.decode(""));
            } else {
                holder.heightView.setText(StringDecoder.decode(""));
            }
            if (!TextUtils.isEmpty(userInfo.getWeight())) {
                holder.weightView.setText(userInfo.getWeight() + StringDecoder.decode(""));
            } else {
                holder.weightView.setText(StringDecoder.decode(""));
            }
            if (!TextUtils.isEmpty(userInfo.getProfession_tags())) {
                holder.occupationView.setText(userInfo.getProfession_tags());
            } else {
                holder.occupationView.setText(StringDecoder.decode(""));
            }
            // Gender 1 selects the first literal and any other value the second; the chosen
            // literal is then decoded.
            holder.sexView.setText(StringDecoder.decode(userInfo.getGender() == 1? "": ""));
            // Only role 3 keeps the flag, weight, occupation, height and comment sections; any
            // other role hides all five.
            int userRole = userInfo.getUser_roles();
            if (userRole != 3) {
                holder.flagLayout.setVisibility(View.GONE);
                holder.weightLayout.setVisibility(View.GONE);
                holder.occupationLayout.setVisibility(View.GONE);
                holder.heightLayout.setVisibility(View.GONE);
                holder.commitLayout.setVisibility(View.GONE);
            }
            // Reads userInfo when the click happens and passes its numeric user id to the
            // navigator as a string.
            holder.allCommitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoNavigator.openCommitList(mActivity, String.valueOf(userInfo.getUser_id()));
                }
            });
            // 设置布局管理器为水平布局
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.headerRecycler.setLayoutManager(layoutManager);
            // 创建适配器
            headerAdapter = new ContributionHeaderAdapter(avatarUrls);
            holder.headerRecycler.setAdapter(headerAdapter);
            holder.contributionListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoNavigator.openContributionList(mActivity, String.valueOf(userInfo.getUser_id()));
                }
            });
            // A press anywhere on the avatar list opens the contribution list on ACTION_DOWN,
            // without waiting for a full click. Returning false lets the list go on handling the
            // gesture itself.
            holder.headerRecycler.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        UserInfoNavigator.openContributionList(mActivity, String.valueOf(userInfo.getUser_id()));
                    }
                    return false;
                }
            });
        }


        @Override
        public int getItemCount() {
            return 1;
        }

        public class PersonalInfoViewHolder extends BaseViewHolder {
            public TextView heightView,  weightView, occupationView;
            public TextView sexView, cityView, ageView;
            public RecyclerView tagsRecycler, commitTagsRecycler, headerRecycler;
            public TextView noTagsTip, noCommitTagsTip;
            public LinearLayout heightLayout, weightLayout, occupationLayout, flagLayout, commitLayout;
            public RelativeLayout allCommitLayout, contributionListLayout;

            /**
             * Looks up the views from the inflated item layout once per holder, so later binds
             * reuse these references.
             */
            public PersonalInfoViewHolder(View view) {
                super(view);
                sexView = view.findViewById(R.id.tv_sex);
                heightView = view.findViewById(R.id.tv_height);
                cityView = view.findViewById(R.id.tv_city);
                weightView = view.findViewById(R.id.tv_weight);
                ageView = view.findViewById(R.id.tv_age);
                TextView allCommitsView = view.findViewById(R.id.tv_all_commits);
                occupationView = view.findViewById(R.id.tv_occupation);
                tagsRecycler = view.findViewById(R.id.rcv_tags);
                noTagsTip = view.findViewById(R.id.tip_no_tags);
                heightLayout = view.findViewById(R.id.ll_height);
                weightLayout = view.findViewById(R.id.ll_weight);
                occupationLayout = view.findViewById(R.id.ll_occupation);
                flagLayout = view.findViewById(R.id.ll_flag);
                commitLayout = view.findViewById(R.id.ll_commit);
                commitTagsRecycler = view.findViewById(R.id.rcv_commit_tags);
                noCommitTagsTip = view.findViewById(R.id.tip_no_commit_tags);
                allCommitLayout = view.findViewById(R.id.rl_all_commit);
                contributionListLayout = view.findViewById(R.id.rl_contribution_list);
                headerRecycler = view.findViewById(R.id.rv_header);
            }
        }
    }
}
