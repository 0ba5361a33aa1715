package com.zalvitro.financer.adapter;

import com.zalvitro.financer.realm.model.CarSeriesItem;

/**
 * 汽车车系多类型适配器 - 车系实体类
 */
public class CarSeriesEntity implements com.chad.library.adapter.base.entity.MultiItemEntity{

    /**
     * getItemType() returns this type, which is fixed at construction. CarSeriesAdapter binds type 1 as a
     * title from the label and type 2 as a row from the series.
     */
    private final int type;
    private String label;
    private CarSeriesItem series;

    public CarSeriesEntity(int type){
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setSeries(CarSeriesItem series) {
        this.series = series;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public CarSeriesItem getSeries() {
        return series;
    }
}
