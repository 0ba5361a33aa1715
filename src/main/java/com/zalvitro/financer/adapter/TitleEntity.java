package com.zalvitro.financer.adapter;

/**
 * Always type 0, which PledgeAdapter binds to the title layout.
 */
public class TitleEntity implements com.a.a.a.a.b.c_2 {
    private String title;

    public TitleEntity(String title) {
        this.title = title;
    }

    @Override
    public int a() {
        return 0;
    }

    public String getTitle() {
        return title;
    }
}
