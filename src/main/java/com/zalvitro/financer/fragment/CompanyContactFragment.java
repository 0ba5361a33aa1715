/*
 * Lists contacts grouped under section title rows, next to a second list of group names that
 * scrolls the first list to the chosen group. onCreateView inflates the layout, binds the views
 * and opens the default Realm. onActivityCreated then reads every ContactItem, builds the sections
 * and sets up both lists. buildContactItems fills startPositions and trims the shared startItems
 * list, and the side list's click handler later reads both, so the sections must be built before
 * the side adapter is created.
 */
package com.zalvitro.financer.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.ContactAdapter;
import com.zalvitro.financer.adapter.ContactSection;
import com.zalvitro.financer.adapter.StartItemAdapter;
import com.zalvitro.financer.base.BaseFragment;
import com.zalvitro.financer.realm.model.ContactItem;
import com.zalvitro.financer.util.AppUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:企业管理[联系人Fragment]
 */

public class CompanyContactFragment extends BaseFragment implements ContactAdapter.Callback {
    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.start_list)
    protected RecyclerView startRecyclerView;
    private StartItemAdapter startAdapter;

    /**
     * Kept as a field because the side list's click handler scrolls the contact list through it.
     */
    private LinearLayoutManager layoutManager;
    // Position of each start item's title row in the contact list
    private HashMap<String, Integer> startPositions = new HashMap<>();

    // Builds the sectioned list and drops start items that have no contacts
    private List<ContactSection> buildContactItems(List<String> startItems, RealmResults<ContactItem> contactItems) {
        List<ContactSection> list = new ArrayList<>();
        List<String> removeItems = new ArrayList<>();
        // Adapter index of the next row, where each title and each contact takes one row. With
        // groups A (2 contacts), B (none) and C (1), A maps to 0 with contacts at 1 and 2, B is
        // dropped, and C maps to 3 with its contact at 4.
        int currentPosition = 0;
        for (String startItem:startItems){
            RealmResults<ContactItem> results = contactItems.where()
                    .equalTo("start", startItem).findAll();
            if (results.size() > 0) {
                list.add(new ContactSection(true,startItem));
                // The post-increment stores the title's own index and then moves past it. If a
                // name appears twice and has contacts, its group is added twice and the map keeps
                // the later index.
                startPositions.put(startItem,currentPosition++);
                for (ContactItem contact:results) {
                    list.add(new ContactSection(contact));
                    currentPosition++;
                }
            } else removeItems.add(startItem);
        }

        // Removal waits until the loop ends, because removing from startItems while the for-each
        // walks it would throw ConcurrentModificationException. The list is changed in place, so
        // the caller's list also loses the names that have no contacts.
        for (String removeItem:removeItems){
            startItems.remove(removeItem);
        }
        return list;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<String> startItems = AppUtils.getDefaultNames();
        RealmResults<ContactItem> contactItems = realm.where(ContactItem.class).findAllSorted("start");
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // Building the sections here also prunes startItems, and the side adapter receives that
        // same list below, so the side list only offers names that have a group.
        ContactAdapter mAdapter = new ContactAdapter(
                R.layout.item_contact_item,
                R.layout.item_contact_title,
                buildContactItems(startItems,contactItems),
                this
        );

        mRecyclerView.setAdapter(mAdapter);

        startRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        startAdapter = new StartItemAdapter(startItems);
        startRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View v, int position) {
                String startItem = (String)startAdapter.getItem(position);
                // The guard stops a missing name from unboxing a null Integer. An offset of 0 puts
                // the group's title row at the top of the list.
                if(startPositions.containsKey(startItem)){
                    int index = startPositions.get(startItem);
                    layoutManager.scrollToPositionWithOffset(index,0);
                }
            }
        });
        startRecyclerView.setAdapter(startAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_contact,container,false);
        unbinder = ButterKnife.bind(this,view);
        // Realm is opened here so it is ready when onActivityCreated queries it.
        realm = Realm.getDefaultInstance();
        return view;
    }
}
