/*
 * Hosts the app's three top tabs in a view pager and stacks detail screens (channel, playlist,
 * artist, search, recent) over them in the content layout through the fragment back stack. Methods
 * marked with Subscribe receive EventBus events: video events start MusicActivity after a network
 * check, and favorite changes are written to the local video store. Playlist import runs as a
 * chain: chooseAccount opens the account picker, onActivityResult sets the account and runs
 * PlaylistListLoader, its list is posted as a PlaylistListHolder, that handler shows a
 * multi-choice dialog, and importPlaylists stores the chosen lists and runs PlaylistImportLoader.
 * Both loaders use loader id 1, so starting one replaces the other.
 */
package com.music.you.tube.activity;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.m.mixbox.tunes.R;
import com.music.you.tube.YTApplication;
import com.music.you.tube.adapter.FragmentTabAdapter;
import com.music.you.tube.adapter.PlaylistAdapter;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.bean.ChannelBlock;
import com.music.you.tube.listener.PlaylistClickListener;
import com.music.you.tube.event.FavoriteChangedEvent;
import com.music.you.tube.event.PlaylistChangeEvent;
import com.music.you.tube.event.PlaylistSelectedEvent;
import com.music.you.tube.event.PlayerScreenPausedEvent;
import com.music.you.tube.event.SingleVideoQueueEvent;
import com.music.you.tube.event.VideoListPage;
import com.music.you.tube.event.PlayVideoRequestEvent;
import com.music.you.tube.event.artist.ArtistSelectedEvent;
import com.music.you.tube.event.artist.PlaylistClickEvent;
import com.music.you.tube.event.download.ChooseAccountEvent;
import com.music.you.tube.event.download.IntentHolder;
import com.music.you.tube.event.download.PlaylistListHolder;
import com.music.you.tube.event.download.VideoContext;
import com.music.you.tube.fragment.ArtistFragment;
import com.music.you.tube.fragment.ChannelFragment;
import com.music.you.tube.fragment.DiscoveryFragment;
import com.music.you.tube.fragment.MyMusicFragment;
import com.music.you.tube.fragment.PlaylistFragment;
import com.music.you.tube.fragment.PlaylistYTFragment;
import com.music.you.tube.fragment.RadioFragment;
import com.music.you.tube.fragment.RecentPlaylistFragment;
import com.music.you.tube.fragment.SearchFragment;
import com.music.you.tube.fragment.UserListFragment;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.greendao.entity.YouTubePlaylist;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.greendao.operator.YoutubePlayListOperator;
import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.helper.SplashAd;
import com.music.you.tube.loader.CredentialHolder;
import com.music.you.tube.loader.PlaylistImportLoader;
import com.music.you.tube.loader.PlaylistListLoader;
import com.music.you.tube.net.model.Artist;
import com.music.you.tube.util.AppLinkUtils;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.MainHandler;
import com.music.you.tube.util.NetworkHelper;
import com.music.you.tube.util.PlaylistUtils;
import com.music.you.tube.util.PopupMenuUtil;
import com.music.you.tube.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc: the activity is the container of the main fragment
 */
