/*
 * Draws a plan's completion as a donut chart: an orange finished slice, a gray remaining slice,
 * and the finished percentage in the center. A text view shows the planned total. onCreateView
 * binds both views. onActivityCreated then takes the counts from the arguments, computes percent
 * and remainCount, writes the total line, and runs setupChart followed by setupChartData. The
 * center text depends on percent, so that calculation has to come before setupChart.
 */
package com.zalvitro.financer.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.zalvitro.financer.R;
import com.zalvitro.financer.base.BaseFragment;

import io.realm.Realm;

import java.util.ArrayList;

public class PlanDetailsPersonalHeaderFragment extends BaseFragment {

    @BindView(R.id.pie_chart)
    protected PieChart mChart;
    @BindView(R.id.text_count)
    protected TextView textCount;
    /**
     * remainCount is derived, not passed in: planned minus finished, floored at zero. type only
     * chooses the wording of the total line.
     */
    private int type = 0, finishCount = 0, planCount = 0, remainCount = 0;
    private double percent = 0d;

    private void setupChart() {
        mChart.setUsePercentValues(false);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(2, 2, 2, 8);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(getResources().getColor(R.color.transparent));

        // The value is a percentage of the pie radius, so a hole of 64 leaves the outer 36 percent
        // as the colored ring.
        mChart.setHoleRadius(64f);

        mChart.setTransparentCircleColor(0);
        // With zero alpha, no translucent ring is drawn around the hole.
        mChart.setTransparentCircleAlpha(0);

        mChart.setDrawEntryLabels(false);

        mChart.setDrawCenterText(true);
        mChart.setCenterText(buildCenterText());

        // The finished slice, which comes first, starts at the top of the circle at 270 degrees.
        mChart.setRotationAngle(270);
        // no rotation of the chart by touch
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);
    }

    private void setupChartData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        // Entries pair by position with the colors below: finished first, then remaining. A plan
        // count of 0 makes both entries 0.
        entries.add(new PieEntry(finishCount, ""));
        entries.add(new PieEntry(remainCount, ""));

        PieDataSet dataSet = new PieDataSet(entries, "");

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.orange_FD5722));
        colors.add(getResources().getColor(R.color.gray_F1F1F1));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // No numbers are drawn on the slices; the only figure shown is the percentage in the
        // center.
        data.setDrawValues(false);

        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    private SpannableString buildCenterText() {
        // percent is already whole, because it comes from integer division, so rounding here only
        // converts it to an int.
        int p = (int) Math.round(percent);
        String centerText = getString(R.string.text_finish) + "\n" + p + "%";

        SpannableString s = new SpannableString(centerText);
        // Characters 0 to 2 use the 1.2 size. The rest, from the newline through the percent sign,
        // is drawn at 2.4. The text always has at least three characters, so index 2 is valid.
        s.setSpan(new RelativeSizeSpan(1.2f), 0, 2, 0);
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.black_6B6B6B)), 0, 2, 0);
        s.setSpan(new RelativeSizeSpan(2.4f), 2, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.black_6B6B6B)), 2, s.length(), 0);
        return s;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments must be present. A missing key yields 0.
        type = getArguments().getInt("pos", 0);
        finishCount = getArguments().getInt("finishNum", 0);
        planCount = getArguments().getInt("planNum", 0);

        if (planCount != 0) {
            // The division is done in int before assigning to the double: 1 of 3 gives 100 / 3 =
            // 33. A finished count above the plan, e.g. 6 of 5, gives 120 while remainCount is
            // clamped to 0. A plan count of 0 skips this block and leaves both at 0.
            percent = finishCount * 100 / planCount;
            remainCount = planCount - finishCount;
            if (remainCount < 0) {
                remainCount = 0;
            }
        }
        String str = "";
        // If type is not 0, 1 or 2, str stays empty and the text view is cleared.
        switch (type) {
            case 0:
                str = getString(R.string.text_order_count) + "：" + planCount;
                break;
            case 1:
                str = getString(R.string.text_return_count) + "：" + planCount;
                break;
            case 2:
                str = getString(R.string.text_archive_count) + "：" + planCount;
                break;
        }
        textCount.setText(str);

        // Both calls need mChart, which onCreateView has already bound by the time this runs.
        setupChart();
        setupChartData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_plan_details_personal_header, container, false);
        // unbinder and realm are inherited fields. Binding here fills mChart and textCount before
        // onActivityCreated uses them.
        unbinder = ButterKnife.bind(this, v);
        realm = Realm.getDefaultInstance();
        return v;
    }
}
