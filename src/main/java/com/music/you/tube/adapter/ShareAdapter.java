/*
 * Lists share target apps, with each row showing an app's icon and name. A row tap reports to a
 * ShareItemListener with the app info, the row view and its position. The items are copied once in
 * the constructor, and there is no method to replace them, so the count stays fixed.
 */
package com.music.you.tube.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.m.mixbox.tunes.R;
import com.music.you.tube.util.PopupMenuUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {

    class AppViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        @Bind(R.id.iv_app_icon) ImageView ivCover;
        @Bind(R.id.tv_app_name) TextView tvName;

        public AppViewHolder(View inflate) {
            super(inflate);
            this.rootView = inflate;
            ButterKnife.bind(this, inflate);
        }

        public void bindApp(final PopupMenuUtil.ShareAppInfo info, final int position) {
            ivCover.setImageDrawable(info.getIcon());
            tvName.setText(info.getName());
            // The click handler captures this bind's info and position, and a rebind replaces it.
            // The listener field is read at click time, so setting it after binding still works.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(info, rootView, position);
                    }
                }
            });
        }
    }

    private ArrayList<PopupMenuUtil.ShareAppInfo> apps = new ArrayList<PopupMenuUtil.ShareAppInfo>();

    private ShareItemListener listener;

    public ShareAdapter(List<PopupMenuUtil.ShareAppInfo> items) {
        // Copies the items into the adapter's own list; a null argument throws here.
        apps.addAll(items);
    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_share_appinfo, parent, false);
        return new AppViewHolder(view);
    }

    public void bindViewHolder(AppViewHolder holder, int position) {
        PopupMenuUtil.ShareAppInfo info = apps.get(position);

        // A null entry skips binding, leaving a recycled row with its previous app and click
        // handler.
        if (info != null) {
            holder.bindApp(info, position);
        }
    }

    public void setListener(ShareItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AppViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppViewHolder(parent, viewType);
    }

    /**
     * Receives the tapped row's info, its root view, and the position it had when it was bound.
     */
    public interface ShareItemListener {
        void onItemClick(PopupMenuUtil.ShareAppInfo info, View itemView, int position);
    }
}
