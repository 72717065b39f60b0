/*
 * Builds a row's two-entry popup menu that hands the choice to a listener, and a share dialog: a
 * grid of the apps that take a text/plain ACTION_SEND, which sends the text to the app tapped. The
 * app list is read into a static list by init, or on first use by showShareList, and reused for
 * every later share. share and showInviteMenu only prepare the title, icon and text, while
 * showShareList builds the dialog and starts the chosen app.
 */
package com.music.you.tube.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.afollestad.materialdialogs.MaterialDialog;
import com.m.mixbox.tunes.R;
import com.music.you.tube.adapter.ShareAdapter;
import com.music.you.tube.greendao.entity.YouTubeVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * A row's menu (add to playlist, share) and sharing a text through a list of the apps that take
 * one.
 */
public class PopupMenuUtil {
    /**
     * Null until first read, then reused as is, so apps installed afterwards appear only once init
     * runs again.
     */
    private static List<ShareAppInfo> shareApps;

    public interface MenuActionListener {
        void onAddToPlaylist();

        void onShowMenu();
    }

    /**
     * An app that receives text/plain through ACTION_SEND.
     */
    public static class ShareAppInfo {
        private final CharSequence name;
        private final Drawable icon;
        /**
         * packageName and activityName name the exact activity that the share intent is sent to.
         */
        private final String packageName;
        private final String activityName;

        ShareAppInfo(CharSequence name, Drawable icon, String packageName, String activityName) {
            this.name = name;
            this.icon = icon;
            this.packageName = packageName;
            this.activityName = activityName;
        }

        public CharSequence getName() {
            return name;
        }

        public Drawable getIcon() {
            return icon;
        }
    }

    /**
     * Reads the apps that can receive a text, so the share list opens at once later.
     */
    public static void init(Context context) {
        PackageManager pm = context.getPackageManager();
        shareApps = new ArrayList<>();
        // Every matching activity becomes one entry, in the order the package manager returns
        // them. Label and icon are loaded now so the grid needs no further lookups.
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0)) {
            shareApps.add(new ShareAppInfo(info.loadLabel(pm), info.loadIcon(pm), info.activityInfo.packageName, info.activityInfo.name));
        }
    }

    /**
     * Shares are started without asking for a result, so nothing here waits for one.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The listener must not be null, since every click calls it.
     */
    public static void showMenu(Context context, View anchor, final MenuActionListener listener) {
        PopupMenu menu = new PopupMenu(context, anchor);
        // Item ids 1 and 2 let the click handler tell the entries apart, and the order arguments
        // keep add-to-playlist first.
        menu.getMenu().add(Menu.NONE, 1, 0, R.string.mm_add_to_playlist);
        menu.getMenu().add(Menu.NONE, 2, 1, R.string.mm_share);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    listener.onAddToPlaylist();
                } else {
                    // Any id other than 1, i.e. the share entry, goes to onShowMenu.
                    listener.onShowMenu();
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
        menu.show();
    }

    /**
     * Sends the video's link; the list shows a copy of the row's cover (a drawable shared by two
     * views would share its bounds) as its icon.
     */
    public static void share(Context context, YouTubeVideo video, ImageView cover) {
        // A cover with no drawable, or with a drawable that has no constant state, gives no icon,
        // and the dialog then shows none.
        Drawable.ConstantState state = cover.getDrawable() == null ? null : cover.getDrawable().getConstantState();
        // The video title heads the dialog, and the shared text is a formatted string built from
        // the title and the video id.
        showShareList(context, state == null ? null : state.newDrawable(context.getResources()), video.getTitle(),
                context.getString(R.string.mm_share_video_text, video.getTitle(), video.getId()));
    }

    /**
     * Sends the app's store link.
     */
    public static void showInviteMenu(Context context) {
        // No icon here; the text is built from the app name and the store link from AppLinkUtils.
        showShareList(context, null, context.getString(R.string.menu_action_invite),
                context.getString(R.string.mm_invite_text, context.getString(R.string.app_name), AppLinkUtils.getStoreLink(context)));
    }

    private static void showShareList(final Context context, Drawable icon, CharSequence title, final String text) {
        // Reads the app list on first use when init has not been called.
        if (shareApps == null) {
            init(context);
        }
        // With no receiving app, a toast is shown instead of an empty dialog.
        if (shareApps.isEmpty()) {
            ToastUtil.showToast(R.string.mm_no_app);
            return;
        }
        ShareAdapter adapter = new ShareAdapter(shareApps);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).title(title)
                .adapter(adapter, new GridLayoutManager(context, 4));
        if (icon != null) {
            // limitIconToDefaultSize keeps the cover at the dialog's default icon size.
            builder.icon(icon).limitIconToDefaultSize();
        }
        // The listener is set after show() because it needs the shown dialog in order to dismiss
        // it.
        final MaterialDialog dialog = builder.show();
        adapter.setListener(new ShareAdapter.ShareItemListener() {
            @Override
            public void onItemClick(ShareAppInfo info, View itemView, int position) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, text).setClassName(info.packageName, info.activityName);
                context.startActivity(intent);
            }
        });
    }
}
