/*
 * Shows one user's medals of a single sub-type in a three-column grid. newInstance stores the two
 * ids in the fragment arguments. onCreateView reads them back, starts the medal-detail request and
 * fills MedalListAdapter with the list. onDestroyView disposes the request.
 */
package com.wellanix.agora.popup.medal.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.usermanager.model.MedalBean;
import com.evdedex.agora.R;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.popup.medal.adapter.MedalListAdapter;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The levels of one kind of medal of a user, from the medal lists.
 */
public class MedalDetailDialog extends DialogFragment {

    private MedalListAdapter adapter;
    private Disposable request;

    /**
     * The ids are passed as arguments rather than fields, so they survive the system recreating
     * the fragment.
     */
    public static MedalDetailDialog newInstance(String userId, String subType) {
        MedalDetailDialog dialog = new MedalDetailDialog();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("subType", subType);
        dialog.setArguments(args);
        return dialog;
    }

    private String userId;
    private String subType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agora_dialog_medal_detail, container, false);
        RecyclerView list = view.findViewById(R.id.rv_medal_detail);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new MedalListAdapter();
        list.setAdapter(adapter);
        view.findViewById(R.id.iv_medal_detail_close).setOnClickListener(v -> dismiss());
        // Without arguments, both ids stay null and the request is still sent with nulls.
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            subType = getArguments().getString("subType");
        }
        // The service delivers on the main thread, so setNewData may touch the adapter directly.
        // Errors are swallowed, which leaves the grid empty.
        request = AnchorFightingService.getMedalDetail(userId, subType)
                .map(ResponseTransformers.<List<MedalBean>>dataTransformer())
                .subscribe(medals -> adapter.setNewData(medals), error -> { });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a late response from filling the adapter after its view is gone.
        if (request != null) {
            request.dispose();
        }
        super.onDestroyView();
    }
}
