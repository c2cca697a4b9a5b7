/*
 * Shows on a Google map where each person was last located for the current date, with a horizontal
 * strip of avatars under it, all loaded from one web service call. The call fills two lists with
 * the same report items: the strip is refreshed from one, and markers are drawn from the other
 * with a placeholder avatar that a photo replaces once it loads. A tap on an avatar redraws the
 * markers so that person's marker comes last with its info window, and centres the camera on them.
 * Two zoom buttons swap visibility; zoom-out fits the camera around every marker again. The data
 * is loaded on first view creation and again on each later resume.
 */
package com.dalsaren.humanos.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.MapReportDao;
import com.dalsaren.humanos.models.result.MapReportItemDao;
import com.dalsaren.humanos.views.adapters.MapUserAvatarListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportClockCheckMapFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Null until the first getMapAsync callback in setUpMarker; initInstances checks it to tell
     * whether markers should be redrawn on a recreated view.
     */
    private GoogleMap googleMap;
    /**
     * Camera target and zoom built by the last avatar tap.
     */
    private CameraPosition cameraPosition;

    /**
     * Shown during the service call and while markers are set up; dismissed by the response
     * handlers, the marker callback or dismissProgressDialog.
     */
    private ProgressDialog progressDialog;

    // Center of all markers, used when zooming back out
    private LatLng defaultCameraPosition;

    /**
     * Marker layout inflated with no parent, so it is never on screen; it serves as one shared
     * template that is rendered to a bitmap for every marker icon.
     */
    private View marker;
    /**
     * Marker added most recently; after a selection it is the selected person's marker, whose info
     * window zoom-out hides.
     */
    private Marker mMarker;
    /**
     * Date sent to the service; reset to the current moment before each reload in onResume.
     */
    private Calendar mDate;
    /**
     * Avatar image inside the shared marker template; set to a placeholder or a loaded photo just
     * before each render.
     */
    private ImageView ivMarkerAvatar;

    /**
     * Parent layout shown when the report has items and hidden, in favour of tvEmpty, when it has
     * none.
     */
    private FrameLayout fyt_layout;

    private MapUserAvatarListAdapter mapUserAvatarListAdapter;
    private RecyclerView recyclerView;

    private FloatingActionButton fabZoomIn;
    private FloatingActionButton fabZoomOut;

    /**
     * Only ever dismissed, in dismissProgressDialog.
     */
    private ProgressDialog mProgressDialog;

    private MapView mMapView;

    private TextView tvEmpty;

    /**
     * Location of the last tapped avatar.
     */
    private LatLng mLocation = null;

    /**
     * Backs the avatar strip; appended to by callService and cleared in onResume before a reload.
     */
    private List<MapReportItemDao> listAvatarItem = new ArrayList<>();
    /**
     * Items the markers are drawn from; setUpMarker and bindMarker repoint this field at other
     * lists while drawing.
     */
    private List<MapReportItemDao> markerItems = new ArrayList<>();
    /**
     * Every position bindMarker has placed; updateMapToShowAllMarkers fits the camera around
     * these.
     */
    private List<LatLng> mLatLng = new ArrayList<>();

    /**
     * Street-level zoom used for a single marker and for a tapped avatar.
     */
    private int defaultZoom = 17;
    /**
     * While true, a camera fit also records defaultCameraPosition; it turns false after the first
     * fit and after any avatar tap.
     */
    private Boolean isFabZoomInEnable = true;
    /**
     * False until the first onResume has run, so that first resume does not repeat the load that
     * initInstances started.
     */
    private Boolean isOnResumeState = false;

    public ReportClockCheckMapFragment() {
        // Required empty public constructor
    }

    /**
     * Passes an empty arguments bundle; nothing here reads it.
     */
    public static ReportClockCheckMapFragment newInstance() {

        ReportClockCheckMapFragment fragment = new ReportClockCheckMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init Fragment level's variable(s) here
        init(savedInstanceState);

        // The report is requested for today in the device time zone.
        mDate = Calendar.getInstance(TimeZone.getDefault());

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.loading));

        // The restore hook is empty, so nothing beyond a fresh load is brought back.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map_report_clock_check, container, false);

        initInstances(view, savedInstanceState);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Init 'View' instance(s) with rootView.findViewById here
        recyclerView = rootView.findViewById(R.id.recyclerView);
        fabZoomIn = rootView.findViewById(R.id.fab_zoom_in);
        fabZoomOut = rootView.findViewById(R.id.fab_zoom_out);
        tvEmpty = rootView.findViewById(R.id.tvEmpty);

        fyt_layout = rootView.findViewById(R.id.fyt_parent);
        // Inflated with no parent so its views can be measured and drawn by hand into marker
        // bitmaps.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        marker = inflater.inflate(R.layout.map_marker_avatar, null);
        ivMarkerAvatar = marker.findViewById(R.id.ivMarkerAvatar);

        mProgressDialog = new ProgressDialog(getContext());
        // On first creation mMapView is null, so this always assigns; on a recreated view a new
        // MapView differs, and if a map was already obtained the held markers are drawn on it.
        if (mMapView != rootView.findViewById(R.id.mapView)) {

            mMapView = rootView.findViewById(R.id.mapView);
            if (googleMap != null) {
                setUpMarker(markerItems, null);
            }
        }

        // A MapView needs its lifecycle forwarded; onResume is called at once so the map starts
        // without waiting for the fragment's own onResume.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        // Only the first view creation loads here; later loads come from onResume.
        if (!isOnResumeState) {
            callService();
        }
        setAdapter(listAvatarItem);
        fabZoomIn.setOnClickListener(onClickedFabButton());
        fabZoomOut.setOnClickListener(onClickedFabButton());
    }

    /**
     * Sends the date formatted with Constant.FullDateFormat and handles the result asynchronously
     * on the Retrofit callback.
     */
    private void callService() {
        progressDialog.show();
        HttpManager.getInstance().getService()
                .getLastLocationByDate(Utils.getDateString(mDate.getTime(), Constant.FullDateFormat))
                .enqueue(new Callback<MapReportDao>() {
                    @Override
                    public void onResponse(Call<MapReportDao> call, Response<MapReportDao> response) {
                        try {
                            if (response.isSuccessful()) {
                                MapReportDao mapReportDao = response.body();
                                // A successful HTTP response can still carry a failing error code
                                // from the service, which is shown as an alert with its detail.
                                if (mapReportDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {

                                    progressDialog.dismiss();

                                    // Items are appended, not replaced; onResume clears both lists
                                    // first, so each load starts empty. Both lists hold the same
                                    // objects, which the selection filter in setUpMarker relies
                                    // on.
                                    for (MapReportItemDao reportItemDao : mapReportDao.getMapReportDataDao().getMapReportItems()) {
                                        listAvatarItem.add(reportItemDao);
                                        markerItems.add(reportItemDao);
                                    }
                                    if (listAvatarItem != null) {
                                        refreshAdapter(listAvatarItem);
                                        setUpMarker(markerItems, null);
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    if (getFragmentManager() != null) {
                                        AlertDialog.newInstance(getString(R.string.error), mapReportDao.getResultDao().getErrorDetail(),
                                                getString(R.string.close), getResources().getColor(R.color.red))
                                                .show(getFragmentManager(), "AlertDialog");
                                    }
                                }
                            } else {
                                // Non-2xx responses show the HTTP status message.
                                progressDialog.dismiss();
                                if (getFragmentManager() != null) {
                                    AlertDialog.newInstance(getString(R.string.error), response.message(),
                                            getString(R.string.close), getResources().getColor(R.color.red))
                                            .show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        } catch (Exception ex) {
                            // Any exception thrown while handling, such as from a missing body,
                            // lands here; if the fragment is no longer attached nothing is shown.
                            if (getActivity() == null || !isAdded())
                                return;
                            dismissProgressDialog();
                            if (getFragmentManager() != null) {
                                AlertDialog.newInstance(getString(R.string.error), ex.getMessage(),
                                        getString(R.string.close), getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MapReportDao> call, Throwable t) {
                        // Network-level failure: nothing is shown once the fragment is detached,
                        // otherwise a toast is shown.
                        if (getActivity() == null || !isAdded()) return;
                        dismissProgressDialog();
                        Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                    }
                });
    }

    /**
     * Handles taps on strip rows by id; only the row's parent layout reacts.
     */
    MapUserAvatarListAdapter.OnItemClickListener onClickedItemAvatar = new MapUserAvatarListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, MapReportItemDao mapReportItemDao, int position) {
            switch (view.getId()) {
                case R.id.lyt_parent:
                    // Items whose latitude is the string "Error" have no usable position, so a tap
                    // on them does nothing; bindMarker skips them the same way.
                    if (mapReportItemDao.getLatitude().equals("Error")) break;
                    setUpMarker(markerItems, mapReportItemDao);
                    // Coordinates arrive as strings and are parsed here.
                    mLocation = new LatLng(Double.valueOf(mapReportItemDao.getLatitude()), Double.valueOf(mapReportItemDao.getLongitude()));
                    cameraPosition = new CameraPosition.Builder().target(mLocation).zoom(defaultZoom).build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    // Clearing the flag keeps a later zoom-out fit from overwriting
                    // defaultCameraPosition.
                    isFabZoomInEnable = false;
                    fabZoomIn.hide();
                    fabZoomOut.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Horizontal strip bound to listAvatarItem, whose rows call onClickedItemAvatar.
     */
    private void setAdapter(List<MapReportItemDao> mapReportItemDaos) {

        mapUserAvatarListAdapter = new MapUserAvatarListAdapter(getActivity(), mapReportItemDaos);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setAdapter(mapUserAvatarListAdapter);
        recyclerView.setLayoutManager(layoutManager);
        mapUserAvatarListAdapter.setOnItemClickListener(onClickedItemAvatar);
    }

    private void refreshAdapter(List<MapReportItemDao> mapReportItemDaos) {
        // With no items the strip area is hidden and the empty message shown instead.
        if (mapReportItemDaos.size() > 0) {
            mapUserAvatarListAdapter.swapItems(mapReportItemDaos);
            mapUserAvatarListAdapter.notifyDataSetChanged();
            tvEmpty.setVisibility(View.GONE);
            fyt_layout.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
            fyt_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws every marker from pItems; with a selected item, that item is drawn last with its
     * info window, and without one the camera is refitted around all markers.
     */
    private void setUpMarker(final List<MapReportItemDao> pItems, final MapReportItemDao pItemsSelected) {
        progressDialog.show();
        // Markers are drawn only for a non-null list.
        if (pItems != null) {
            try {
                // A failure to initialize maps is only logged, and setup carries on.
                MapsInitializer.initialize(getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    // Removes all earlier markers before the redraw.
                    googleMap.clear();

                    // This field now refers to the same list object as pItems. The selection below
                    // works on separate lists, and the field is pointed back at pItems afterwards.
                    markerItems = pItems;
                    if (pItemsSelected != null) {

                        List<MapReportItemDao> itemDaoList = new ArrayList<>();

                        // Items are compared by identity, so only the selected object is left out.
                        // Example: for [A, B, C] with B selected, A and C are drawn first and B is
                        // drawn on its own afterwards, leaving mMarker on B.
                        for (MapReportItemDao item : markerItems) {
                            if (item != pItemsSelected) {
                                itemDaoList.add(item);
                            }
                        }

                        markerItems = itemDaoList;
                        bindMarker(markerItems, null);

                        // The selected item is drawn again on its own, last, with its info window.
                        markerItems.clear();
                        // This clears only the temporary list, because bindMarker left markerItems
                        // pointing at itemDaoList, not at pItems.
                        markerItems.add(pItemsSelected);
                        bindMarker(markerItems, pItemsSelected);
                        markerItems = pItems;

                    } else {
                        bindMarker(markerItems, null);
                    }
                    // A selection is framed by the avatar tap handler, so only a full redraw
                    // refits the camera here.
                    if (pItemsSelected == null) {
                        updateMapToShowAllMarkers();
                    }
                    progressDialog.dismiss();
                    // The listener is set again on every redraw.
                    googleMap.setOnCameraMoveStartedListener(setOnCameraMove());
                }
            });
        }
    }

    private GoogleMap.OnCameraMoveStartedListener setOnCameraMove() {
        return new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                // Only user gestures swap the buttons; camera moves made by moveCamera in this
                // class do not.
                if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    fabZoomIn.hide();
                    fabZoomOut.show();
                }
            }
        };
    }

    /**
     * Adds one marker per item with a position, each iconed from the shared template, and shows an
     * info window on each when pItemsSelected is set.
     */
    private void bindMarker(List<MapReportItemDao> items, MapReportItemDao pItemsSelected) {
        // Repoints the field at the list being drawn; setUpMarker depends on this when it clears
        // it afterwards.
        markerItems = items;
        for (MapReportItemDao reportItemDao : markerItems) {
            if (reportItemDao.getLatitude().equals("Error")) continue;
            String avatarUrl = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(reportItemDao.getPhotoFile());
            LatLng latLng = new LatLng(Double.valueOf(reportItemDao.getLatitude()), Double.valueOf(reportItemDao.getLongitude()));
            // Positions are only added here and only cleared in onResume, so each bind adds to
            // what the camera fit covers.
            mLatLng.add(latLng);

            // The template is shared, so it is reset to the placeholder each time; otherwise it
            // would still show the previous person's photo.
            ivMarkerAvatar.setImageDrawable(getResources().getDrawable(R.drawable.unknown_avatar));

            mMarker = googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(Utils.getBlankIfStringNullOrEmpty(reportItemDao.getFName() + " " + reportItemDao.getLName()))
                    .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(getActivity(), marker))));
            // A person with a photo gets it in place of the unknown avatar once it has loaded.
            if (reportItemDao.getPhotoFile() != null) {
                // Captured in a final local because mMarker is overwritten on the next iteration,
                // before the photo has loaded.
                final Marker avatarMarker = mMarker;
                // The photo is loaded asynchronously and circle-cropped.
                Glide.with(this).asBitmap().load(avatarUrl).apply(RequestOptions.circleCropTransform()).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The same shared template is filled with the photo and rendered again,
                        // then only the captured marker's icon changes.
                        ivMarkerAvatar.setImageBitmap(resource);
                        avatarMarker.setIcon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(getActivity(), marker)));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }

            // In setUpMarker's selection pass the list holds only the selected item, so just its
            // marker opens an info window.
            if (pItemsSelected != null) {
                mMarker.showInfoWindow();
            }
        }
    }

    /**
     * Renders the view into an ARGB_8888 bitmap of its measured size; the context must be an
     * Activity because of the cast.
     */
    private Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(view.getWidth(), view.getHeight());
        view.layout(0, 0, view.getWidth(), view.getHeight());
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The fit runs in a one-shot global layout listener so the camera moves once the view tree has
     * laid out, since a bounds update needs the map's size.
     */
    private void updateMapToShowAllMarkers() {

        final View rootView = mMapView.getRootView();
        if (rootView.getViewTreeObserver().isAlive()) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    // Each request fits the camera once, so the listener is removed on its first run.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        // Before Jelly Bean only the older remove method exists.
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    LatLngBounds bounds;

                    // For two or more positions the camera frames their bounds with 300 px
                    // padding. Example: (13.0, 100.0) and (14.0, 101.0) give a centre of (13.5,
                    // 100.5).
                    if (mLatLng.size() > 1) {
                        LatLngBounds.Builder b = new LatLngBounds.Builder();

                        for (LatLng m : mLatLng) {
                            b.include(m);
                        }

                        bounds = b.build();

                        if (isFabZoomInEnable)
                            defaultCameraPosition = bounds.getCenter();

                        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                                bounds,
                                300));
                    } else if (mLatLng.size() > 0) {
                        // For one position it becomes the centre at defaultZoom; with none the
                        // camera is not moved.
                        defaultCameraPosition = mLatLng.get(0);
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultCameraPosition, defaultZoom));
                    }
                    // After the first fit the centre is no longer recorded from bounds.
                    isFabZoomInEnable = false;
                }
            });
        }
    }

    private View.OnClickListener onClickedFabButton() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.fab_zoom_in:
                        // The zoom-in button only swaps the buttons, and only while the flag is
                        // still set; it does not move the camera.
                        if (isFabZoomInEnable) {
                            fabZoomIn.hide();
                            fabZoomOut.show();
                        }
                        break;
                    case R.id.fab_zoom_out:
                        fabZoomOut.hide();
                        fabZoomIn.show();
                        // Null until a marker has been added.
                        if (mMarker != null) {
                            mMarker.hideInfoWindow();
                        }
                        // Zoom-out refits the camera around every position drawn so far.
                        updateMapToShowAllMarkers();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Add Fragment State variables to outState here
    }

    @Override
    public void onResume() {
        super.onResume();

        // Later resumes clear all lists and reload for the current moment; the first resume only
        // sets the flag.
        if (isOnResumeState) {
            listAvatarItem.clear();
            markerItems.clear();
            mLatLng.clear();
            mDate = Calendar.getInstance(TimeZone.getDefault());
            callService();
            mMapView.onResume();
        }

        isOnResumeState = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Forwarded so the MapView follows the fragment's lifecycle.
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dialogs are dismissed so none is left open after the fragment is destroyed.
        dismissProgressDialog();

        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Forwarded so the MapView can release memory.
        mMapView.onLowMemory();
    }

    /*
     * Restore Instance State Here
     */
    @SuppressWarnings("UnusedParameters")
    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /*
     * Dismiss the progress dialog if it's open
     */
    private void dismissProgressDialog() {
        // Close progress dialog
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // Each dialog is dismissed only if it is showing, so calling this with none open does
            // nothing.
            mProgressDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Left empty; the map is obtained through the callback passed to getMapAsync in setUpMarker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
    }

    /*
     * Perform initialization of the fragment.
     */
    private void init(Bundle savedInstanceState) {
    }

    /*
     * Listener for clicks on an avatar item.
     */
    public interface FragmentListener {
        /**
         * Receives the report item of a tapped avatar.
         */
        void OnClickedItemAvatar(MapReportItemDao reportItemDao);
    }
}
