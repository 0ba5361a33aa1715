/*
 * Lets the user pick car brands stored in Realm, either several at once or one brand followed by a
 * series. onCreate reads the "isMulti" and "idList" extras and builds four lists: start letters,
 * brands grouped under letter headers, and series and types inside an end-side drawer. Tapping a
 * letter scrolls the brand list to the header position that loadBrandItems recorded in
 * startPositions, so that map must be filled before the letter list can be used. In multi-select
 * mode, brand taps toggle ids, and the confirm button returns them with result code 5234. In
 * single mode, a brand tap fills and opens the series drawer, and a series or type tap returns
 * brandId, seriesId and typeId with result code 1234 and finishes.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.BrandAdapter;
import com.zalvitro.financer.adapter.CarBrandEntity;
import com.zalvitro.financer.adapter.CarSeriesAdapter;
import com.zalvitro.financer.adapter.CarSeriesEntity;
import com.zalvitro.financer.adapter.CarTypeAdapter;
import com.zalvitro.financer.adapter.CarTypeEntity;
import com.zalvitro.financer.adapter.StartItemAdapter;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.realm.model.CarBrandItem;
import com.zalvitro.financer.realm.model.CarSeriesItem;
import com.zalvitro.financer.realm.model.CarTypeItem;
import com.zalvitro.financer.util.AppUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the toolbar's back and confirm buttons, which initSelectToolbar
 * wires up.
 */