public class MainActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Checks connectivity before either video-playing event starts MusicActivity or queues a
     * video; it is created in onCreate before initViews.
     */
    private NetworkHelper networkGuard;
    /**
     * Shared by the account picker and the recoverable-auth intent, so onActivityResult handles
     * both results in the same branch.
     */
    private int chooseAccountRequestCode = 123;
    /**
     * Created only on the first chooseAccount call and also handed to CredentialHolder; the rest
     * of the import flow reads the credential from CredentialHolder.
     */
    GoogleAccountCredential credential;

    /**
     * Left empty; view setup happens in initViews, which onCreate calls after setContentView.
     */
    @Override
    protected void initView() {

    }

    /**
     * Saves the chosen playlists locally, then restarts loader 1 with a PlaylistImportLoader over
     * their ids and forces it to load. Because restartLoader replaces any loader with id 1, this
     * also drops the account playlist loader started in onActivityResult.
     */
    private void importPlaylists(final List<YouTubePlaylist> playlists) {
        for (YouTubePlaylist pl : playlists) {
            Logger.d("add item pl :" + pl.toString());
        }
        // Inserted before the import loader runs, so the local rows exist whatever the import
        // returns.
        YoutubePlayListOperator.getInstance().insertList(playlists);
        // The loader restart is posted to the main handler's queue, so it runs after the current
        // dialog callback has returned.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                getSupportLoaderManager().restartLoader(1, null, new LoaderManager.LoaderCallbacks() {
                    @Override
                    public Loader onCreateLoader(int id, Bundle args) {
                        // The playlists list is captured from the enclosing method;
                        // PlaylistUtils.getPlaylistIds turns it into the ids the import loader
                        // works on.
                        return new PlaylistImportLoader(MainActivity.this, PlaylistUtils.getPlaylistIds(playlists));
                    }

                    @Override
                    public void onLoadFinished(Loader loader, Object data) {
                        // The raw LoaderCallbacks type makes this an unchecked cast of the result
                        // to a list of strings.
                        handleImportResult(loader, (List<String>) data);
                    }

                    @Override
                    public void onLoaderReset(Loader loader) {
                    }

                    // A null or empty result only logs an event tagged "no data"; a nonempty
                    // result logs, then posts a PlaylistChangeEvent carrying the selected
                    // playlists, not the returned strings.
                    public void handleImportResult(Loader<List<String>> loader, List<String> data) {
                        if (data == null || data.size() == 0) {
                            Analytics.getInstance().logEvent("LJ_MM_IMPORT_SUCCESS", "no data");
                        } else {
                            Analytics.getInstance().logEvent("LJ_MM_IMPORT_SUCCESS");
                            Logger.d(data.toString());
                            EventBus.getDefault().post(new PlaylistChangeEvent(playlists));

                        }
                    }

                }).forceLoad();
            }
        });
    }

    /**
     * Sets up the action bar, then three tabs in the order Discovery, Radio, My Music. The
     * fragment and title lists are matched by index, so a new tab must go into both at the same
     * position. Discovery and Radio get listeners that open detail screens in this activity.
     */
    private void initViews() {
        if (toolbar != null) {
            toolbar.setTitle(R.string.app_name);
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);
        }
        List<Fragment> fragments = new ArrayList<>();
        DiscoveryFragment discoveryFragment = new DiscoveryFragment();
        discoveryFragment.setBlockListener(new DiscoveryActionHandler());
        RadioFragment radioFragment = new RadioFragment();
        radioFragment.setPlaylistListener(new RadioPlaylistListener());
        fragments.add(discoveryFragment);
        fragments.add(radioFragment);
        fragments.add(new MyMusicFragment());

        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.tab_text_discovery));
        titles.add(getResources().getString(R.string.tab_text_radio));
        titles.add(getResources().getString(R.string.tab_text_my_music));

        // setupWithViewPager builds one tab per adapter page, labelled from the adapter's page
        // titles.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // PopupMenuUtil is initialised here and later receives every activity result through
        // onActivityResult.
        SplashAd.showSplashAd(this);
        PopupMenuUtil.init(this);
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    /**
     * The credential asks for the profile and YouTube scopes with exponential back-off. The
     * picker's result returns to onActivityResult under chooseAccountRequestCode.
     */
    private void chooseAccount() {
        if (credential == null) {
            credential = GoogleAccountCredential.usingOAuth2(
                    YTApplication.getContext(), Arrays.asList("profile", "https://www.googleapis.com/auth/youtube"))
                    .setBackOff(new ExponentialBackOff());
            CredentialHolder.setCredential(credential);
        }
        startActivityForResult(CredentialHolder.getCredential().newChooseAccountIntent(), chooseAccountRequestCode);
    }

    /**
     * The mode is passed unchanged to RecentPlaylistFragment.newInstance.
     */
    public void showRecentPlaylists(int mode) {
        showFragment(RecentPlaylistFragment.newInstance(mode));
    }


    /**
     * Hides whatever fragment sits in the content layout instead of replacing it, adds the new
     * one, and records the step on the back stack under its class name; onBackPressed pops it and
     * the hidden fragment shows again. commit throws if called after the activity has saved its
     * state.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentById(R.id.content_layout) != null) {
            fragmentTransaction.hide(fragmentManager.findFragmentById(R.id.content_layout));
        }
        fragmentTransaction.add(R.id.content_layout, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * The listener is set before the fragment is shown, so taps on the channel's playlists route
     * back to showPlaylist.
     */
    public void showChannel(ChannelBlock block) {
        ChannelFragment fragment = ChannelFragment.newInstance(block);
        fragment.setPlaylistListener(new ChannelPlaylistListener());
        showFragment(fragment);
    }

    public void showUserPlaylist(YouTubePlaylist playlist) {
        showFragment(UserListFragment.newInstance(playlist));
    }

    /**
     * itemType is handed to the fragment; callers pass TYPE_DISCOVERY for radio and search results
     * and TYPE_ARTIST for artist playlists.
     */
    public void showYtPlaylist(YouTubePlaylist playlist, int itemType) {
        PlaylistYTFragment fragment = PlaylistYTFragment.newInstance(playlist);
        fragment.setItemType(itemType);
        showFragment(fragment);
    }

    /**
     * Same steps as showFragment, but commitAllowingStateLoss does not throw when the artist event
     * arrives after state was saved; the transaction may then be missing after a restore.
     */
    public void showArtist(Artist artist) {
        ArtistFragment fragment = ArtistFragment.newInstance(artist);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentById(R.id.content_layout) != null) {
            fragmentTransaction.hide(fragmentManager.findFragmentById(R.id.content_layout));
        }
        fragmentTransaction.add(R.id.content_layout, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Inlined form of showFragment that first attaches a SearchPlaylistListener, so tapping a
     * search result opens the YouTube playlist screen.
     */
    public void showSearch() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        SearchFragment fragment = SearchFragment.newInstance();
        fragment.setPlaylistListener(new SearchPlaylistListener());
        if (getSupportFragmentManager().findFragmentById(R.id.content_layout) != null) {
            transaction.hide(getSupportFragmentManager().findFragmentById(R.id.content_layout));
        }
        transaction.add(R.id.content_layout, fragment);
        transaction.addToBackStack(SearchFragment.class.getName()).commit();

    }

    public void showPlaylist(YouTubePlaylist playlist) {
        showFragment(PlaylistFragment.newInstance(playlist));
    }

    /**
     * Routes Discovery taps: a channel block opens a channel screen and a playlist opens the local
     * playlist screen, each logging an analytics event with the tapped item's title.
     */
    private class DiscoveryActionHandler implements DiscoveryFragment.OnBlockClickListener {

        @Override
        public void onChannelBlockClick(ChannelBlock channelBlock) {
            MainActivity.this.showChannel(channelBlock);
            Analytics.getInstance().logEvent("LJ_DISCOVERY_SEEMORE", channelBlock.title);
        }

        @Override
        public void onPlaylistClick(YouTubePlaylist playlist) {
            MainActivity.this.showPlaylist(playlist);
            Analytics.getInstance().logEvent("LJ_DISCOVERY_CLICKPL", playlist.getTitle());
        }
    }

    /**
     * Radio playlists open in the YouTube playlist screen but log under the same event name as
     * Discovery playlist clicks.
     */
    private class RadioPlaylistListener implements RadioFragment.OnPlaylistSelectedListener {


        @Override
        public void onPlaylistSelected(YouTubePlaylist playlist) {
            MainActivity.this.showYtPlaylist(playlist, PlaylistAdapter.TYPE_DISCOVERY);
            Analytics.getInstance().logEvent("LJ_DISCOVERY_CLICKPL", playlist.getTitle());
        }
    }

    /**
     * Playlists tapped inside a channel open the plain playlist screen and also log as Discovery
     * playlist clicks.
     */
    private class ChannelPlaylistListener implements ChannelFragment.OnPlaylistClickListener {
        @Override
        public void onPlaylistClick(YouTubePlaylist playlist) {
            MainActivity.this.showPlaylist(playlist);
            Analytics.getInstance().logEvent("LJ_DISCOVERY_CLICKPL", playlist.getTitle());
        }
    }

    private class SearchPlaylistListener implements PlaylistClickListener {
        @Override
        public void onPlaylistClick(YouTubePlaylist playlist, int pos) {
            // The position argument is not used; only the playlist decides the screen.
            MainActivity.this.showYtPlaylist(playlist, PlaylistAdapter.TYPE_DISCOVERY);
            Analytics.getInstance().logEvent("LJ_SEARCH_CLICKPL", playlist.getTitle());
        }
    }


    /**
     * An auth error that needs user action arrives as an IntentHolder; starting its intent with
     * the account request code sends the result through the same branch as the account picker.
     */
    @Subscribe
    public void handleUserRecoverableAuthException(IntentHolder intentHolder) {
        startActivityForResult(intentHolder.getIntent(), chooseAccountRequestCode);
    }

    /**
     * Every result goes to PopupMenuUtil first; only the account request code continues. On
     * RESULT_OK with a nonempty account name, the name is set on the shared credential and loader
     * 1 runs PlaylistListLoader. Any other result code logs an import failure, while an OK result
     * without extras or a name does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PopupMenuUtil.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == chooseAccountRequestCode) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    final String accountName = extras.getString(AccountManager.KEY_ACCOUNT_NAME);
                    if (!TextUtils.isEmpty(accountName)) {
                        Logger.i(accountName);
                        // Posted to the main handler, so the credential update and loader restart
                        // run after onActivityResult returns.
                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                CredentialHolder.getCredential().setSelectedAccountName(accountName);
                                getSupportLoaderManager().restartLoader(1, null, new LoaderManager.LoaderCallbacks() {
                                    @Override
                                    public Loader onCreateLoader(int id, Bundle args) {
                                        return new PlaylistListLoader(MainActivity.this);
                                    }

                                    @Override
                                    public void onLoadFinished(Loader loader, Object data) {
                                        handlePlaylistsResult(loader, (List<YouTubePlaylist>) data);
                                    }

                                    @Override
                                    public void onLoaderReset(Loader loader) {
                                    }

                                    // A null list is dropped; any other list, even an empty one,
                                    // is posted as a PlaylistListHolder, whose handler shows a
                                    // toast for an empty list and the selection dialog otherwise.
                                    public void handlePlaylistsResult(Loader<List<YouTubePlaylist>> loader, List<YouTubePlaylist> data) {
                                        if (data != null) {
                                            EventBus.getDefault().post(new PlaylistListHolder(data));
                                            Logger.d(data.toString());
                                        }

                                    }
                                }).forceLoad();
                            }
                        });
                    }
                }

            } else {
                Analytics.getInstance().logEvent("LJ_MM_IMPORT_FAILED", "no accountName maybe canceled by user");
            }

        }
    }

    /**
     * Pops only the newest entry: popping by its name with POP_BACK_STACK_INCLUSIVE stops at the
     * most recent entry with that name, which is the top one. With an empty stack the task moves
     * to the background instead of finishing, so the tabs keep their state.
     */
    @Override
    public void onBackPressed() {

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry last =
                    getSupportFragmentManager().getBackStackEntryAt(
                            getSupportFragmentManager().getBackStackEntryCount() - 1);
            getSupportFragmentManager().popBackStackImmediate(last.getName(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            moveTaskToBack(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before initViews and before any event handler can use it to check the network.
        networkGuard = new NetworkHelper(this);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.music_activity_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Goes through showArtist, the only screen opener that tolerates state loss.
     */
    @Subscribe
    public void onEventMainThread(ArtistSelectedEvent event) {
        showArtist(event.getArtist());
    }

    @Subscribe
    public void onEventMainThread(PlaylistClickEvent event) {
        // Artist playlists open in the YouTube playlist screen with TYPE_ARTIST items.
        this.showYtPlaylist(event.getPlaylist(), PlaylistAdapter.TYPE_ARTIST);
    }

    /**
     * Writes the event's favorite flag through to the local store: a stored video with the same id
     * is updated, otherwise the event's own video object is flagged and inserted. Events without a
     * video are ignored.
     */
    @Subscribe
    public void onEventMainThread(FavoriteChangedEvent event) {
        if (event.isFavorite()) {
            if (event.getVideo() != null) {
                YouTubeVideo video = YoutubeVideoOperator.getInstance().loadById(event.getVideo().getId());
                if (video == null) {
                    video = event.getVideo();
                    video.setIsFavorite(true);
                    YoutubeVideoOperator.getInstance().insert(video);
                } else {
                    video.setIsFavorite(true);
                    YoutubeVideoOperator.getInstance().update(video);
                }
            }

        } else {
            if (event.getVideo() != null) {
                YouTubeVideo video = YoutubeVideoOperator.getInstance().loadById(event.getVideo().getId());
                if (video == null) {
                    video = event.getVideo();
                    video.setIsFavorite(false);
                    YoutubeVideoOperator.getInstance().insert(video);
                } else {
                    video.setIsFavorite(false);
                    YoutubeVideoOperator.getInstance().update(video);
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ChooseAccountEvent event) {
        chooseAccount();
    }

    @Subscribe
    public void onEventMainThread(PlaylistListHolder holder) {
        // A null list does nothing; an empty one only shows a no-data toast.
        if (holder.getPlaylists() != null) {
            Logger.i(holder.getPlaylists().toString());
            if (holder.getPlaylists().size() == 0) {
                ToastUtil.showToast(R.string.playlilst_no_data);
            } else {
                Logger.d("Load Playlist from yt");
                // Titles are collected in the same order as this copy, so dialog index i maps to
                // playlists.get(i) in the selection callback.
                final List<YouTubePlaylist> playlists = new ArrayList<>();
                playlists.addAll(holder.getPlaylists());
                List<Object> names = new ArrayList<>();
                for (YouTubePlaylist pl : playlists) {
                    Logger.d("Name " + pl.getTitle());
                    names.add(pl.getTitle());
                }
                new MaterialDialog.Builder(context).title(R.string.choose_playlist).items(names).backgroundColor(
                        getResources().getColor(R.color.colorPrimary)).titleColor(getResources().getColor(R.color.white)).itemsColor(getResources().getColor(R.color.white)).itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, Integer[] integers, CharSequence[] charSequences) {
                        List<YouTubePlaylist> pls = new ArrayList<>();
                        // Each selected index is mapped back by position; nothing is imported when
                        // no item is selected, and returning true accepts the selection.
                        for (Integer index : integers) {
                            pls.add(playlists.get(index));
                        }
                        if (pls.size() > 0)
                            importPlaylists(pls);
                        return true;
                    }
                }).positiveText(R.string.choose_ok_text).show();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(final VideoContext event) {
        // Delegates with the context carried by the event rather than this activity.
        AppLinkUtils.addToPlaylist(event.getContext(), event.getVideo());
    }


    /**
     * Starts the player with the whole list and a start position, adding the playlist id only when
     * the event carries a playlist. Without a network only the error is shown.
     */
    @Subscribe
    public void onEventMainThread(final VideoListPage event) {
        if (!networkGuard.isNetworkAvailable()) {
            networkGuard.showNetworkError();
            return;
        }
        Intent intent = new Intent(this, MusicActivity.class);
        intent.putExtra("videos", event.getVideos());
        intent.putExtra("position", event.getPosition());
        if (event.getPlaylist() != null) {
            intent.putExtra("playlistId", event.getPlaylist().getId());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(PlayerScreenPausedEvent event) {
        AppLinkUtils.openAppPage(this);
    }

    /**
     * SingleVideoQueueEvent is posted in both branches; MusicActivity is started only while the float view
     * is not showing.
     */
    @Subscribe
    public void onEventMainThread(final PlayVideoRequestEvent event) {
        // Without a network only the error is shown, and no queue event is posted.
        if (!networkGuard.isNetworkAvailable()) {
            networkGuard.showNetworkError();
            return;
        }
        // With the float view on screen the video is only queued and the current screen stays.
        if (FloatViewManager.isShowing()) {
            SingleVideoQueueEvent holder = new SingleVideoQueueEvent();
            holder.setVideo(event.getVideo());
            EventBus.getDefault().post(holder);
        } else {
            Intent intent = new Intent(this, MusicActivity.class);
            intent.putExtra("video", event.getVideo());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
            SingleVideoQueueEvent holder = new SingleVideoQueueEvent();
            holder.setVideo(event.getVideo());
            EventBus.getDefault().post(holder);
        }
    }

    /**
     * Search and settings consume the item; the invite item shows a popup menu but returns false;
     * other ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_action_search:
                showSearch();
                Analytics.getInstance().logEvent("LJ_SEARCH_CLICKBUTTON");
                break;
            case R.id.menu_action_settings:
                openSettings();
                break;
            case R.id.menu_action_invite:
                PopupMenuUtil.showInviteMenu(this);
                result = false;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Subscribe
    public void onShowUserPlaylist(PlaylistSelectedEvent event) {
        // Opens the selected user playlist through showFragment, so it joins the back stack.
        showUserPlaylist(event.getPlaylist());
    }


    /**
     * Adds nothing to the default start and stop handling.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
