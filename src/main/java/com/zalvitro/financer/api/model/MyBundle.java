/*
 * Plain bean with the implicit no-argument constructor and a getter and setter for each field, so
 * it can be filled field by field.
 */
package com.zalvitro.financer.api.model;

/**
 * An id and name (with an optional phone and two counts), parsed from the JSON items of the string arrays.
 */
public class MyBundle {

    private int id;
    private String name;
    private String phone;
    /**
     * These are Integer, not int: the two counts stay null until set, so callers must check them
     * before unboxing, while id defaults to 0.
     */
    private Integer num1;
    private Integer num2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getNum1() {
        return num1;
    }

    public void setNum1(Integer num1) {
        this.num1 = num1;
    }

    public Integer getNum2() {
        return num2;
    }

    public void setNum2(Integer num2) {
        this.num2 = num2;
    }
}