public class SelectBrandActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;

    @BindView(R.id.start_list)
    protected RecyclerView startRecyclerView;
    @BindView(R.id.brand_list)
    protected RecyclerView brandRecyclerView;
    @BindView(R.id.series_list)
    protected RecyclerView seriesRecyclerView;

    @BindView(R.id.type_list)
    protected RecyclerView typeRecyclerView;
    @BindView(R.id.type_list_layout)
    protected LinearLayout typeListLayout;


    /**
     * Kept as a field because the letter-list listener scrolls the brand list through it.
     */
    private LinearLayoutManager brandLayoutManager;
    private LinearLayoutManager seriesLayoutManager;
    private LinearLayoutManager typeLayoutManager;

    /**
     * Held as fields because the click listeners read their selection state when building the
     * result bundle.
     */
    private StartItemAdapter startAdapter;
    private BrandAdapter brandAdapter;
    private CarSeriesAdapter seriesAdapter;
    private CarTypeAdapter typeAdapter;

    // Position of each start letter's header within the brand list
    private HashMap<String, Integer> startPositions = new HashMap<>();

    /**
     * Set from the "isMulti" extra before initSelectToolbar runs, so the confirm button's
     * visibility and the brand adapter's mode both use the same value.
     */
    private boolean multiSelect = false;


    /**
     * Builds one flat list with a header entity (type 1) for each letter from
     * AppUtils.getDefaultNames, followed by that letter's brands (type 2). For example, with
     * letter A having two brands and letter B having one, the A header is at 0, its brands at 1
     * and 2, the B header at 3 and its brand at 4. So startPositions becomes {A=0, B=3}.
     */
    private List<CarBrandEntity> loadBrandItems() {
        List<CarBrandEntity> results = new ArrayList<>();
        List<String> defaultNames = AppUtils.getDefaultNames();
        // Counts every entity added so far, so at each header it equals that header's index in
        // results.
        int startPosition = 0;
        for (int i = 0; i < defaultNames.size(); i++) {
            String name = defaultNames.get(i);

            CarBrandEntity header = new CarBrandEntity(1);
            header.setLetter(name);
            results.add(header);
            // If a name appears twice in the list, the later header's index replaces the earlier
            // one in the map.
            startPositions.put(name, startPosition);
            startPosition += 1;

            // Runs one Realm query per letter. A letter with no matching brands still gets its
            // header.
            for (CarBrandItem item : realm.where(CarBrandItem.class).equalTo("start", name).findAll()) {
                CarBrandEntity entity = new CarBrandEntity(2);
                entity.setBrand(item);
                results.add(entity);
                startPosition += 1;
            }
        }
        return results;
    }

    /**
     * Builds the drawer's series list with a header row labelled with the brand name at index 0,
     * followed by each series whose brandId matches. The header carries no series, so tapping it
     * does nothing.
     */
    private List<CarSeriesEntity> loadSeriesItems(String label, int brandId) {
        List<CarSeriesEntity> results = new ArrayList<>();

        CarSeriesEntity header = new CarSeriesEntity(1);
        header.setLabel(label);
        results.add(header);

        for (CarSeriesItem item : realm.where(CarSeriesItem.class).equalTo("brandId", Integer.valueOf(brandId)).findAll()) {
            CarSeriesEntity entity = new CarSeriesEntity(2);
            entity.setSeries(item);
            results.add(entity);
        }
        return results;
    }


    /**
     * Replaces the action bar view with the custom toolbar layout, and is called after initToolbar
     * in onCreate. titleView is an inherited field, and it is set here so later code can change
     * the title.
     */
    private void initSelectToolbar(View view) {
        titleView = view.findViewById(R.id.toolbar_title);
        ImageView backButton = view.findViewById(R.id.toolbar_back);
        TextView confirmButton = view.findViewById(R.id.toolbar_confirm);

        // Only multi-select mode returns its result through confirm. Single mode returns as soon
        // as a series or type is tapped.
        confirmButton.setVisibility(multiSelect ? View.VISIBLE : View.GONE);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        titleView.setText(getString(R.string.title_select_brand));
        setCustomActionBarView(view);
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, back only closes it and the user stays on the screen.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns the adapter's current selected-id list under "idList" with result code 5234.
            // It then calls super.onBackPressed so that this class's drawer check is skipped.
            case R.id.toolbar_confirm:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putIntegerArrayList("idList", brandAdapter.getSelectedIds());
                intent.putExtras(bundle);
                setResult(5234, intent);
                super.onBackPressed();
                break;
            case R.id.toolbar_back:
                // Goes through this class's onBackPressed, so the back arrow also closes an open
                // drawer before it leaves.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_brand);
        unbinder = ButterKnife.bind(this);

        // Falls back to an empty list, so the brand adapter always receives a non-null selection.
        ArrayList<Integer> selectedIds = null;

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                multiSelect = bundle.getBoolean("isMulti", false);
                selectedIds = bundle.getIntegerArrayList("idList");
            }
        }

        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }

        initToolbar(this);
        initSelectToolbar(getLayoutInflater().inflate(R.layout.toolbar_select_brand, null));

        // realm is an inherited field, and it has to be open before loadBrandItems runs its
        // queries on the next lines.
        realm = Realm.getDefaultInstance();

        // Locked closed, so the user cannot swipe the drawer open; the brand-tap handler still
        // opens it in code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        startAdapter = new StartItemAdapter(AppUtils.getDefaultNames());
        brandAdapter = new BrandAdapter(this, loadBrandItems(), multiSelect, selectedIds);
        // The series and type lists start with no data; a brand tap fills the series list.
        seriesAdapter = new CarSeriesAdapter(this, null);
        typeAdapter = new CarTypeAdapter(this, null);

        startRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        startRecyclerView.setAdapter(startAdapter);

        brandLayoutManager = new LinearLayoutManager(this);
        brandRecyclerView.setLayoutManager(brandLayoutManager);
        brandRecyclerView.setAdapter(brandAdapter);

        seriesLayoutManager = new LinearLayoutManager(this);
        seriesRecyclerView.setLayoutManager(seriesLayoutManager);
        seriesRecyclerView.setAdapter(seriesAdapter);

        typeLayoutManager = new LinearLayoutManager(this);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        // The empty view is inflated with the recycler's parent only for layout params and is not
        // attached there. The adapter shows it while the type list has no rows.
        typeAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.car_type_empty_view, (ViewGroup) typeRecyclerView.getParent(), false));
        typeRecyclerView.setAdapter(typeAdapter);


        // Jump the brand list to the tapped start letter
        startRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The map has a key for each name that loadBrandItems processed; a name without a
                // key would unbox null and throw. Offset 0 places the header at the top of the
                // list.
                String start = (String) startAdapter.getItem(position);
                int offset = startPositions.get(start);
                brandLayoutManager.scrollToPositionWithOffset(offset, 0);
            }
        });


        brandRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CarBrandEntity entity = (CarBrandEntity) brandAdapter.getItem(position);
                // Header rows have no brand, so tapping a letter header in the brand list ends
                // here.
                if (entity == null) {
                    return;
                }
                CarBrandItem item = entity.getBrand();
                if (item == null) {
                    return;
                }

                if (multiSelect) {
                    // Toggles the tapped brand id in the adapter's own list and redraws to update
                    // the checkmarks.
                    ArrayList<Integer> selectedIds = brandAdapter.getSelectedIds();
                    if (selectedIds.contains(item.getId())) {
                        // The id is boxed so that List.remove(Object) runs rather than remove(int
                        // index). With id 3, the unboxed call would remove the fourth element
                        // instead of the value 3.
                        selectedIds.remove(Integer.valueOf(item.getId()));
                    } else {
                        brandAdapter.addSelectedId(item.getId());
                    }
                    brandAdapter.notifyDataSetChanged();
                } else {
                    // setDefaultPosition receives the brand id, not a row index, and
                    // getDefaultPosition later hands it back as "brandId" in the result.
                    brandAdapter.setSelectedPosition(position);
                    brandAdapter.setDefaultPosition(item.getId());
                    brandAdapter.notifyDataSetChanged();

                    // Clears the previous brand's series and type choice before the new series
                    // load. That way a later series tap returns typeId 0, not a type from another
                    // brand.
                    seriesAdapter.setSelectedPosition(-1);
                    seriesAdapter.setHighlightPosition(0);

                    typeAdapter.setSelectedPosition(0);

                    typeListLayout.setVisibility(View.GONE);

                    seriesAdapter.setNewData(loadSeriesItems(item.getName(), item.getId()));

                    // Opens the drawer only if it is closed. Tapping another brand while it is
                    // open just reloads the series in place.
                    if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                        drawerLayout.openDrawer(Gravity.END);
                    }
                }
            }
        });


        seriesRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CarSeriesEntity entity = (CarSeriesEntity) seriesAdapter.getItem(position);
                if (entity == null) {
                    return;
                }
                CarSeriesItem item = entity.getSeries();
                if (item == null) {
                    return;
                }

                // setHighlightPosition stores the series id, which is read back a few lines below
                // as "seriesId".
                seriesAdapter.setSelectedPosition(position);
                seriesAdapter.setHighlightPosition(item.getId());

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // All three ids come from the adapters' stored state, so the result reflects the
                // last brand, series and type choice made.
                bundle.putInt("brandId", brandAdapter.getDefaultPosition());
                bundle.putInt("seriesId", seriesAdapter.getHighlightPosition());
                bundle.putInt("typeId", typeAdapter.getSelectedPosition());
                intent.putExtras(bundle);
                setResult(1234, intent);

                finish();
            }
        });


        typeRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CarTypeEntity entity = (CarTypeEntity) typeAdapter.getItem(position);
                if (entity == null) {
                    return;
                }
                CarTypeItem item = entity.getCarType();
                if (item == null) {
                    return;
                }

                // The type's id is stored as the selection and then returned as "typeId". brandId
                // and seriesId are whatever the earlier taps left behind.
                typeAdapter.setSelectedPosition(item.getId());

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("brandId", brandAdapter.getDefaultPosition());
                bundle.putInt("seriesId", seriesAdapter.getHighlightPosition());
                bundle.putInt("typeId", typeAdapter.getSelectedPosition());
                intent.putExtras(bundle);
                setResult(1234, intent);

                finish();
            }
        });
    }
}
