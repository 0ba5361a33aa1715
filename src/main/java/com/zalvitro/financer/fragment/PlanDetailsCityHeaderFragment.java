/*
 * Shows a total split into two counts as a two-slice donut chart, with the total in its middle and
 * a legend below. The slices are labeled with the new-car and old-car strings. onCreateView binds
 * the chart. onActivityCreated reads the type and both counts from the arguments, then setupChart
 * styles the chart and sets the center text, and setupChartData supplies the slices. The center
 * text reads the counts, so the arguments must be read before setupChart.
 */
package com.zalvitro.financer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.zalvitro.financer.R;
import com.zalvitro.financer.base.BaseFragment;

import io.realm.Realm;

import java.util.ArrayList;

public class PlanDetailsCityHeaderFragment extends BaseFragment {

    @BindView(R.id.pie_chart)
    protected PieChart mChart;

    /**
     * type selects the center label (0, 1 or 2). newCount and oldCount are the two slice values.
     */
    private int type = 0, newCount = 0, oldCount = 0;

    private void setupChart() {
        mChart.setUsePercentValues(false);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(2, 2, 2, 8);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(getResources().getColor(R.color.transparent));

        mChart.setHoleRadius(64f);

        mChart.setTransparentCircleColor(0);
        mChart.setTransparentCircleAlpha(0);

        mChart.setDrawEntryLabels(false);

        mChart.setDrawCenterText(true);
        mChart.setCenterText(buildCenterText());

        // 180 degrees puts the start of the first slice, newCount, at the left of the circle.
        mChart.setRotationAngle(180);
        // no rotation of the chart by touch
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);

        Legend l = mChart.getLegend();
        // The legend replaces the hidden slice labels. It lists each entry's label beside a small
        // circle in that entry's color, centered under the chart and wrapping when the row is too
        // wide.
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        l.setFormSize(10f);
        l.setTextSize(10f);
        l.setTextColor(getResources().getColor(R.color.black_6B6B6B));
        l.setXOffset(20f);
        l.setFormToTextSpace(6f);
        // This later call overrides the 10f set above, so the legend circles end up at size 6.
        l.setFormSize(6f);
        l.setYEntrySpace(10f);
    }

    private void setupChartData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        // These entry labels feed the legend. The order pairs newCount with yellow and oldCount
        // with orange.
        entries.add(new PieEntry(newCount, getString(R.string.text_new_car)));
        entries.add(new PieEntry(oldCount, getString(R.string.text_old_car)));

        PieDataSet dataSet = new PieDataSet(entries, "");

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.yellow_F5A623));
        colors.add(getResources().getColor(R.color.orange_FD6636));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Zero decimal places, so a count of 12 is drawn as 12 rather than 12.0, in white on its
        // slice.
        data.setValueFormatter(new DefaultValueFormatter(0));
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.WHITE);

        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);
        // Redraws so the new slices and the center text appear together.
        mChart.invalidate();
    }

    private SpannableString buildCenterText() {
        String centerText = "";
        // Any type outside 0 to 2 leaves the text empty, and the spans below would then run past
        // its end. The arguments must therefore carry a pos of 0, 1 or 2.
        switch (type){
            case 0:
                // The total is the sum of both slices, e.g. 7 and 5 give 12.
                centerText = getString(R.string.text_order_count) + "\n" + (newCount + oldCount);
                break;
            case 1:
                centerText = getString(R.string.text_return_count) + "\n" + (newCount + oldCount);
                break;
            case 2:
                centerText = getString(R.string.text_archive_count) + "\n" + (newCount + oldCount);
                break;
        }

        SpannableString s = new SpannableString(centerText);
        // Indexes 0 to 2 get the 1.2 size. Everything after that, including the newline and the
        // total, gets the 2.4 size.
        s.setSpan(new RelativeSizeSpan(1.2f), 0, 2, 0);
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.black_6B6B6B)), 0, 2, 0);
        s.setSpan(new RelativeSizeSpan(2.4f), 2, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.black_6B6B6B)), 2, s.length(), 0);
        return s;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Missing keys read as 0, so both slices and the total can be 0. getArguments itself must
        // not be null.
        type = getArguments().getInt("pos", 0);
        newCount = getArguments().getInt("newNum", 0);
        oldCount = getArguments().getInt("oldNum", 0);

        setupChart();
        setupChartData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_plan_details_city_header, container, false);
        // Binding here fills mChart before onActivityCreated uses it. unbinder and realm are
        // inherited fields.
        unbinder = ButterKnife.bind(this, v);
        realm = Realm.getDefaultInstance();
        return v;
    }
}
