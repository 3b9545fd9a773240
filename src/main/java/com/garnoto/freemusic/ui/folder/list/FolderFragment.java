/*
 * Shows the folder screen: a swipe-refreshable list of folders, an empty-state panel with a banner
 * ad, and two child containers that show either a folder tree or the details of a chosen folder.
 * onCreateView creates a presenter and attaches it. Setup and pull-to-refresh ask it to load
 * folders, and it pushes results back through showFolders, which refills the list the adapter
 * shares. A row tap brings the details container forward, and the show-root switch brings the tree
 * container forward.
 */
package com.garnoto.freemusic.ui.folder.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garnoto.freemusic.AppConfig;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.helper.LibraryPopupMenu;
import com.garnoto.freemusic.data.models.Folder;
import com.garnoto.freemusic.ui.base.BaseFragment;
import com.garnoto.freemusic.ui.custom.RecyclerScrollListener;
import com.garnoto.freemusic.ui.folder.details.FolderDetailsFragment;
import com.garnoto.freemusic.ui.folder.tree.AudioFragment;
import com.garnoto.freemusic.util.AdHolder;
import com.garnoto.freemusic.util.AdsUtils;
import com.garnoto.freemusic.util.FragmentUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class FolderFragment extends BaseFragment implements FolderListView {
    private Context context;
    private FolderListPresenter presenter;
    private FolderAdapter adapter;
    private LibraryPopupMenu popupMenu;

    private Unbinder unbinder;
    /**
     * Same instance handed to the adapter; showFolders clears and refills it in place rather than
     * replacing it, so the adapter keeps seeing the current data.
     */
    private List<Folder> folders = new ArrayList<>();

    @BindView(R.id.rv_folders) RecyclerView rvFolders;
    @BindView(R.id.swipe_refresh_folders) SwipeRefreshLayout swipeRefreshFolders;
    @BindView(R.id.iv_no_folders) ImageView ivNoFolders;
    @BindView(R.id.ll_ads_container_empty_folder) LinearLayout llAdsContainerEmptyFolder;
    @BindView(R.id.ll_no_folders) LinearLayout llNoFolders;
    @BindView(R.id.fr_tree_folder) FrameLayout frTreeFolder;
    @BindView(R.id.fr_folder_details) FrameLayout frfolderDetail;
    @BindView(R.id.btn_show_root) SwitchCompat swShowRoot;
    @BindView(R.id.box_search) View rootOnAccess;

    /**
     * Created on the first switch to the tree and reused on later switches.
     */
    private AudioFragment folderTreeFragment;
    /**
     * Set on each folder tap and cleared in handleBackPressed; onRefresh forwards to it while it
     * is added.
     */
    private FolderDetailsFragment folderDetailsFragment;


    public static FolderFragment newInstance() {
        Bundle args = new Bundle();
        FolderFragment fragment = new FolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreateView and setupList pass it to the presenter, adapter and
        // layout manager.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folders, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A new presenter for each view creation; onDestroyView detaches it, which also
        // unregisters it from EventBus.
        presenter = new FolderListPresenter(context);
        presenter.attachView(this);
        // Scrolling one way resizes the search box to zero, and scrolling the other way restores
        // it to the toolbar height dimension.
        rvFolders.addOnScrollListener(new RecyclerScrollListener() {
            @Override
            public void onHide() {
                UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200, 0);
            }

            @Override
            public void onShow() {
                UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
            }
        });
        return view;
    }

    @OnCheckedChanged(R.id.btn_show_root)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch behaves as a momentary button: it is turned off at once, so every turn-on
        // reopens the tree. The setChecked(false) call re-enters this method with isChecked false,
        // which does nothing.
        if (isChecked) {
            buttonView.setChecked(false);
            frTreeFolder.setVisibility(View.VISIBLE);
            frfolderDetail.setVisibility(View.GONE);

            if(folderTreeFragment == null){
                folderTreeFragment = AudioFragment.newInstance();
            }

            FragmentUtils.replaceFragment(folderTreeFragment, true, "FOLDER_DETAILS", getChildFragmentManager(), R.id.fr_tree_folder);
        }
    }


    /**
     * Only swaps container visibility; onFolderClick adds the details fragment itself.
     */
    public void showFolderDetails() {
        frTreeFolder.setVisibility(View.GONE);
        frfolderDetail.setVisibility(View.VISIBLE);
    }

    // Consumes clicks on the search box so they don't reach the views beneath it
    @OnClick(R.id.box_search)
    public void fakeClick(View view){

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        if(visible){
            // Resets the switch when the page becomes visible; with isChecked false the handler
            // above does nothing.
            swShowRoot.setChecked(false);
        }
        super.setUserVisibleHint(visible);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the bound views and the presenter already exist.
        setupList();
    }

    private void setupList() {
        adapter = new FolderAdapter(context, folders, this);
        rvFolders.setLayoutManager(new LinearLayoutManager(context));
        rvFolders.setAdapter(adapter);
        // Pull-to-refresh reloads through the presenter; showFolders stops the spinner when the
        // result arrives.
        swipeRefreshFolders.setOnRefreshListener(() -> presenter.loadFolders());
        // The presenter queries synchronously, so showFolders normally runs before this call
        // returns.
        presenter.loadFolders();
    }

    private void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            llNoFolders.setVisibility(View.VISIBLE);
            llAdsContainerEmptyFolder.setVisibility(View.VISIBLE);
            // An empty list also calls onRefresh so the empty-state banner is loaded.
            onRefresh();
        } else {
            llNoFolders.setVisibility(View.GONE);
            llAdsContainerEmptyFolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        try {
            // Any exception from the ad code is logged and swallowed so a refresh never crashes
            // the screen.
            if (AppConfig.SHOW_ADS) {
                // While a details fragment is showing, the refresh goes to it instead of to the
                // empty-state ad.
                if(folderDetailsFragment != null && folderDetailsFragment.isAdded()){
                    folderDetailsFragment.onRefresh();
                }else if (folders.isEmpty()) {
                    AdsUtils.showBannerAd(llAdsContainerEmptyFolder, AdHolder.removeAdsPlaceholder);
                    // The no-folders image is hidden while the shared remove-ads placeholder is
                    // visible, and shown otherwise, including when that placeholder is null.
                    if (AdHolder.removeAdsPlaceholder != null && AdHolder.removeAdsPlaceholder.getVisibility() == View.VISIBLE) {
                        ivNoFolders.setVisibility(View.GONE);
                    } else {
                        ivNoFolders.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    private void refreshEmptyState(){
        if (folders.isEmpty()) {
            updateEmptyState(true);
        } else {
            updateEmptyState(false);
        }
    }

    @Override
    public void showFolders(List<Folder> folders) {
        // Stops the spinner when this result answers a pull-to-refresh.
        if (swipeRefreshFolders.isRefreshing()) {
            swipeRefreshFolders.setRefreshing(false);
        }
        this.folders.clear();
        // A null result is treated as an empty list.
        if (folders != null) {
            this.folders.addAll(folders);
        }
        // A full data-set notify, since every item may have changed.
        adapter.notifyDataSetChanged();

        refreshEmptyState();
    }

    @Override
    public void onFolderClick(Folder folder) {
        showFolderDetails();
        // Each tap makes a new details fragment for the folder's id and replaces whatever the
        // details container held.
        folderDetailsFragment = FolderDetailsFragment.newInstance(folder.getId());
        FragmentUtils.replaceFragment(folderDetailsFragment, true, "FOLDER_DETAILS", getChildFragmentManager(), R.id.fr_folder_details);
    }

    @Override
    public void onMoreClick(View v, Folder folder, int position) {
        // Created lazily on the first "more" tap and reused afterwards.
        if (popupMenu == null) {
            popupMenu = new LibraryPopupMenu(context);
        }
        popupMenu.showMenu(v, folder);
    }

    @Override
    public synchronized boolean handleBackPressed() {
        DebugLog.loge("");
        // Dropping the reference stops onRefresh from forwarding to the details fragment;
        // onDestroy is called on it directly before the base class handles back.
        if(folderDetailsFragment != null){
            folderDetailsFragment.onDestroy();
            folderDetailsFragment = null;
        }
        return super.handleBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and their listeners. Detaching the presenter also stops EventBus
        // reloads from reaching views that are now null.
        unbinder.unbind();
        presenter.detachView();
    }
}
